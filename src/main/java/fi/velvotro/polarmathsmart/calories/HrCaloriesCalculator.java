package fi.velvotro.polarmathsmart.calories;

import fi.velvotro.polarmathsmart.types.PmsSportId;

/**
 * Both change-point getters accept a null sportId and depend on the HR-BLE connection. The EE
 * change point is the largest EE in the first interval, and the HR change point is the smallest HR
 * in the second.
 */
public interface HrCaloriesCalculator {
    /**
     * Calculate HR calories
     *
     * @param heartRate Heart rate.
     * @return HR calories
     */
    float calculateHrCalories(short heartRate);

    /**
     * Get EE change point
     *
     * @param isHrConnect Is HR-BLE connected?
     * @param sportId Sport ID. null if not available.
     * @return EE change point, the largest EE when HR is in first interval
     */
    float getEeChangePoint(boolean isHrConnect, PmsSportId sportId);

    /**
     * Get HR change point
     *
     * @param isHrConnect Is HR-BLE connected?
     * @param sportId Sport ID. null if not available.
     * @return HR change point, the smallest HR when EE is in second interval
     */
    float getHrChangePoint(boolean isHrConnect, PmsSportId sportId);
}
