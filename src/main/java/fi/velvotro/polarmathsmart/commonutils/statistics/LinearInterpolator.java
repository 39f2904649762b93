package fi.velvotro.polarmathsmart.commonutils.statistics;

/**
 * Implementation of linear interpolation.
 */
public class LinearInterpolator
{
    /**
     * Computes a linear interpolation.
     *
     * @param x x coordinates.
     * @param y y coordinates.
     * @return a PolynomialSplineFunction that interpolates (x, y).
     */
    public PolynomialSplineFunction interpolate(final double[] x, final double[] y)
    {
        // One segment per pair of neighbouring points. x must be ascending for later lookups. An
        // empty x gives n = -1 and the array allocation throws.
        int n = x.length - 1;
        final double a[] = new double[n];
        for(int i = 0; i < n; i++)
        {
            a[i] = (y[i+1] - y[i]) / (x[i+1] - x[i]);
        }
        final PolynomialFunction polynomials[] = new PolynomialFunction[n];
        final double coefficients[] = new double[2];
        for(int i = 0; i < n; i++)
        {
            // Each segment is y[i] + a[i]*t with t measured from x[i]. The coefficients array is
            // reused because the PolynomialFunction constructor copies it. Example: x = [0,2], y =
            // [1,5] gives 1 + 2t.
            coefficients[0] = y[i];
            coefficients[1] = a[i];
            polynomials[i] = new PolynomialFunction(coefficients);
        }
        return new PolynomialSplineFunction(x, polynomials);
    }
}
