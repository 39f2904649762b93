/*
 * Keeps a running RMSSD heart-rate variability value. Each RR interval is passed through a
 * five-sample median filter. The filtered values go into a sliding window holding at most hrvSize
 * entries, and the root mean square of successive differences over that window is returned.
 */
package com.jalratro.polarsensorlogger;

import android.util.Log;

import java.util.LinkedList;

public class HrvCalculation {
    static String TAG = "HrvCalculation";

    private Double hrv = null;
    private int hrvSize;
    private MedianFilter medianFilter;
    private LinkedList<Double> rrValues;
    private Double mavgRr = 0.0;
    private Double prevMavgRr = 0.0;
    Double calcTime = 0.0;

    public HrvCalculation(int hrvSize) {
        this.hrvSize = hrvSize;
        medianFilter = new MedianFilter(5);
        rrValues = new LinkedList<>();
    }

    public Double getHrv(){
        return hrv;
    }

    public Double putRr(double rr) {
        Double filteredRr = medianFilter.put(rr);
        rrValues.add(filteredRr);
        // Returns null until five filtered values have arrived. The window is trimmed only after
        // this check, so it never holds fewer than four values.
        if (rrValues.size() < 5) {
            return null;
        }
        if (rrValues.size() > hrvSize) {
            rrValues.removeFirst();
        }
        Double[] array = new Double[rrValues.size()];
        for (int i = 0; i < rrValues.size(); i++) {
            array[i] = rrValues.get(i);
        }
        Log.d(TAG, "filteredRr: " + LogArray(array));

        // RMSSD of successive differences
        Double sum = 0.0;
        for (int i=0; i<array.length-1; i++) {
            Double diff = array[i+1] - array[i];
            sum += Math.pow(diff, 2);
        }
        // Divides by the number of differences, n-1. For example, 800, 810, 790, 800, 820 gives
        // differences 10, -20, 10, 20 and squares summing to 1000; 1000/4 = 250, and sqrt(250) ≈
        // 15.81.
        Double rmssd = Math.sqrt(sum / (rrValues.size() - 1));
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
