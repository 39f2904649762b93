package fi.velvotro.polarmathsmart.ascentdescent;

import java.util.List;

/**
 * Turns a series of altitude samples in meters into an AscentDescentOutput.
 */
public interface AscentDescentCalculator {
    /**
     * ONLY FOR ANDROID!
     *
     * This method calculates ascent and descent values for Android. Altitude values are given in meters.
     */
    AscentDescentOutput calculateAscentDescent(List<Float> altitudeValues, int barometerSampleRate);
}
