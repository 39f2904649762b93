package com.jalratro.polarsensorlogger;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.math3.analysis.interpolation.LinearInterpolator;
import org.apache.commons.math3.analysis.polynomials.PolynomialSplineFunction;

/**
 * RMSSD on raw RR values: outliers more than 30% from the window median are zeroed and refilled by
 * linear interpolation, then smoothed with a 5-point moving average.
 */
public class HrvCalculationPolar {
    static String TAG = "HrvCalculationPolar";

    private Double hrv = null;
    private int hrvSize;
    private MedianFilter medianFilter;
    private LinkedList<Double> rrValues;

    Double calcTime = 0.0;

    public HrvCalculationPolar(int hrvSize) {
        this.hrvSize = hrvSize;
        medianFilter = new MedianFilter(hrvSize);
        rrValues = new LinkedList<>();
    }

    public Double getHrv(){
        return hrv;
    }

    /**
     * Returns null until five values have arrived; the window is capped at hrvSize.
     */
    public Double putRr(double rr) {
        rrValues.add(rr);
        if (rrValues.size() < 5) {
            return null;
        }
        if (rrValues.size() > hrvSize) {
            rrValues.removeFirst();
        }

        //check if RR values outside threshold
        double median = MedianFilter.filter(rrValues);
        // Example: a median of 800 gives a threshold of 240, so values outside 560..1040 count as
        // outliers.
        double threshold = 0.3*median;

        // create array with time stamps and RR values
        Double timestamp = 0.0;
        // x axis for interpolation: each timestamp is the sum of the preceding intervals, so 800,
        // 810, 790 gives 0, 800, 1610.
        List<Double[]> tsRrs = new ArrayList<>();
        for (int i = 0; i < rrValues.size(); i++) {
            tsRrs.add(new Double[]{timestamp, rrValues.get(i)});
            timestamp += rrValues.get(i);
        }

        // Remove outliers in RR values (more than 30% of median)
        for (int i=0 ; i<rrValues.size(); i++) {
            // When a zeroing happens, i+1 is zeroed too, if there is one, and then skipped.
            if (Math.abs(rrValues.get(i) - median) > threshold || i>0 && Math.abs(rrValues.get(i-1) - median) >threshold) {
                tsRrs.get(i)[1] = 0.0;                 //replace with zero
                i++;
                if (i<tsRrs.size()) tsRrs.get(i)[1] = 0.0;
            }
        }

        // Fill gaps by linear interpolation
        // Count valid RR values
        int validCount = 0;
        for (Double[] tsRr : tsRrs) {
            // Zero marks an invalid entry, so valid RR values must be positive.
            if (tsRr[1] > 0.0) {
                validCount+=1;
            }
        }
        // Copy valid values to arrays x (timestamp) and y (RR)
        double[] x = new double[validCount];
        double[] y = new double[validCount];
        int ii = 0;
        for (Double[] tsRr : tsRrs) {
            if (tsRr[1] > 0.0) {
                x[ii] = tsRr[0];
                y[ii] = tsRr[1];
                ii+=1;
            }
        }
        // Replace invalid values with linearly interpolated values
        if (validCount>2) {
            LinearInterpolator interpolator = new LinearInterpolator();
            PolynomialSplineFunction function = interpolator.interpolate(x, y);
            for (Double[] tsRr : tsRrs) {
                if (tsRr[1] == 0.0) {
                    try {
                        // Zeroed points before the first or after the last valid timestamp lie
                        // outside the spline's domain. value() throws there, so those entries take
                        // the nearest valid value.
                        tsRr[1] = function.value(tsRr[0]);
                    } catch (Exception e) {
                        Log.e(TAG,e.getMessage());
                        tsRr[1] = tsRr[0] < x[0] ? y[0] : y[validCount-1];
                    }
                }
            }
        }

        // Moving Average Filter
        Double[] filteredRrs = new Double[tsRrs.size()];
        for (int i=0; i<tsRrs.size();i++) {
            filteredRrs[i] = 0.0;
            int count= 0;
            // The window is clipped at the ends: out-of-range offsets throw and are skipped, so
            // the first and last points average 3 values and their neighbours 4.
            for (int offset=-2; offset<=2; offset++) {
                try {
                    filteredRrs[i] += tsRrs.get(i + offset)[1];
                    count += 1;
                } catch (IndexOutOfBoundsException ignored) {}
            }
            filteredRrs[i] = filteredRrs[i] / count;
        }
        Log.d(TAG, "filteredRr: " + LogArray(filteredRrs));

        // Calculate HRV sum and differences
        Double sum = 0.0;
        String diffs = "";
        String sums = "";
        for (int i=0; i<filteredRrs.length-1; i++) {
            Double diff = filteredRrs[i+1] - filteredRrs[i];
            sum += Math.pow(diff, 2);
            diffs += String.format("%.3f", diff) + "; ";
            sums += String.format("%.3f", sum) + "; ";
        }
        Log.d(TAG, "diffs: " + diffs);
        Log.d(TAG, "sums: " + sums);
        Log.d(TAG, "Sum: " + String.format("%.3f", sum));
        // At least five values are present here, so the divisor is at least 4.
        Double rmssd = Math.sqrt(sum / (filteredRrs.length - 1));
        Log.d(TAG, "HRV: " + Double.toString(rmssd));
        hrv = rmssd;

        return hrv;
    }

    static String LogArray(Double[] arr) {
        String arrayStr = "";
        for (int i = 0; i < arr.length; i++) {
            arrayStr += String.format("%.3f", arr[i]) + "; ";
        }
        return arrayStr;
    }
}
