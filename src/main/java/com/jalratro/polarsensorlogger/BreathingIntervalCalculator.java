/*
 * Collects RR intervals in milliseconds and, once enough have arrived, runs the breathing-exercise
 * processor over a 100-sample window after every ten new intervals, returning the results. The
 * latest result is cached so getBreathingFrequency can read it later. The native library is loaded
 * once, when the class is initialised.
 */
package com.jalratro.polarsensorlogger;

import android.util.Log;

import fi.velvotro.polarmathsmart.mindfulbreathingexercise.BreathingExerciseResults;
import fi.velvotro.polarmathsmart.mindfulbreathingexercise.MindfulBreathingExerciseProcessorAndroidImpl;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BreathingIntervalCalculator {

    static String TAG = BreathingIntervalCalculator.class.getSimpleName();

    static {
        try {
            System.loadLibrary("pmsmart");
        } catch (UnsatisfiedLinkError e) {
            // The failure is only logged, so class initialisation still completes.
            Log.e(TAG, "Failed to load pmsmart: ", e);
        }
    }

    LinkedList<Short> rrIntervals = new LinkedList<Short>();
    int rrIntervalCount;
    MindfulBreathingExerciseProcessorAndroidImpl mindfulBreathingExerciseProcessorAndroid = new MindfulBreathingExerciseProcessorAndroidImpl();
    float currentTimestamp = 0;
    BreathingExerciseResults breathingExerciseResults;

    public BreathingExerciseResults putRr(Short rr) {
        BreathingExerciseResults res = null;
        rrIntervals.add(rr);
        // Repeat the first 10 intervals to fill a full 100-sample window
        if (rrIntervals.size() == 10) {
            for (int i = 0; i < 9; i++) {
                for (int j = 0; j < 10; j++) {
                    rrIntervals.add(rrIntervals.get(j));
                }
            }
        }
        // Running total in seconds: an 800 ms interval adds 0.8. It is not used to build the
        // window timestamps below.
        currentTimestamp += rr.shortValue()/1000.0f;
        if (rrIntervals.size() >= 100) {
            List<Short> mRrIntervals = new ArrayList<>();
            List<Float> mTimestamps = new ArrayList<>();
            Float timestamp = 0f;
            // Timestamps are relative to the window start, so intervals of 800, 1000 and 900 give
            // 0, 0.8 and 1.8 seconds.
            for (Short rrInterval : rrIntervals ) {
                mRrIntervals.add(rrInterval);
                mTimestamps.add(timestamp);
                timestamp += rrInterval/1000f;
            }

            int windowSize = 10;
            breathingExerciseResults = mindfulBreathingExerciseProcessorAndroid.processBreathingExerciseData(mRrIntervals, mTimestamps, 30, windowSize, 15.0f);
            float[] breathingFrequency = breathingExerciseResults.getBreathingFrequency();
            // Reads the third value from the end of the frequency array, which must hold at least
            // three entries. The expression equals 60 times that frequency, so 0.1 gives 6.
            float breathingInterval = 60/(1f / breathingFrequency[breathingFrequency.length-3]);
            Log.d(TAG, "Breathing freq: " + String.format("%f", breathingFrequency[breathingFrequency.length-3]) + ", breathing interval: " + String.format("%f", breathingInterval));
            res = breathingExerciseResults;
            // Dropping the oldest ten leaves 90. So the 10th call yields a result, calls 11 to 19
            // return null, and the 20th call fills the window again. The size never returns to 10,
            // so the padding above runs only once.
            for (int i = 0; i <10; i++) {
                rrIntervals.removeFirst();
            }
        }
        return res;
    }

    public BreathingExerciseResults getBreathingExerciseResults() {
        return breathingExerciseResults;
    }

    public Double getBreathingFrequency() {
        Double breathingFrequency = null;
        if (breathingExerciseResults != null) {
            float[] bf = breathingExerciseResults.getBreathingFrequency();
            // Stays null until the first window has been processed.
            breathingFrequency = (double) bf[bf.length-3];
        }
        return breathingFrequency;
    }

}
