/*
 * Holds the time spent in each of five sleep stages as plain doubles fixed at construction. Unlike
 * DetectedSleepStages, equality here is exact: every field must compare equal through
 * Double.compare. The hash boxes the same five values, so equal objects hash alike.
 */
package fi.velvotro.polarmathsmart.sleep.sleepstages.model;

import java.util.Objects;

public class SleepStageTimes {

    private double wakeTime;
    private double remSleepTime;
    private double lightSleepTime;
    private double deepSleepTime;
    private double unknownSleepTime;

    public SleepStageTimes(final double wakeTime,
                           final double remSleepTime,
                           final double lightSleepTime,
                           final double deepSleepTime,
                           final double unknownSleepTime) {
        this.wakeTime = wakeTime;
        this.remSleepTime = remSleepTime;
        this.lightSleepTime = lightSleepTime;
        this.deepSleepTime = deepSleepTime;
        this.unknownSleepTime = unknownSleepTime;
    }

    public double getWakeTime() {
        return wakeTime;
    }

    public double getRemSleepTime() {
        return remSleepTime;
    }

    public double getLightSleepTime() {
        return lightSleepTime;
    }

    public double getDeepSleepTime() {
        return deepSleepTime;
    }

    public double getUnknownSleepTime() {
        return unknownSleepTime;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final SleepStageTimes that = (SleepStageTimes) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. For example, a
        // wakeTime of 0.0 and one of -0.0 make two otherwise identical objects unequal, and any
        // difference, even 1e-12, also breaks equality.
        return Double.compare(that.wakeTime, wakeTime) == 0 &&
                Double.compare(that.remSleepTime, remSleepTime) == 0 &&
                Double.compare(that.lightSleepTime, lightSleepTime) == 0 &&
                Double.compare(that.deepSleepTime, deepSleepTime) == 0 &&
                Double.compare(that.unknownSleepTime, unknownSleepTime) == 0;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes each double, and Double.hashCode agrees with Double.compare on NaN
        // and signed zero, which keeps hashCode consistent with equals.
        return Objects.hash(wakeTime, remSleepTime, lightSleepTime, deepSleepTime, unknownSleepTime);
    }

    @Override
    public String toString() {
        return "SleepStageTimes{" +
                "wakeTime=" + wakeTime +
                ", remSleepTime=" + remSleepTime +
                ", lightSleepTime=" + lightSleepTime +
                ", deepSleepTime=" + deepSleepTime +
                ", unknownSleepTime=" + unknownSleepTime +
                '}';
    }
}
