/*
 * Holds the outcome of sleep stage detection: a compressed hypnogram plus the total time spent in
 * the wake, REM, light, deep and unknown stages. Values are set once in the constructor and are
 * only read afterwards, since the class has no setters. Two instances are equal when their
 * hypnograms are equal and each stage time matches the other's within DoubleComparator's tolerance
 * at its default scale, so small rounding differences in the times do not break equality.
 */
package fi.velvotro.polarmathsmart.sleep.sleepstages.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;
import fi.velvotro.polarmathsmart.sleep.sleepschedulesandfragmentation.Hypnogram;

import java.util.Objects;

public class DetectedSleepStages {

    /**
     * Stored as given; equals calls its equals method directly, so this reference is expected to
     * be non-null whenever instances are compared.
     */
    private Hypnogram compressedHypnogram;
    /**
     * The five stage times have no declared unit, are independent of each other, and nothing
     * checks that they add up to any total.
     */
    private double wakeTime;
    private double remTime;
    private double lightSleepTime;
    private double deepSleepTime;
    private double unknownTime;

    public DetectedSleepStages(final Hypnogram compressedHypnogram,
                               final double wakeTime,
                               final double remTime,
                               final double lightSleepTime,
                               final double deepSleepTime,
                               final double unknownTime) {
        this.compressedHypnogram = compressedHypnogram;
        this.wakeTime = wakeTime;
        this.remTime = remTime;
        this.lightSleepTime = lightSleepTime;
        this.deepSleepTime = deepSleepTime;
        this.unknownTime = unknownTime;
    }

    public Hypnogram getCompressedHypnogram() {
        return compressedHypnogram;
    }

    public double getWakeTime() {
        return wakeTime;
    }

    public double getRemTime() {
        return remTime;
    }

    public double getLightSleepTime() {
        return lightSleepTime;
    }

    public double getDeepSleepTime() {
        return deepSleepTime;
    }

    public double getUnknownTime() {
        return unknownTime;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final DetectedSleepStages that = (DetectedSleepStages) o;
        // Each time is compared through DoubleComparator rather than with ==, and the hypnogram is
        // checked last, after the cheaper numeric comparisons.
        return DoubleComparator.compare(that.wakeTime, wakeTime, DoubleComparator.defaultScale()) == 0 &&
                DoubleComparator.compare(that.remTime, remTime, DoubleComparator.defaultScale()) == 0 &&
                DoubleComparator.compare(that.lightSleepTime, lightSleepTime, DoubleComparator.defaultScale()) == 0 &&
                DoubleComparator.compare(that.deepSleepTime, deepSleepTime, DoubleComparator.defaultScale()) == 0 &&
                DoubleComparator.compare(that.unknownTime, unknownTime, DoubleComparator.defaultScale()) == 0 &&
                compressedHypnogram.equals(that.compressedHypnogram);
    }

    @Override
    public int hashCode() {
        // The stage times are left out because equals compares them with a tolerance.
        return Objects.hash(compressedHypnogram);
    }

    @Override
    public String toString() {
        return "DetectedSleepStages{" +
                "compressedHypnogram=" + compressedHypnogram +
                ", wakeTime=" + wakeTime +
                ", remTime=" + remTime +
                ", lightSleepTime=" + lightSleepTime +
                ", deepSleepTime=" + deepSleepTime +
                ", unknownTime=" + unknownTime +
                '}';
    }
}
