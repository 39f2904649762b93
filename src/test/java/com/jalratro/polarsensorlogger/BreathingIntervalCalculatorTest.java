/*
 * Checks BreathingIntervalCalculator on a synthetic RR series with a known breathing frequency,
 * and checks that it reports nothing before enough intervals have arrived.
 */
package com.jalratro.polarsensorlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BreathingIntervalCalculatorTest {

    @Test
    public void findsBreathingRhythmOfRrSeries() {
        // RR 1000 ms ± 50 ms, modulated at 0.2 Hz (12 breaths/min), fed one interval at a time.
        BreathingIntervalCalculator calculator = new BreathingIntervalCalculator();
        double t = 0;
        for (int i = 0; i < 150; i++) {
            short rr = (short) Math.round(1000 + 50 * Math.sin(2 * Math.PI * 0.2 * t));
            calculator.putRr(rr);
            // Time advances by each interval itself, so the sine is sampled at beat times; the
            // first rr is 1000 because sin(0) is 0, so the next sample falls at t = 1 s.
            t += rr / 1000.0;
        }
        assertEquals(0.2, calculator.getBreathingFrequency(), 0.01);
    }

    @Test
    public void noFrequencyBeforeTenIntervals() {
        BreathingIntervalCalculator calculator = new BreathingIntervalCalculator();
        for (int i = 0; i < 9; i++) {
            assertNull(calculator.putRr((short) 1000));
        }
        assertNull(calculator.getBreathingFrequency());
    }
}
