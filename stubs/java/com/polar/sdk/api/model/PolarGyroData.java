// Stand-in for the sensors' SDK (no Bluetooth sensor can be had here): one gyro packet, x/y/z
// samples in deg/s, stamped with the sensor time (ns) of its last sample.
package com.polar.sdk.api.model;

import java.util.List;

public class PolarGyroData {
    public static class PolarGyroDataSample {
        public final float x;
        public final float y;
        public final float z;

        public PolarGyroDataSample(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public final List<PolarGyroDataSample> samples;
    public final long timeStamp;

    public PolarGyroData(List<PolarGyroDataSample> samples, long timeStamp) {
        this.samples = samples;
        this.timeStamp = timeStamp;
    }
}
