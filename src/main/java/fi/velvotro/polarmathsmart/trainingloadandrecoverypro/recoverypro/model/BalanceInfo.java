/*
 * Holds the balance result as per-day lists: feedback, average mood scores, HRV averages with
 * lower and upper limits, and counts of orthostatic tests and mood answers needed. It is filled
 * either whole through the seven-list constructor or one day at a time through add. add appends
 * only the feedback and the two counts. Equality compares the Double lists through
 * DoubleComparator at single-precision scale and the other lists with plain equals.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;

import java.util.ArrayList;
import java.util.List;

public class BalanceInfo {
    private List<Feedback> dailyFeedback;
    private List<Double> dailyAvgMoodScores;
    /**
     * Each day's entry is itself a list of doubles, and the two limit lists below are nested the
     * same way.
     */
    private List<List<Double>> dailyAvgHrv;
    private List<List<Double>> dailyHrvLowerLimits;
    private List<List<Double>> dailyHrvUpperLimits;
    private List<Integer> numOrthostaticTestsNeeded;
    private List<Integer> numMoodAnswersNeeded;

    /**
     * Every list starts empty and non-null, so add can append at once.
     */
    public BalanceInfo() {
        dailyFeedback = new ArrayList<>();
        dailyAvgMoodScores = new ArrayList<>();
        dailyAvgHrv = new ArrayList<>();
        dailyHrvLowerLimits = new ArrayList<>();
        dailyHrvUpperLimits = new ArrayList<>();
        numOrthostaticTestsNeeded = new ArrayList<>();
        numMoodAnswersNeeded = new ArrayList<>();
    }

    /**
     * Keeps the caller's lists by reference without copying, so later changes by the caller show
     * through the getters. Null lists are accepted, and equals and hashCode handle them.
     */
    public BalanceInfo(
            List<Feedback> dailyFeedback,
            List<Double> dailyAvgMoodScores,
            List<List<Double>> dailyAvgHrv,
            List<List<Double>> dailyHrvLowerLimits,
            List<List<Double>> dailyHrvUpperLimits,
            List<Integer> numOrthostaticTestsNeeded,
            List<Integer> numMoodAnswersNeeded) {
        this.dailyFeedback = dailyFeedback;
        this.dailyAvgMoodScores = dailyAvgMoodScores;
        this.dailyAvgHrv = dailyAvgHrv;
        this.dailyHrvLowerLimits = dailyHrvLowerLimits;
        this.dailyHrvUpperLimits = dailyHrvUpperLimits;
        this.numOrthostaticTestsNeeded = numOrthostaticTestsNeeded;
        this.numMoodAnswersNeeded = numMoodAnswersNeeded;
    }

    /**
     * Appends to three of the seven lists only, so after several add calls the mood and HRV lists
     * can be shorter than dailyFeedback. For example, add(7, 1, 0) appends BALANCED, 1 and 0. A
     * code with no Feedback constant, such as -2, stores null because nameOf is a map lookup.
     */
    public void add(int feedback, int orthostatic, int mood) {
        dailyFeedback.add(Feedback.nameOf(feedback));
        numOrthostaticTestsNeeded.add(orthostatic);
        numMoodAnswersNeeded.add(mood);
    }

    /**
     * This getter and the ones below return the live lists, not copies.
     */
    public List<Feedback> getDailyFeedback() {
        return dailyFeedback;
    }

    public List<Double> getDailyAvgMoodScores() {
        return dailyAvgMoodScores;
    }

    public List<List<Double>> getDailyAvgHrv() {
        return dailyAvgHrv;
    }

    public List<List<Double>> getDailyHrvLowerLimits() {
        return dailyHrvLowerLimits;
    }

    public List<List<Double>> getDailyHrvUpperLimits() {
        return dailyHrvUpperLimits;
    }

    public List<Integer> getNumOrthostaticTestsNeeded() {
        return numOrthostaticTestsNeeded;
    }

    public List<Integer> getNumMoodAnswersNeeded() {
        return numMoodAnswersNeeded;
    }

    /**
     * Two objects are equal when every field matches. A field counts as matching when both sides
     * are null or when the comparison on that line accepts them.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BalanceInfo)) return false;

        BalanceInfo that = (BalanceInfo)o;

        if (dailyFeedback != null ? !dailyFeedback.equals(that.dailyFeedback) : that.dailyFeedback != null) return false;
        // The flat mood list uses the (list, list, scale) overload of DoubleComparator.isEqual,
        // while the nested HRV lists below use the (scale, list, list) overload.
        if (dailyAvgMoodScores != null ? !DoubleComparator.isEqual(dailyAvgMoodScores, that.dailyAvgMoodScores, DoubleComparator.singlePrecisionScale()) : that.dailyAvgMoodScores != null) return false;
        if (dailyAvgHrv != null ? !DoubleComparator.isEqual(DoubleComparator.singlePrecisionScale(), dailyAvgHrv, that.dailyAvgHrv) : that.dailyAvgHrv != null) return false;
        if (dailyHrvLowerLimits != null ? !DoubleComparator.isEqual(DoubleComparator.singlePrecisionScale(), dailyHrvLowerLimits, that.dailyHrvLowerLimits) : that.dailyHrvLowerLimits != null) return false;
        if (dailyHrvUpperLimits != null ? !DoubleComparator.isEqual(DoubleComparator.singlePrecisionScale(), dailyHrvUpperLimits, that.dailyHrvUpperLimits) : that.dailyHrvUpperLimits != null) return false;
        // The Integer count lists are compared with exact List.equals.
        if (numOrthostaticTestsNeeded != null ? !numOrthostaticTestsNeeded.equals(that.numOrthostaticTestsNeeded) : that.numOrthostaticTestsNeeded != null)
            return false;
        return numMoodAnswersNeeded != null ? numMoodAnswersNeeded.equals(that.numMoodAnswersNeeded) : that.numMoodAnswersNeeded == null;
    }

    /**
     * Folds each field's List.hashCode with multiplier 31 in field order, with a null field
     * counting as 0.
     */
    @Override public int hashCode() {
        int result = dailyFeedback != null ? dailyFeedback.hashCode() : 0;
        result = 31 * result + (dailyAvgMoodScores != null ? dailyAvgMoodScores.hashCode() : 0);
        result = 31 * result + (dailyAvgHrv != null ? dailyAvgHrv.hashCode() : 0);
        result = 31 * result + (dailyHrvLowerLimits != null ? dailyHrvLowerLimits.hashCode() : 0);
        result = 31 * result + (dailyHrvUpperLimits != null ? dailyHrvUpperLimits.hashCode() : 0);
        result = 31 * result + (numOrthostaticTestsNeeded != null ? numOrthostaticTestsNeeded.hashCode() : 0);
        result = 31 * result + (numMoodAnswersNeeded != null ? numMoodAnswersNeeded.hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        return "BalanceInfo{" + "dailyFeedback=" + dailyFeedback + ", dailyAvgMoodScores=" + dailyAvgMoodScores
                + ", dailyAvgHrv=" + dailyAvgHrv + ", dailyHrvLowerLimits=" + dailyHrvLowerLimits + ", dailyHrvUpperLimits="
                + dailyHrvUpperLimits + ", numOrthostaticTestsNeeded=" + numOrthostaticTestsNeeded + ", numMoodAnswersNeeded="
                + numMoodAnswersNeeded + '}';
    }
}
