package fi.velvotro.polarmathsmart.commonutils.statistics;

/**
 * Polynomial function.
 */
public class PolynomialFunction
{
    /** The coefficients of the polynomial, ordered by degree -- i.e.
     * coefficients[0] is the constant term and coefficients[n] is the
     * coefficient of x^n where n is the degree of the polynomial. */
    private final double[] coefficients;

    /**
     * Construct a polynomial with the given coefficients.  The first element
     * of the coefficients array is the constant term.  Higher degree
     * coefficients follow in sequence.  The degree of the resulting polynomial
     * is the index of the last non-zero element of the array, or 0 if all elements
     * are zero.
     * <p>
     * The constructor makes a copy of the input array and assigns the copy to
     * the coefficients property.</p>
     *
     * @param c Polynomial coefficients.
     */
    public PolynomialFunction(double c[])
    {
        int n = c.length;
        // Trailing zero coefficients are dropped but at least one is kept: [1,2,0,0] becomes [1,2]
        // with degree 1. An empty array stays empty, and evaluate then reads index -1.
        while((n > 1) && (c[n - 1] == 0))
        {
            --n;
        }
        this.coefficients = new double[n];
        System.arraycopy(c, 0, this.coefficients, 0, n);
    }

    /**
     * Compute the value of the function for the given argument.
     *
     * @param x Argument for which the function value should be calculated.
     */
    public double value(final double x)
    {
        return evaluate(this.coefficients, x);
    }

    /**
     * Returns the degree of the polynomial.
     *
     * @return the degree of the polynomial.
     */
    public int degree()
    {
        return coefficients.length - 1;
    }

    /**
     * Returns a copy of the coefficients array. getCoefficients()[i] is the
     * coefficient of x with degree i.
     *
     * @return polynomial coefficients.
     */
    public double[] getCoefficients()
    {
        return coefficients.clone();
    }
    /**
     * Evaluate the polynomial using Horner's Method
     *
     * @param coefficients coefficients of the polynomial.
     * @param query        Point at which the function value is to be computed.
     * @return the value of the polynomial at point query.
     */
    protected static double evaluate(final double[] coefficients,
                                     final double query)
    {
        final int n = coefficients.length;
        // Horner form needs only n-1 multiplications. For [1,2,3] at 2: 3, then 3*2+2 = 8, then
        // 8*2+1 = 17.
        double result = coefficients[n-1];
        for(int j=n-2; j>=0; j--)
        {
            result = query * result + coefficients[j];
        }
        return result;
    }
}
