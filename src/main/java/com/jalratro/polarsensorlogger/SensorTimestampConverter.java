package com.jalratro.polarsensorlogger;

/**
 * This class converts sensor nanosecond timestamps
 * to float seconds elapsed since the first value was put.
 */

public class SensorTimestampConverter {

    long firstSensorTs = 0;
    long firstSystemTs = 0;

    public float  putSensorTimestamp( long sensorTs ){
        if( firstSystemTs == 0){
            firstSystemTs = System.currentTimeMillis();
        }

        // Zero means unset, so a first timestamp of exactly 0 is replaced by the next one.
        if( firstSensorTs == 0){
            firstSensorTs = sensorTs;
        }

        // Nanoseconds to seconds, e.g. 2,500,000,000 ns after the first value gives 2.5.
        return (float)((sensorTs - firstSensorTs)/1e6)/1000;
    }

}
