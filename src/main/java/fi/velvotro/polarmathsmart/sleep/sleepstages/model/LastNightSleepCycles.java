/*
 * Carries the sleep cycles found for one night: the length of each cycle, plus the timestamp and
 * respiration value at each breakpoint between cycles. The three lists are stored by reference and
 * returned as they are, and any of them may be null. Equality compares the lists element by
 * element through DoubleComparator at its default scale, with two null lists counting as equal,
 * while the hash uses only list sizes so that it stays consistent with that tolerant comparison.
 */
package fi.velvotro.polarmathsmart.sleep.sleepstages.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;

import java.util.List;

public class LastNightSleepCycles {

    /**
     * Its size is the cycle count that getNumberOfSleepCycle reports; this class does not require
     * the breakpoint lists to have a matching size.
     */
    private List<Double> sleepCycleLengths;
    private List<Double> cycleBreakpointTimestamps;
    private List<Double> cycleBreakpointRespValues;

    public LastNightSleepCycles(final List<Double> sleepCycleLengths,
                                final List<Double> cycleBreakpointTimestamps,
                                final List<Double> cycleBreakpointRespValues) {
        this.sleepCycleLengths = sleepCycleLengths;
        this.cycleBreakpointTimestamps = cycleBreakpointTimestamps;
        this.cycleBreakpointRespValues = cycleBreakpointRespValues;
    }

    /**
     * Sleep cycle lengths.
     */
    public List<Double> getSleepCycleLengths() {
        return sleepCycleLengths;
    }

    /**
     * Timestamps of the breakpoints between sleep cycles.
     */
    public List<Double> getCycleBreakpointTimestamps() {
        return cycleBreakpointTimestamps;
    }

    /**
     * Respiration values corresponding to getCycleBreakpointTimestamps()
     */
    public List<Double> getCycleBreakpointRespValues() {
        return cycleBreakpointRespValues;
    }

    /**
     * Returns the number of sleep cycle length values
     */
    public int getNumberOfSleepCycle() {
        // A null list counts as zero cycles instead of throwing, so callers can ask for the count
        // without checking for null first.
        return sleepCycleLengths != null ? sleepCycleLengths.size() : 0;
    }

    @Override
    public boolean equals(final Object thatObject) {
        if (this == thatObject) return true;
        // Uses instanceof rather than a class check, so an instance of a subclass can compare
        // equal to a plain instance.
        if (!(thatObject instanceof LastNightSleepCycles)) return false;

        final LastNightSleepCycles that = (LastNightSleepCycles) thatObject;

        // The same pattern applies to each list: if this side is null, the other side must be null
        // too; otherwise both lists go to DoubleComparator.isEqual, and the first mismatch returns
        // false at once.
        if (sleepCycleLengths != null ?
                !DoubleComparator.isEqual(sleepCycleLengths, that.sleepCycleLengths, DoubleComparator.defaultScale()) :
                that.sleepCycleLengths != null) {
            return false;
        }
        if (cycleBreakpointTimestamps != null ? !DoubleComparator.isEqual(cycleBreakpointTimestamps, that.cycleBreakpointTimestamps, DoubleComparator.defaultScale()) : that.cycleBreakpointTimestamps != null) {
            return false;
        }
        return cycleBreakpointRespValues != null ?
                DoubleComparator.isEqual(cycleBreakpointRespValues, that.cycleBreakpointRespValues,
                        DoubleComparator.defaultScale()) : that.cycleBreakpointRespValues == null;

    }

    @Override
    public int hashCode() {
        // Same 31-multiplier scheme as Objects.hash, with null lists contributing 0. Only the list
        // sizes are hashed, because equals compares the values with a tolerance.
        int result = sleepCycleLengths != null ? sleepCycleLengths.size() : 0;
        result = 31 * result + (cycleBreakpointTimestamps != null ? cycleBreakpointTimestamps.size() : 0);
        result = 31 * result + (cycleBreakpointRespValues != null ? cycleBreakpointRespValues.size() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LastNightSleepCycles{" +
                "sleepCycleLengths=" + sleepCycleLengths +
                ", cycleBreakpointTimestamps=" + cycleBreakpointTimestamps +
                ", cycleBreakpointRespValues=" + cycleBreakpointRespValues +
                '}';
    }

}
