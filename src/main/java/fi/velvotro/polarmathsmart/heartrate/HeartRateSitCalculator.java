package fi.velvotro.polarmathsmart.heartrate;

/**
 * The result in bpm depends only on walking heart rate and hrSitOffset.
 */
public interface HeartRateSitCalculator
{
    /**
     * @param   walkingHeartRate      walking heart rate [bpm]
     * @param   hrSitOffset           heart rate offset [bpm]
     * @returns sitting heart rate    sitting heart rate [bpm]
     */
    int calculateSittingHeartRate(int walkingHeartRate, int hrSitOffset);
}
