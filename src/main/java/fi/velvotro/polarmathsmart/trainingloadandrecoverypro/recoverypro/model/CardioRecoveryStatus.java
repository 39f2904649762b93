/*
 * Holds per-day cardio recovery results: a status for each day plus lower and upper HRV limits
 * stored as two-element lists. add builds one day from an int status code and four limit values,
 * pairing them by prefix into the two limit lists. Equality compares the limit lists through
 * DoubleComparator at single-precision scale and the statuses exactly.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardioRecoveryStatus {
    private List<RecoveryStatus> dailyRecoveryStatus;
    private List<List<Double>> dailyHrvLowerLimits;
    private List<List<Double>> dailyHrvUpperLimits;
    
    /**
     * Stores the caller's lists by reference; null lists are allowed and handled in equals and
     * hashCode.
     */
    public CardioRecoveryStatus(List<RecoveryStatus> dailyRecoveryStatus, List<List<Double>> dailyHrvLowerLimits, List<List<Double>> dailyHrvUpperLimits) {
        this.dailyRecoveryStatus = dailyRecoveryStatus;
        this.dailyHrvLowerLimits = dailyHrvLowerLimits;
        this.dailyHrvUpperLimits = dailyHrvUpperLimits;
    }

    /**
     * Empty, non-null lists let add append immediately.
     */
    public CardioRecoveryStatus() {
        this.dailyRecoveryStatus = new ArrayList<>();
        this.dailyHrvLowerLimits = new ArrayList<>();
        this.dailyHrvUpperLimits = new ArrayList<>();
    }

    /**
     * For example, add(2, 20.0, 40.0, 15.0, 35.0) appends RecoveryStatus.nameOf(2), lower [20.0,
     * 15.0] and upper [40.0, 35.0]. Index 0 of each pair holds the mr value and index 1 the or
     * value. Arrays.asList makes each pair fixed-size, so a day's pair cannot be grown later.
     */
    public void add(int recoveryStatus, double mrLow, double mrHigh, double orLow, double orHigh) {
        dailyRecoveryStatus.add(RecoveryStatus.nameOf(recoveryStatus));
        dailyHrvLowerLimits.add(Arrays.asList(mrLow, orLow));
        dailyHrvUpperLimits.add(Arrays.asList(mrHigh, orHigh));
    }

    public List<RecoveryStatus> getDailyRecoveryStatus() {
        return dailyRecoveryStatus;
    }

    public List<List<Double>> getDailyHrvLowerLimits() {
        return dailyHrvLowerLimits;
    }

    public List<List<Double>> getDailyHrvUpperLimits() {
        return dailyHrvUpperLimits;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CardioRecoveryStatus)) return false;

        CardioRecoveryStatus that = (CardioRecoveryStatus) o;

        // Statuses must match exactly in order and length; the limit lists go through
        // DoubleComparator at single-precision scale.
        if (dailyRecoveryStatus != null ? !dailyRecoveryStatus.equals(that.dailyRecoveryStatus) : that.dailyRecoveryStatus != null) return false;
        if (dailyHrvLowerLimits != null ? !DoubleComparator.isEqual(DoubleComparator.singlePrecisionScale(), dailyHrvLowerLimits, that.dailyHrvLowerLimits)
                                        : that.dailyHrvLowerLimits != null) return false;
        return dailyHrvUpperLimits != null ? DoubleComparator.isEqual(DoubleComparator.singlePrecisionScale(), dailyHrvUpperLimits, that.dailyHrvUpperLimits)
                : that.dailyHrvUpperLimits == null;
    }

    /**
     * Combines the three lists' hashCodes with multiplier 31, with null counting as 0.
     */
    @Override
    public int hashCode() {
        int result = dailyRecoveryStatus != null ? dailyRecoveryStatus.hashCode() : 0;
        result = 31 * result + (dailyHrvLowerLimits != null ? dailyHrvLowerLimits.hashCode() : 0);
        result = 31 * result + (dailyHrvUpperLimits != null ? dailyHrvUpperLimits.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CadioRecoveryStatusNotUsed{"
                + "dailyRecoveryStatus=" + dailyRecoveryStatus
                + ", dailyHrvLowerLimits=" + dailyHrvLowerLimits
                + ", dailyHrvUpperLimits=" + dailyHrvUpperLimits
                + '}';
    }
}
