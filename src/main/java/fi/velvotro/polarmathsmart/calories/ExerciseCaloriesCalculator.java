package fi.velvotro.polarmathsmart.calories;

/**
 * All three methods return calories per minute from heart rate in bpm. The baro variant also takes
 * barometric altitude in meters.
 */
public interface ExerciseCaloriesCalculator {
    /**
     * Compute exercise calories per minute.
     *
     * @param hr Heart rate (beats per minute).
     * @return Exercise calories per minute.
     */
    double calculateEnergyPerMinute(float hr);

    /**
     * Compute exercise calories per minute including barometric correction.
     *
     * @param hr Heart rate (beats per minute).
     * @param altitude Barometric altitude (meters).
     * @return Exercise calories per minute.
     */
    double calculateEnergyPerMinuteBaro(float hr, float altitude);

    /**
     * Compute exercise calories per minute with extended calculation.
     *
     * @param hr Heart rate (beats per minute).
     * @return Exercise calories per minute.
     */
    double calculateEnergyPerMinuteExtended(float hr);
}
