package fi.velvotro.polarmathsmart.commonutils.regression;

import java.util.List;

/**
 * Least squares regression (y = m x + b)
 */
public class LeastSquaresLinearFit
{
    /** Sum of x values for all samples */
    private double sumOfX = 0;
    /** Sum of squared x deviations from the mean for all samples */
    private double sumOfXSquared = 0;
    /** Sum of y values for all samples */
    private double sumOfY = 0;
    /** Sum of xy deviation products from the means for all samples */
    private double sumOfXY = 0;
    /** Number of samples available */
    private long numberOfSamples = 0;
    /** Mean value of x */
    private double xBar = 0;
    /** Mean value of y */
    private double yBar = 0;

    /**
     * Get intercept of linear fit on y axis (y = m x + b)
     */
    public double getIntercept() throws Exception
    {
        // Throws before the intercept is computed when fewer than two samples were added.
        double m = getRegressionCoefficient();
        return getIntercept(m);
    }

    /**
     * Calculate regression coefficient in linear fit (y = m x + b)
     *
     * @return Regression coefficent m or NaN
     * @throws Exception if there are fewer than two samples
     */
    public double getRegressionCoefficient() throws Exception
    {
        if(numberOfSamples < 2)
        {
            throw new Exception();
        }
        // Deviation sums give the slope directly. If all x values are equal this is 0/0, which is
        // NaN, not an exception.
        return sumOfXY / sumOfXSquared;
    }

    /**
     * Calculate intercept in linear fit (y = m x + b)
     *
     * @param m Regression coefficient
     * @return Intercept b
     */
    private double getIntercept(double m)
    {
        // Equivalent to yBar - m*xBar.
        return (sumOfY - m * sumOfX) / numberOfSamples;
    }

    /**
     * Adds a new sample point for calculating the regression fit.
     * Means and deviation sums are updated on-line (single-pass).
     *
     * @param x X value of the new sample
     * @param y Y value of the new sample
     */
    public void addPoint(double x, double y)
    {
        // update covariance and sums
        if(numberOfSamples == 0)
        {
            // A single sample only seeds the means. Both deviation sums stay 0 until a second
            // point arrives.
            this.xBar = x;
            this.yBar = y;
        }
        else
        {
            // numberOfSamples is still the old count N here, so n = N/(N+1). The running sums are
            // incremented only at the end for this reason.
            double n1 = numberOfSamples + 1.0;
            double n = numberOfSamples / n1;

            double dx = x - this.xBar;
            double dy = y - this.yBar;

            final double dxSquared = dx * dx;
            // dx is taken from the old mean. Example: after (0,0), adding (2,2) gives n = 0.5, so
            // 4*0.5 = 2 is added, sumOfXY becomes 2 and the slope is 1.
            this.sumOfXSquared += dxSquared * n;

            final double dxy = dx * dy;
            this.sumOfXY += dxy * n;

            // Means move only after both deviation sums have used the old means.
            this.xBar += dx / n1;
            this.yBar += dy / n1;
        }

        // Add values to sums
        this.sumOfX += x;
        this.sumOfY += y;
        this.numberOfSamples++;
    }

    /**
     * Adds a set of sample points for calculating the regression fit.
     *
     * @param x X values of the new samples
     * @param y Y values of the new samples
     * @throws Exception Dimension of X values and Y values don't match
     */
    public <T extends Number> void addData(List<T> x, List<T> y) throws Exception
    {
        // The sizes are checked first, so a mismatch adds no points at all.
        if(x.size() != y.size())
        {
            throw new Exception();
        }
        for(int i = 0; i < x.size(); i++)
        {
            addPoint(x.get(i).doubleValue(), y.get(i).doubleValue());
        }
    }

}
