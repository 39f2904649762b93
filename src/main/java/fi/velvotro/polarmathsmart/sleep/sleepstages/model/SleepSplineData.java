/*
 * Holds spline input points x and y, a separately stored length, and the x positions at which to
 * interpolate; all of them are kept by reference and only read back.
 */
package fi.velvotro.polarmathsmart.sleep.sleepstages.model;

import java.util.List;

public class SleepSplineData {
    private List<Double> x;
    private List<Double> y;
    /**
     * Set directly by the caller and never derived from, or checked against, the sizes of x or y.
     */
    private int length;
    private List<Double> xInterpolated;

    public SleepSplineData(final List<Double> xList,
                           final List<Double> yList,
                           final int length,
                           final List<Double> xInterpolatedList) {
        this.x = xList;
        this.y = yList;
        this.length = length;
        this.xInterpolated = xInterpolatedList;
    }

    public List<Double> getX() {
        return x;
    }

    public List<Double> getY() {
        return y;
    }

    public int getLength() {
        return length;
    }

    public List<Double> getXInterpolated() {
        return xInterpolated;
    }
}
