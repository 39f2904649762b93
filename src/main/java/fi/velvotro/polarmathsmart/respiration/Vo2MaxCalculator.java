package fi.velvotro.polarmathsmart.respiration;

import fi.velvotro.polarmathsmart.types.Gender;

/**
 * Calculates a default VO2max from user information.
 */
public interface Vo2MaxCalculator {
    /**
     * Calculates default VO2max based on given user information.
     *
     * @param age User age.
     * @param gender User gender.
     * @param height User height.
     * @param weight User weight.
     * @return Default VO2max.
     */
    int getDefaultVo2Max(int age, Gender gender, double height, double weight);
}
