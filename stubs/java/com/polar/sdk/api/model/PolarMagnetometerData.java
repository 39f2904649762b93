// Stand-in for the sensors' SDK (no Bluetooth sensor can be had here): one magnetometer packet, x/y/z
// samples in G, stamped with the sensor time (ns) of its last sample.
package com.polar.sdk.api.model;

import java.util.List;

public class PolarMagnetometerData {
    public static class PolarMagnetometerDataSample {
        public final float x;
        public final float y;
        public final float z;

        public PolarMagnetometerDataSample(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public final List<PolarMagnetometerDataSample> samples;
    public final long timeStamp;

    public PolarMagnetometerData(List<PolarMagnetometerDataSample> samples, long timeStamp) {
        this.samples = samples;
        this.timeStamp = timeStamp;
    }
}
