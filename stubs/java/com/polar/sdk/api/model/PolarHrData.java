// Stand-in for the sensors' SDK (no Bluetooth sensor can be had here): one heart-rate notification,
// the rate in bpm and the RR intervals (ms) of the beats it covers.
package com.polar.sdk.api.model;

import java.util.List;

public class PolarHrData {
    public final int hr;
    public final List<Integer> rrsMs;
    public final boolean rrAvailable;

    public PolarHrData(int hr, List<Integer> rrsMs, boolean rrAvailable) {
        this.hr = hr;
        this.rrsMs = rrsMs;
        this.rrAvailable = rrAvailable;
    }
}
