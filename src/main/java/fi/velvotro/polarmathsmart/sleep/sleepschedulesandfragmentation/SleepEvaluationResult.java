package fi.velvotro.polarmathsmart.sleep.sleepschedulesandfragmentation;

/**
 * Sleep schedule and fragmentation evaluation, held by SleepFeedbackInfo.
 */
public class SleepEvaluationResult {
}
