package fi.velvotro.polarmathsmart.sleep.sleepscore;

import fi.velvotro.polarmathsmart.sleep.sleepscore.model.SleepScore;

/**
 * Sleep Score Calculation
 */
public interface SleepScoreCalculator {

    /**
     * Calculate SleepScore with given input parameters
     * @param sleepTargetDuration Sleep target [minutes] - For example: 480.0
     * @param sleepDuration Measured sleep duration [minutes]
     * @param interruptedSleepRatio Interrupted sleep ratio in [%] - For example: 4.4134 [%]
     * @param efficiencyRatio Additional sleep ratio in [%] - For example: 10.7641 [%]
     * @param remSleepRatio REM sleep [%] - For example: 21.0432 [%]
     * @param deepSleepRatio Deep sleep [%] - For example: 16.9652 [%]
     * @param longInterruptionDuration Long interruption duration [minutes] - For example: 8.0
     * @param continuityIndex Sleep continuity
     * @return SleepScore object
     */
    SleepScore calculateSleepScore(double sleepTargetDuration, double sleepDuration,
                                   double interruptedSleepRatio, double efficiencyRatio,
                                   double remSleepRatio, double deepSleepRatio,
                                   double longInterruptionDuration, double continuityIndex);
}
