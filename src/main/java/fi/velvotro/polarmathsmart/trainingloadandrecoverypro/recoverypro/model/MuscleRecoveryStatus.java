/*
 * Holds three parallel lists with one entry per muscle: a recovery level, a low limit and a
 * baseline value. The add method appends to all three at once and turns an integer status code
 * into a RecoveryStatus, so the lists stay the same length while only add is used. Equality
 * compares the two double lists through DoubleComparator at its default scale rather than exactly.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Container class for translating detailed muscle recovery info from RecoveryStatusResult to
 * more accessible form for client
 */

public class MuscleRecoveryStatus {

    private List<RecoveryStatus> muscleRecoveryLevels;
    private List<Double> lowLimits;
    private List<Double> baselineValues;

    public MuscleRecoveryStatus() {
        this.muscleRecoveryLevels = new ArrayList<>();
        this.lowLimits = new ArrayList<>();
        this.baselineValues = new ArrayList<>();
    }

    /**
     * Keeps the given lists as they are, with no check that their lengths match; later add calls
     * append to these same list objects.
     */
    public MuscleRecoveryStatus(List<RecoveryStatus> muscleRecoveryStatus,
                                List<Double> lowLimits,
                                List<Double> baselineValues) {
        this.muscleRecoveryLevels = muscleRecoveryStatus;
        this.lowLimits = lowLimits;
        this.baselineValues = baselineValues;
    }

    public void add(int muscleRecoveryStatus,
                    double lowLimit,
                    double baselineValue){
        // Any code other than 0 or 1, such as 2 or -1, is stored as NOT_AVAILABLE by
        // RecoveryStatus.nameOf.
        this.muscleRecoveryLevels.add(RecoveryStatus.nameOf(muscleRecoveryStatus));
        this.lowLimits.add(lowLimit);
        this.baselineValues.add(baselineValue);
    }

    /**
     * Returns the stored list itself, so a caller's changes to it change this object.
     */
    public List<RecoveryStatus> getMuscleRecoveryLevels() {
        return muscleRecoveryLevels;
    }

    public List<Double> getLowLimits() {
        return lowLimits;
    }

    public List<Double> getBaselineValues() {
        return baselineValues;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MuscleRecoveryStatus that = (MuscleRecoveryStatus) o;
        // The status list uses plain element equality, while the double lists may differ within
        // the comparator's default scale and still count as equal.
        return Objects.equals(muscleRecoveryLevels, that.muscleRecoveryLevels) &&
                DoubleComparator.isEqual(lowLimits, that.lowLimits, DoubleComparator.defaultScale()) &&
                DoubleComparator.isEqual(baselineValues, that.baselineValues, DoubleComparator.defaultScale());
    }

    @Override
    public int hashCode() {

        return Objects.hash(muscleRecoveryLevels, lowLimits, baselineValues);
    }

    @Override
    public String toString() {
        return "MuscleRecoveryStatus{" +
                "muscleRecoveryLevels=" + muscleRecoveryLevels +
                ", lowLimits=" + lowLimits +
                ", baselineValues=" + baselineValues +
                '}';
    }
}
