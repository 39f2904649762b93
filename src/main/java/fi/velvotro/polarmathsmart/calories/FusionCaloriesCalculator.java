package fi.velvotro.polarmathsmart.calories;

/**
 * updateChangePoints takes pairs of heart rate and per-minute energy. calculateFusionCalories
 * returns calories per minute and also depends on whether HR-BLE is connected.
 */
public interface FusionCaloriesCalculator {
    /**
     * Updates calculator with data point.
     *
     * @param heartRate Heart rate.
     * @param energy Energy expenditure per minute.
     */
    void updateChangePoints(float heartRate, float energy);

    /**
     * Compute fusion calories per minute.
     *
     * @param hr Heart rate.
     * @param activityFactor Activity factor.
     * @param dailyActivityValueClass Daily activity value class.
     * @param isHrConnect Is HR-BLE connected?
     * @return Fusion calories per minute.
     */
    float calculateFusionCalories(
            float hr,
            float activityFactor,
            short dailyActivityValueClass,
            boolean isHrConnect);
}
