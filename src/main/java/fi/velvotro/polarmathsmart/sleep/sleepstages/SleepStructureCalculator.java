package fi.velvotro.polarmathsmart.sleep.sleepstages;

import fi.velvotro.polarmathsmart.sleep.sleepschedulesandfragmentation.Hypnogram;
import fi.velvotro.polarmathsmart.sleep.sleepschedulesandfragmentation.SleepQualityRate;
import fi.velvotro.polarmathsmart.sleep.sleepstages.model.DetectedSleepStages;
import fi.velvotro.polarmathsmart.sleep.sleepstages.model.LastNightSleepCycles;
import fi.velvotro.polarmathsmart.sleep.sleepstages.model.RespirationRate;
import fi.velvotro.polarmathsmart.sleep.sleepstages.model.SleepFeedbackInfo;
import fi.velvotro.polarmathsmart.sleep.sleepstages.model.SleepStageTimes;

import java.util.List;

/**
 * Sleep stage related merging of given input data to give easy-to-use analyzed sleep stage specific parameter values such as:
 * respiration rate values and sleep cycles.
 */
public interface SleepStructureCalculator {

    /**
     * Calculates sleep cycles settings when respiration and hypnogram data is given.
     * @param respirationRate        Respiration data
     * @param hypnogram              x and y values for sleep stages
     * @return LastNightSleepCycles object
     */
    LastNightSleepCycles calculateSleepCycles(RespirationRate respirationRate, Hypnogram hypnogram) throws IllegalArgumentException;

    /**
     * Calculate time in sleep stages when hypnogram data is given.
     * @param hypnogramY values for sleep stages
     * @return Time in sleep stages.
     */
    SleepStageTimes calculateTimeInSleepStages(List<Double> hypnogramY) throws IllegalArgumentException;

    /**
     * Detects rem and non rem stages with breathing data values when hypnogram data is given.
     * @param hypnogram           x and y values for sleep stages
     * @param respirationY        Respiration data values
     * @return Detected Rem and nonRem stages.
     */
    DetectedSleepStages detectRemAndNrem(Hypnogram hypnogram,List<Double> respirationY) throws IllegalArgumentException;

    /**
     * Normalizes respirationRate with hypnogram
     * @param hypnogram                     x and y values for sleep stages
     * @param respirationX                  Respiration data x values
     * @param respirationY                  Respiration data y values
     * @param offset                        respirationNormalizationOffset
     * @param respirationRateIntervalMean   respirationNormalizationMultiplier
     * @return Returns normalized respiration values
     */
    RespirationRate normalizeSleepRespirationRateStdDsData(Hypnogram hypnogram,List<Double> respirationX, List<Double> respirationY,
                                         double offset, double respirationRateIntervalMean) throws IllegalArgumentException;

    /**
     * Normalizes respirationRate with hypnogram
     * @param hypnogram                     x and y values for sleep stages
     * @param respirationX                  Respiration data x values
     * @param respirationY                  Respiration data y values
     * @param offset                        respirationNormalizationOffset
     * @param respirationRateIntervalMean   respirationNormalizationMultiplier
     * @return Returns normalized respiration values
     */
    RespirationRate normalizeSleepRespirationRateStdFullData(Hypnogram hypnogram,List<Double> respirationX, List<Double> respirationY,
                                         double offset, double respirationRateIntervalMean) throws IllegalArgumentException;

    /**
     * Calculates sleep structure feedback container.
     * @param hypnogram               x and y values for sleep stages
     * @param scheduleTarget          Schedule target
     * @param fragmentationTarget     Fragmentation target
     * @param sleepQualityRate        User sleep quality rating
     * @return Returns sleep feedback for schedule and fragmentation
     */
    SleepFeedbackInfo sleepStructureFeedbackMain(Hypnogram hypnogram, double scheduleTarget, double fragmentationTarget, SleepQualityRate sleepQualityRate) throws IllegalArgumentException;
}
