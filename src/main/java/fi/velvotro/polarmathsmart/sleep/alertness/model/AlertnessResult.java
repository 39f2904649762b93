/*
 * Bundles one alertness calculation's output into real and predicted parts: hourly results and
 * sleep gates for each, one raw result on the real side, and a list of grade-and-inertia entries
 * on the predicted side. Fields are final, but every list is stored and returned as given, with no
 * copying or null checks, so the caller and this object share them.
 */
package fi.velvotro.polarmathsmart.sleep.alertness.model;

import java.util.List;

/**
 * There is no equals or hashCode override, so two results with the same contents are equal only if
 * they are the same object.
 */
public class AlertnessResult {
    private final List<HourlyAlertnessResult> realHourlyAlertnessResults;
    private final List<HourlyAlertnessResult> predictedHourlyAlertnessResults;
    private final List<SleepGate> realSleepGateResults;
    private final List<SleepGate> predictedSleepGateResults;
    private final RawAlertnessResult realRawAlertnessResult;
    /**
     * Holds nested AlertnessGradeAndInertia entries, not whole RawAlertnessResult objects as the
     * real side does.
     */
    private final List<RawAlertnessResult.AlertnessGradeAndInertia> predictedAlertnessResults;

    /**
     * Arguments are stored as passed. A caller that keeps a list and modifies it changes what the
     * getters return.
     */
    public AlertnessResult(List<HourlyAlertnessResult> realHourlyAlertnessResults,
                           List<HourlyAlertnessResult> predictedHourlyAlertnessResults,
                           List<SleepGate> realSleepGateResults,
                           List<SleepGate> predictedSleepGateResults,
                           RawAlertnessResult realRawAlertnessResult,
                           List<RawAlertnessResult.AlertnessGradeAndInertia> predictedAlertnessResults) {
        this.realHourlyAlertnessResults = realHourlyAlertnessResults;
        this.predictedHourlyAlertnessResults = predictedHourlyAlertnessResults;
        this.realSleepGateResults = realSleepGateResults;
        this.predictedSleepGateResults = predictedSleepGateResults;
        this.realRawAlertnessResult = realRawAlertnessResult;
        this.predictedAlertnessResults = predictedAlertnessResults;
    }

    public List<HourlyAlertnessResult> getRealHourlyAlertnessResults() {
        return realHourlyAlertnessResults;
    }

    public List<HourlyAlertnessResult> getPredictedHourlyAlertnessResults() {
        return predictedHourlyAlertnessResults;
    }

    public List<SleepGate> getRealSleepGateResults() {
        return realSleepGateResults;
    }

    public List<SleepGate> getPredictedSleepGateResults() {
        return predictedSleepGateResults;
    }

    public RawAlertnessResult getRealRawAlertnessResult() {
        return realRawAlertnessResult;
    }

    public List<RawAlertnessResult.AlertnessGradeAndInertia> getPredictedAlertnessResults() {
        return predictedAlertnessResults;
    }
}
