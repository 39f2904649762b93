// Stand-in for the sensors' SDK (no Bluetooth sensor can be had here): one packet of pulse-to-pulse
// intervals measured optically, stamped with the sensor time (ns) it was sent.
package com.polar.sdk.api.model;

import java.util.List;

public class PolarOhrPPIData {
    public static class PolarOhrPPISample {
        public final int ppi;
        public final int errorEstimate;
        public final int hr;
        public final boolean blockerBit;
        public final boolean skinContactStatus;
        public final boolean skinContactSupported;

        public PolarOhrPPISample(int ppi, int errorEstimate, int hr, boolean blockerBit,
                                 boolean skinContactStatus, boolean skinContactSupported) {
            this.ppi = ppi;
            this.errorEstimate = errorEstimate;
            this.hr = hr;
            this.blockerBit = blockerBit;
            this.skinContactStatus = skinContactStatus;
            this.skinContactSupported = skinContactSupported;
        }
    }

    public final List<PolarOhrPPISample> samples;
    public final long timeStamp;

    public PolarOhrPPIData(List<PolarOhrPPISample> samples, long timeStamp) {
        this.samples = samples;
        this.timeStamp = timeStamp;
    }
}
