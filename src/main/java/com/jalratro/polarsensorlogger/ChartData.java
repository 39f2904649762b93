/*
 * Plain data holders, one per chart series: heart rate as an int, ECG as a float, accelerometer,
 * gyroscope and magnetometer as float x, y and z, and PPG as three int channels plus an ambient
 * int, each next to its timestamp. The classes do no checks and share no state, and every field is
 * public and mutable, so a sample can still be changed after it is buffered.
 */
package com.jalratro.polarsensorlogger;

/**
 * One buffered sample per type, as the graph buffers keep them. Timestamps are epoch
 * milliseconds; the values are stored as the caller scaled them.
 */
public class ChartData {

    /**
     * Hr and its siblings are inner classes, not static ones, so each is created through a
     * ChartData instance, as chartData.new Hr(t, v), and holds a reference to it.
     */
    public class Hr {
        public long timestamp;
        public int value;

        public Hr(long timestamp, int value) {
            this.timestamp = timestamp;
            this.value = value;
        }
    }

    public class Ecg {
        public long timestamp;
        public float value;

        public Ecg(long timestamp, float value) {
            this.timestamp = timestamp;
            this.value = value;
        }
    }

    public class Acc {
        public long timestamp;
        public float x;
        public float y;
        public float z;

        public Acc(long timestamp, float x, float y, float z) {
            this.timestamp = timestamp;
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public class Gyro {
        public long timestamp;
        public float x;
        public float y;
        public float z;

        public Gyro(long timestamp, float x, float y, float z) {
            this.timestamp = timestamp;
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public class Magn {
        public long timestamp;
        public float x;
        public float y;
        public float z;

        public Magn(long timestamp, float x, float y, float z) {
            this.timestamp = timestamp;
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public class Ppg {
        public long timestamp;
        public int ch0;
        public int ch1;
        public int ch2;
        public int ambient;

        public Ppg(long timestamp, int ch0, int ch1, int ch2, int ambient) {
            this.timestamp = timestamp;
            this.ch0 = ch0;
            this.ch1 = ch1;
            this.ch2 = ch2;
            this.ambient = ambient;
        }
    }
}
