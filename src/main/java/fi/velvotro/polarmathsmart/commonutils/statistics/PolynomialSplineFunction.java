package fi.velvotro.polarmathsmart.commonutils.statistics;

import java.util.Arrays;

/**
 * A piecewise polynomial function.  The constructor takes an array of knots and an array of polynomials,
 * one for each interval between consecutive knots.  Each polynomial is evaluated relative to the left knot
 * of its interval.
 */
public class PolynomialSplineFunction
{
    /** Interpolating polynomials. */
    private final PolynomialFunction[] polynomials;
    /** Number of intervals between the knots. */
    private final int n;
    /** Knot values. */
    private final double[] knots;

    /**
     * Construct a spline function from the given knots and polynomials.
     *
     * @param knots        The knot points of the spline.
     * @param polynomials Polynomial functions between the knots.
     */
    public PolynomialSplineFunction(final double knots[],
                                    final PolynomialFunction polynomials[])
    {
        // The number of segments follows the knots, not the polynomial array. Extra polynomials
        // are ignored, and too few make the arraycopy throw.
        n = knots.length - 1;

        this.knots = new double[n + 1];
        // Both arrays are copied, so later changes by the caller do not affect this function.
        System.arraycopy(knots, 0, this.knots, 0, n + 1);
        this.polynomials = new PolynomialFunction[n];
        System.arraycopy(polynomials, 0, this.polynomials, 0, n);
    }

    /**
     * Compute the interpolation value at x.
     *
     * @param v Point for which the interpolation must be calculated.
     * @return The interpolation value.
     */
    public double value(double v)
    {
        int i = Arrays.binarySearch(knots, v);
        if(i < 0)
        {
            // A miss returns -(insertionPoint)-1, so this gives the index of the knot to the left.
            // For knots [0,1,2] and v = 1.5 the search returns -3, so i = 1. Knots must be
            // ascending for the binary search.
            i = -i - 2;
        }
        // v at or above the last knot uses the last segment, which extrapolates beyond it. v below
        // the first knot gives i = -1 and the array access throws.
        if(i >= polynomials.length)
        {
            i--;
        }
        return polynomials[i].value(v - knots[i]);
    }

    /**
     * Return the polynomial functions defined for the spline.
     *
     * @return the polynomial Functions.
     */
    public PolynomialFunction[] getPolynomials()
    {
        final PolynomialFunction[] p = new PolynomialFunction[n];
        System.arraycopy(polynomials, 0, p, 0, n);
        return p;
    }

    /**
     * Return the knots for the spline
     *
     * @return the interpolating points.
     */
    public double[] getKnots()
    {
        final double[] out = new double[n + 1];
        System.arraycopy(knots, 0, out, 0, n + 1);
        return out;
    }
}
