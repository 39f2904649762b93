package fi.velvotro.polarmathsmart.runningindex;

/**
 * Calculate Running Index and estimate race performances from it.
 */
public interface RunningIndexCalculator extends ExerciseRunningIndexCalculator {
    /**
     * Returns estimates for race performances corresponding to a Running Index value.
     *
     * @param runningIndex A Running Index value.
     * @return Race performance estimates for the provided Running Index.
     */
    RacePerformanceEstimates estimateRacePerformancesFromRunningIndex(short runningIndex);
}
