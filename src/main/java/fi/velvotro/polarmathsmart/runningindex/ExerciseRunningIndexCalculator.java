package fi.velvotro.polarmathsmart.runningindex;

import java.util.List;

/**
 * Heart rate, speed and cadence arrive as separate lists sampled every sampleIntervalSeconds.
 * Failure is reported through the checked RunningIndexCalculationException rather than through a
 * special result value.
 */
public interface ExerciseRunningIndexCalculator {
    /**
     * Estimates the running index of an exercise.
     *
     * @param sampleIntervalSeconds the time interval between consecutive samples.
     * @param maximumDesiredCalculationLatencySec maximum desired calculation latency.
     * @param minimumDesiredDetectionTimeSec minimum desired detection time.
     * @param chestHrsBpm Chest heart rate samples.
     * @param speedsKmh Speed samples.
     * @param cadences255Steps Cadence samples.
     * @return Exercise running index result.
     * @throws RunningIndexCalculationException Running index calculation failed.
     */
    ExerciseRunningIndexResult calculateRunningIndex(int sampleIntervalSeconds, int maximumDesiredCalculationLatencySec, int minimumDesiredDetectionTimeSec,
                                                     List<Integer> chestHrsBpm, List<Float> speedsKmh, List<Float> cadences255Steps) throws RunningIndexCalculationException;
}
