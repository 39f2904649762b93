// Stand-in for the sensors' SDK (no Bluetooth sensor can be had here): one ECG packet, samples in µV,
// stamped with the sensor time (ns) of its last sample.
package com.polar.sdk.api.model;

import java.util.List;

public class PolarEcgData {
    public final List<Integer> samples;
    public final long timeStamp;

    public PolarEcgData(List<Integer> samples, long timeStamp) {
        this.samples = samples;
        this.timeStamp = timeStamp;
    }
}
