/*
 * Holds a snapshot of alertness model state at one UTC millisecond timestamp: scalar levels, sleep
 * and wake counters, values captured at the last wake-up, two arrays and a validity byte. Every
 * field is final and set once by the constructor, but both arrays are kept and returned by
 * reference, so outside writes to them change this object. equals compares floating values through
 * the comparators and the rest exactly, and hashCode uses only the exactly compared fields, so
 * equal objects hash alike.
 */
package fi.velvotro.polarmathsmart.sleep.alertness.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;
import fi.velvotro.polarmathsmart.commonutils.comparison.FloatComparator;

import java.util.Arrays;
import java.util.Objects;

public class AlertnessEndState {
    /**
     * Compared exactly in equals and part of hashCode.
     */
    private final long utcTimestampMs;
    private final double fiiShift;
    private final double rt;
    private final double rc;
    private final float sleepWakeState;
    private final int timeSinceLastSleepEndedSec;
    private final double sleepIntensityAtLastWakeUp;
    /**
     * The caller's array is stored without copying, so later writes to it show through the getter
     * and change the results of equals and hashCode.
     */
    private final double[] rtDecayRate;
    private final double[] rtDecayCounter;
    private final double rtGainFromSleepCounter;
    private final int sleepDurationCounter;
    private final double rtAtLastWakeUp;
    private final double rcAtLastWakeUp;
    private final byte validity;

    /**
     * No argument is checked. Null arrays are accepted, and Arrays.equals and Arrays.hashCode
     * handle them: two nulls are equal, and a null hashes to 0.
     */
    public AlertnessEndState(long utcTimestampMs,
                             double fiiShift,
                             double rt,
                             double rc,
                             float sleepWakeState,
                             int timeSinceLastSleepEndedSec,
                             double sleepIntensityAtLastWakeUp,
                             double[] rtDecayRate,
                             double[] rtDecayCounter,
                             double rtGainFromSleepCounter,
                             int sleepDurationCounter,
                             double rtAtLastWakeUp,
                             double rcAtLastWakeUp,
                             byte validity) {
        this.utcTimestampMs = utcTimestampMs;
        this.fiiShift = fiiShift;
        this.rt = rt;
        this.rc = rc;
        this.sleepWakeState = sleepWakeState;
        this.timeSinceLastSleepEndedSec = timeSinceLastSleepEndedSec;
        this.sleepIntensityAtLastWakeUp = sleepIntensityAtLastWakeUp;
        this.rtDecayRate = rtDecayRate;
        this.rtDecayCounter = rtDecayCounter;
        this.rtGainFromSleepCounter = rtGainFromSleepCounter;
        this.sleepDurationCounter = sleepDurationCounter;
        this.rtAtLastWakeUp = rtAtLastWakeUp;
        this.rcAtLastWakeUp = rcAtLastWakeUp;
        this.validity = validity;
    }

    public long getUtcTimestampMs() {
        return utcTimestampMs;
    }

    public double getFiiShift() {
        return fiiShift;
    }

    public double getRt() {
        return rt;
    }

    public double getRc() {
        return rc;
    }

    public float getSleepWakeState() {
        return sleepWakeState;
    }

    public int getTimeSinceLastSleepEndedSec() {
        return timeSinceLastSleepEndedSec;
    }

    public double getSleepIntensityAtLastWakeUp() {
        return sleepIntensityAtLastWakeUp;
    }

    /**
     * Returns the stored array itself, so a caller that modifies it changes this state.
     */
    public double[] getRtDecayRate() {
        return rtDecayRate;
    }

    public double[] getRtDecayCounter() {
        return rtDecayCounter;
    }

    public double getRtGainFromSleepCounter() {
        return rtGainFromSleepCounter;
    }

    public int getSleepDurationCounter() {
        return sleepDurationCounter;
    }

    public double getRtAtLastWakeUp() {
        return rtAtLastWakeUp;
    }

    public double getRcAtLastWakeUp() {
        return rcAtLastWakeUp;
    }

    public byte getValidity() {
        return validity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AlertnessEndState that = (AlertnessEndState) o;
        // A floating field counts as equal when its comparator, given its default scale, returns
        // 0. The long, int and byte fields must match exactly. Arrays.equals on double arrays is
        // bit-exact, with no tolerance: NaN equals NaN, but 0.0 differs from -0.0.
        return utcTimestampMs == that.utcTimestampMs &&
            DoubleComparator.compare(that.fiiShift, fiiShift, DoubleComparator.defaultScale()) == 0 &&
            DoubleComparator.compare(that.rt, rt, DoubleComparator.defaultScale()) == 0 &&
            DoubleComparator.compare(that.rc, rc, DoubleComparator.defaultScale()) == 0 &&
            FloatComparator.compare(that.sleepWakeState, sleepWakeState, FloatComparator.defaultScale()) == 0 &&
            timeSinceLastSleepEndedSec == that.timeSinceLastSleepEndedSec &&
            DoubleComparator.compare(that.sleepIntensityAtLastWakeUp, sleepIntensityAtLastWakeUp, DoubleComparator.defaultScale()) == 0 &&
            DoubleComparator.compare(that.rtGainFromSleepCounter, rtGainFromSleepCounter, DoubleComparator.defaultScale()) == 0 &&
            sleepDurationCounter == that.sleepDurationCounter &&
            DoubleComparator.compare(that.rtAtLastWakeUp, rtAtLastWakeUp, DoubleComparator.defaultScale()) == 0 &&
            DoubleComparator.compare(that.rcAtLastWakeUp, rcAtLastWakeUp, DoubleComparator.defaultScale()) == 0 &&
            validity == that.validity &&
            Arrays.equals(rtDecayRate, that.rtDecayRate) &&
            Arrays.equals(rtDecayCounter, that.rtDecayCounter);
    }

    @Override
    public int hashCode() {
        // The floating fields are left out because equals compares them with a tolerance. The
        // arrays are left out here because Objects.hash would hash them by identity. They are
        // mixed in by content below instead.
        int result = Objects.hash(
            utcTimestampMs,
            timeSinceLastSleepEndedSec,
            sleepDurationCounter,
            validity);
        // Each array hash is folded in with its own factor of 31, so swapping the contents of the
        // two arrays yields a different hash.
        result = 31 * result + Arrays.hashCode(rtDecayRate);
        result = 31 * result + Arrays.hashCode(rtDecayCounter);
        return result;
    }
}
