// Stand-in for the sensors' SDK (no Bluetooth sensor can be had here): one optical (PPG) packet, each
// sample holding the channel values (three channels, then ambient light), stamped with the sensor
// time (ns) of its last sample.
package com.polar.sdk.api.model;

import java.util.List;

public class PolarOhrData {
    public enum OHR_DATA_TYPE {
        PPG3_AMBIENT1,
        UNKNOWN
    }

    public static class PolarOhrSample {
        public final List<Integer> channelSamples;

        public PolarOhrSample(List<Integer> channelSamples) {
            this.channelSamples = channelSamples;
        }
    }

    public final List<PolarOhrSample> samples;
    public final long timeStamp;
    public final OHR_DATA_TYPE type;

    public PolarOhrData(List<PolarOhrSample> samples, long timeStamp, OHR_DATA_TYPE type) {
        this.samples = samples;
        this.timeStamp = timeStamp;
        this.type = type;
    }
}
