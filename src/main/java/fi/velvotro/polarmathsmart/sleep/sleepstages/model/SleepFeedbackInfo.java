/*
 * Bundles a sleep evaluation result with the stage times into a single value for feedback. Either
 * field may be null, because equals and hashCode go through Objects.equals and Objects.hash, which
 * accept nulls. Stage times compare exactly through SleepStageTimes.equals, while the evaluation
 * result uses its own equals.
 */
package fi.velvotro.polarmathsmart.sleep.sleepstages.model;

import fi.velvotro.polarmathsmart.sleep.sleepschedulesandfragmentation.SleepEvaluationResult;

import java.util.Objects;

public class SleepFeedbackInfo {

    private SleepEvaluationResult sleepEvaluationResult;
    private SleepStageTimes sleepStageTimes;

    public SleepFeedbackInfo(final SleepEvaluationResult sleepEvaluationResult,
                             final SleepStageTimes sleepStageTimes) {
        this.sleepEvaluationResult = sleepEvaluationResult;
        this.sleepStageTimes = sleepStageTimes;
    }

    public SleepEvaluationResult getSleepEvaluationResult() {
        return sleepEvaluationResult;
    }

    public SleepStageTimes getSleepStageTimes() {
        return sleepStageTimes;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final SleepFeedbackInfo that = (SleepFeedbackInfo) o;
        return Objects.equals(sleepEvaluationResult, that.sleepEvaluationResult) &&
                Objects.equals(sleepStageTimes, that.sleepStageTimes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sleepEvaluationResult, sleepStageTimes);
    }

    @Override
    public String toString() {
        // Field names are left out: the two parts print with their own toString, separated by a
        // semicolon and a space, and a null part prints as "null".
        return "SleepFeedbackInfo{" +
                 sleepEvaluationResult + "; " + sleepStageTimes + '}';
    }
}
