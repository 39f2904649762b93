// Stand-in for the sensors' SDK (no Bluetooth sensor can be had here): one accelerometer packet, x/y/z
// samples in mg, stamped with the sensor time (ns) of its last sample.
package com.polar.sdk.api.model;

import java.util.List;

public class PolarAccelerometerData {
    public static class PolarAccelerometerDataSample {
        public final int x;
        public final int y;
        public final int z;

        public PolarAccelerometerDataSample(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public final List<PolarAccelerometerDataSample> samples;
    public final long timeStamp;

    public PolarAccelerometerData(List<PolarAccelerometerDataSample> samples, long timeStamp) {
        this.samples = samples;
        this.timeStamp = timeStamp;
    }
}
