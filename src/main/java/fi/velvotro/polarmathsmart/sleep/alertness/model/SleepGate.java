/*
 * Mutable holder for a sleep gate: its start and end, the end of the sleep window, a quality byte
 * and a validity byte, each set and read through plain accessors.
 */
package fi.velvotro.polarmathsmart.sleep.alertness.model;

import java.util.Date;

public class SleepGate {

    /**
     * These are the values meant for sleepGateQuality, but the setter does not check against them;
     * a new SleepGate starts at 0, which is QUALITY_UNKNOWN.
     */
    public static final byte QUALITY_UNKNOWN = 0;
    public static final byte QUALITY_NORMAL = 1;
    public static final byte QUALITY_MODERATE = 2;
    public static final byte QUALITY_POOR = 3;

    private Date sleepGateStart;
    private Date sleepGateEnd;
    private Date sleepWindowEnd;
    private byte sleepGateQuality;
    private byte validity;

    public Date getSleepGateStart() {
        return sleepGateStart;
    }

    public void setSleepGateStart(Date sleepGateStart) {
        this.sleepGateStart = sleepGateStart;
    }

    public Date getSleepGateEnd() {
        return sleepGateEnd;
    }

    public void setSleepGateEnd(Date sleepGateEnd) {
        this.sleepGateEnd = sleepGateEnd;
    }

    public Date getSleepWindowEnd() {
        return sleepWindowEnd;
    }

    public void setSleepWindowEnd(Date sleepWindowEnd) {
        this.sleepWindowEnd = sleepWindowEnd;
    }

    public byte getSleepGateQuality() {
        return sleepGateQuality;
    }

    public void setSleepGateQuality(byte sleepGateQuality) {
        this.sleepGateQuality = sleepGateQuality;
    }

    public byte getValidity() {
        return validity;
    }

    public void setValidity(byte validity) {
        this.validity = validity;
    }
}
