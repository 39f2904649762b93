/*
 * Feeds hand-made RR series to HrvCalculation and HrvCalculationPolar and compares their RMSSD
 * with reference values built by this test's rmssd and smoothed helpers. In both tests, putRr
 * returns null for the first four values; after that, putRr returns the RMSSD of its window, and
 * getHrv repeats the latest value.
 */
package com.jalratro.polarsensorlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * RMSSD of both HRV calculations (they log through android.util.Log, hence Robolectric).
 * Expected values come from hand-made series worked through the rules.
 */
@RunWith(RobolectricTestRunner.class)
public class HrvCalculationTest {

    /**
     * The root mean square of successive differences over n - 1 differences: for example, 800,
     * 805, 800, 800, 800 gives differences 5, -5, 0 and 0, so sqrt(50 / 4) ≈ 3.536. A single value
     * gives 0 / 0, which is NaN.
     */
    private static double rmssd(double... rr) {
        double sum = 0;
        for (int i = 1; i < rr.length; i++) {
            sum += (rr[i] - rr[i - 1]) * (rr[i] - rr[i - 1]);
        }
        return Math.sqrt(sum / (rr.length - 1));
    }

    @Test
    public void rmssdOfMedianFilteredWindow() {
        HrvCalculation calculation = new HrvCalculation(5);
        double[] rr = {800, 810, 790, 800};
        for (double value : rr) {
            // The window of five is not yet full, so each of the first four values returns null.
            assertNull(calculation.putRr(value));
        }
        // 5-point median of the inputs so far: 800, 805, 800, 800, 800 (the 2000 spike is removed).
        assertEquals(rmssd(800, 805, 800, 800, 800), calculation.putRr(2000), 1e-9);
        // Median of 810, 790, 800, 2000, 820 is 810; the oldest filtered value leaves the window.
        assertEquals(rmssd(805, 800, 800, 800, 810), calculation.putRr(820), 1e-9);
        // getHrv returns the same value as the last putRr without adding anything to the window.
        assertEquals(rmssd(805, 800, 800, 800, 810), calculation.getHrv(), 1e-9);
    }

    @Test
    public void polarRmssdReplacesOutliersAndSmooths() {
        HrvCalculationPolar calculation = new HrvCalculationPolar(7);
        double[] rr = {300, 800, 810, 1060, 1700, 840, 850};
        for (int i = 0; i < 4; i++) {
            assertNull(calculation.putRr(rr[i]));
        }
        for (int i = 4; i < rr.length; i++) {
            calculation.putRr(rr[i]);
        }
        // Window of 7 drops the 300: 800, 810, 1060, 1700, 840, 850, 860. Median 850, limit 30% = 255:
        // 1060 (off by 210) stays, 1700 is an outlier, so it and the beat after it are replaced by
        // linear interpolation over the timestamps (sums of preceding RR: 0, 800, 1610, 2670, 4370,
        // 5210, 6070) between (1610, 1060) and (5210, 850).
        double y3 = 1060 + (850 - 1060) * (2670 - 1610) / 3600.0;
        double y4 = 1060 + (850 - 1060) * (4370 - 1610) / 3600.0;
        double[] c = {800, 810, 1060, y3, y4, 850, 860};
        // 5-point moving average, clipped at the ends.
        double[] smoothed = {
                (c[0] + c[1] + c[2]) / 3,
                (c[0] + c[1] + c[2] + c[3]) / 4,
                (c[0] + c[1] + c[2] + c[3] + c[4]) / 5,
                (c[1] + c[2] + c[3] + c[4] + c[5]) / 5,
                (c[2] + c[3] + c[4] + c[5] + c[6]) / 5,
                (c[3] + c[4] + c[5] + c[6]) / 4,
                (c[4] + c[5] + c[6]) / 3};
        // Only this seventh value's result is checked, because by now the window holds seven
        // values.
        assertEquals(rmssd(smoothed), calculation.putRr(860), 1e-9);
    }

    private static double polarRmssd(double... rr) {
        // The window length equals the series length, so the whole series forms one window and
        // getHrv reflects all of it.
        HrvCalculationPolar calculation = new HrvCalculationPolar(rr.length);
        for (double value : rr) {
            calculation.putRr(value);
        }
        return calculation.getHrv();
    }

    // 5-point moving average, clipped at the ends
    private static double[] smoothed(double... c) {
        double[] s = new double[c.length];
        for (int i = 0; i < c.length; i++) {
            // The average is clipped at the ends: with seven values, i = 0 averages indices 0 to 2
            // and i = 3 averages indices 1 to 5.
            int from = Math.max(0, i - 2), to = Math.min(c.length - 1, i + 2);
            for (int k = from; k <= to; k++) {
                // Dividing each term by the number of terms makes the sum equal to their mean.
                s[i] += c[k] / (to - from + 1);
            }
        }
        return s;
    }

    @Test
    public void polarRmssdReplacesOutliersAtTheWindowEnds() {
        // Median 820, limit 246: the first beat (300) and the beat after it, and the last beat (1700),
        // take the nearest valid value, as they lie outside the interpolation's range.
        assertEquals(rmssd(smoothed(810, 810, 810, 820, 830, 840, 840)),
                polarRmssd(300, 800, 810, 820, 830, 840, 1700), 1e-9);
        // Median 830: the 1700 just before the end and the last beat after it take 840.
        assertEquals(rmssd(smoothed(800, 810, 820, 830, 840, 840, 840)),
                polarRmssd(800, 810, 820, 830, 840, 1700, 850), 1e-9);
    }
}
