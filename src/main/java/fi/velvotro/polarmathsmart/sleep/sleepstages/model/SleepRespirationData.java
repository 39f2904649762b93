/*
 * Mutable container for a respiration signal with its time axis, a data start time and a spline
 * end time, a separate series of standard deviation values with their own times, and a success
 * flag. Each constructor fills the fields it is given and sets the rest to new empty lists or 0.0.
 * The success flag always starts false and changes only through setSuccess. Lists are kept by
 * reference, so addData writes into the very list that was handed to a constructor.
 */
package fi.velvotro.polarmathsmart.sleep.sleepstages.model;

import java.util.ArrayList;
import java.util.List;

public class SleepRespirationData {

    private List<Double> tData;
    private List<Double> data;
    private double tDataStart;
    private double tSplineEnd;
    private List<Double> tStd;
    private List<Double> std;
    private boolean success;

    public SleepRespirationData() {
        // Delegates to the four-argument constructor, which also creates empty lists for tStd and
        // std, so every list field ends up non-null and empty.
        this(new ArrayList<>(), new ArrayList<>(), 0.0, 0.0);
    }

    /**
     * Used when only the deviation series exists; the data lists start empty and both times start
     * at 0.0.
     */
    public SleepRespirationData(final List<Double> tStd, final List<Double> std) {
        tData = new ArrayList<>();
        data = new ArrayList<>();
        tDataStart = 0.0;
        tSplineEnd = 0.0;
        this.tStd = tStd;
        this.std = std;
        success = false;
    }

    public SleepRespirationData(final List<Double> tData,
                                final List<Double> data,
                                final double tDataStart,
                                final double tSplineEnd) {
        this.tData = tData;
        this.data = data;
        this.tDataStart = tDataStart;
        this.tSplineEnd = tSplineEnd;
        tStd = new ArrayList<>();
        std = new ArrayList<>();
        success = false;
    }

    public SleepRespirationData(final List<Double> tData,
                                final List<Double> data,
                                final List<Double> tStd,
                                final List<Double> std) {
        this.tData = tData;
        this.data = data;
        tDataStart = 0.0;
        tSplineEnd = 0.0;
        this.tStd = tStd;
        this.std = std;
        success = false;
    }

    public SleepRespirationData(final List<Double> tData,
                                final List<Double> data,
                                final double tDataStart,
                                final double tSplineEnd,
                                final List<Double> tStd,
                                final List<Double> std) {
        this.tData = tData;
        this.data = data;
        this.tDataStart = tDataStart;
        this.tSplineEnd = tSplineEnd;
        this.tStd = tStd;
        this.std = std;
        success = false;
    }

    public List<Double> getTData() {
        return tData;
    }

    public List<Double> getData() {
        return data;
    }

    /**
     * The value is boxed and appended to data only; tData is not extended, so callers must keep
     * the time axis in step themselves or the two lists drift apart in size.
     */
    public void addData(final double dataValue) {
        data.add(dataValue);
    }

    public double getTDataStart() {
        return tDataStart;
    }

    public void setTDataStart(final double tDataStart) {
        this.tDataStart = tDataStart;
    }

    public double getTSplineEnd() {
        return tSplineEnd;
    }

    public void setTSplineEnd(final double tSplineEnd) {
        this.tSplineEnd = tSplineEnd;
    }

    public List<Double> getTStd() {
        return tStd;
    }

    public double getTStd(final int index) {
        // Unboxes the element: an index outside the list throws IndexOutOfBoundsException, and a
        // null element throws NullPointerException.
        return tStd.get(index);
    }

    public List<Double> getStd() {
        return std;
    }

    public double getStd(final int index) {
        return std.get(index);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(final boolean success) {
        this.success = success;
    }
}
