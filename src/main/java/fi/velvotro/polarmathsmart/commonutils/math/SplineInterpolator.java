package fi.velvotro.polarmathsmart.commonutils.math;

import java.util.List;

/**
 * A class for generic vector spline interpolation
 */
public class SplineInterpolator
{
    /** Boundary condition values above this limit select a natural spline (zero second derivative at the boundary) */
    private static final double BOUNDARY_COND_LIMIT = 9.9E29;
    /**
     * Empty constructor
     */
    private SplineInterpolator()
    {
    }
    /**
     * Initializes the (1-dimensional) cubic spline interpolation with given input points.
     *
     * @param x           The values of the x-axis, in ascending order.
     * @param y           The values of the y-axis.
     * @param length      The number of data pairs in the knot-arrays
     * @param left        Defines the left boundary condition of the spline (1st derivative, or above BOUNDARY_COND_LIMIT for a natural spline)
     * @param right       Defines the right boundary condition of the spline (1st derivative, or above BOUNDARY_COND_LIMIT for a natural spline)
     * @param secondDerivative Initialized to the 2nd derivative of the spline at each of said points (scratch array provided by caller)
     * @param buffer      Buffer for temporary processing of the cubic spline interpolation (scratch array provided by caller)
     */
    public static void initialize(List<Double> x,
                                  List<Double> y,
                                  final int length,
                                  final double left,
                                  final double right,
                                  List<Double> secondDerivative,
                                  List<Double> buffer)
    {
        // setup left boundary condition
        if(left > BOUNDARY_COND_LIMIT) // natural spline
        {
            // Zero second derivative and zero buffer entry make the back-substitution end with
            // secondDerivative[0] = 0*secondDerivative[1] + 0 = 0. The add calls insert rather
            // than overwrite, so anything already in the lists ends up past index length-1.
            secondDerivative.add(0,0d);
            buffer.add(0, 0d);
        }
        else // clamped spline with left 1st derivative value
        {
            // Clamped start. The -0.5 factor and 3/h*(first segment slope - left) set the first
            // spline derivative to left. At least two knots are needed because x.get(1) is read
            // here.
            secondDerivative.add(0,-0.5d);
            buffer.add(0,3d/(x.get(1)-x.get(0))*((y.get(1)-y.get(0))/(x.get(1)-x.get(0))-left));
        }

        // decomposition loop of tridiagonal algorithm.
        // secondDerivative array is used for temporary storage of the decomposition factors.
        for(int i=1; i < length-1; i++)
        {
            // fact is the relative position of knot i between its neighbours. With x = 0, 1, 3 at
            // i=1 it is 1/3.
            double fact=(x.get(i)-x.get(i-1))/(x.get(i+1)-x.get(i-1));
            double div=1d/(fact*secondDerivative.get(i-1)+2d);
            secondDerivative.add(i, (fact-1d)*div);
            // Holds the difference of the two neighbouring segment slopes. The next line scales it
            // and folds in the previous row to finish forward elimination.
            buffer.add(i,
                      (((y.get(i+1)-y.get(i))/(x.get(i+1)-x.get(i)))
                     -((y.get(i)-y.get(i-1))/(x.get(i)-x.get(i-1)))));
            buffer.set(i,(buffer.get(i)*6d/(x.get(i+1)-x.get(i-1))-fact*buffer.get(i-1))*div);
        }

        // setup right boundary condition
        double qn;
        double un;
        // Values above the limit give a natural end (qn=0, un=0). Anything else is taken as the
        // first derivative at x[length-1].
        if(right > BOUNDARY_COND_LIMIT) // natural spline
        {
            qn=0;
            un=0;
        }
        else // clamped spline with right 1st derivative value
        {
            qn=0.5d;
            un=(3d/(x.get(length-1)-x.get(length-2)))*(right-(y.get(length-1)-y.get(length-2)) / (x.get(length-1) - x.get(length-2)));
        }
        // Last row of the tridiagonal system. Index length-2 must already be filled, so length
        // must be at least 2.
        secondDerivative.add(length-1,(un-qn*buffer.get(length-2))/(qn*secondDerivative.get(length-2)+1d));

        // back-substitution loop of tridiagonal algorithm
        for(int k=length-2; k>=0;k--)
        {
            // Runs from right to left because each second derivative needs the one at k+1 already
            // solved. Values below length-1 are replaced in place.
            secondDerivative.set(k, secondDerivative.get(k) * secondDerivative.get(k+1)+buffer.get(k));
        }
    }

    /**
     * Calculate and return the interpolated function at a given x value
     *
     * @param x     Table of x values.
     * @param y     Table of y values.
     * @param secondDerivative Second derivatives of the interpolated function at the knots.
     * @param length      Number of values in the knot-arrays.
     * @param lastIndex     In/Out value that defines the knot from which search starts.
     *                    The value is updated inside the method.
     * @param xi          Value at which the function is evaluated.
     * @return the result of the function
     */
    public static double interpolate(final List<Double> x,
                                     final List<Double> y,
                                     final List<Double> secondDerivative,
                                     final int length,
                                     int[] lastIndex,
                                     final double xi)
    {
        // Queries outside [x[0], x[length-1]] return the end knot values. No extrapolation is
        // done.
        if (xi <= x.get(0))
        {
            return y.get(0);
        }
        if (xi >= x.get(length - 1))
        {
            return y.get(length-1);
        }
        // start searching from the cached index position to find the knot which is above the given xi
        while(!(x.get(lastIndex[0]) > xi))
        {
            // Only moves forward. Callers querying in ascending order can keep lastIndex between
            // calls. For a smaller query, lastIndex[0] must be reset to a position at or before
            // its interval, or the wrong interval is used. From 0 the loop runs at least once
            // because xi > x[0], so i >= 1.
            lastIndex[0]++;
        }
        int i = lastIndex[0];
        int j = i - 1;

        double xs = x.get(i) - x.get(j);

        if(xs == 0) //Don't try to calculate dividing by zero!
        {
            return 0;
        }

        double k = 1d / xs;
        // a + b = 1. a is 1 at the left knot and b is 1 at the right knot, so the result equals
        // the knot values there.
        double a = (x.get(i) - xi) * k;
        double b = (xi - x.get(j)) * k;

        // The cubic terms vanish at both knots and carry the second derivatives. The constant is
        // 1/6. For xs = 2 at the midpoint, a = b = 0.5 and a*a*a - a = -0.375.
        double result = y.get(j) * a + y.get(i) * b +
                    ((a * a * a - a) * secondDerivative.get(j) +
                    (b * b * b - b) * secondDerivative.get(i)) *
                    (xs * xs) * 0.166666666666666666666666666666667;
        return result;
    }
}
