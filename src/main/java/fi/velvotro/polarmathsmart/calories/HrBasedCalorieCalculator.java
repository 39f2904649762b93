package fi.velvotro.polarmathsmart.calories;

import fi.velvotro.polarmathsmart.calories.model.CalibrationPointData;
import fi.velvotro.polarmathsmart.calories.model.HrBasedCalorie;
import fi.velvotro.polarmathsmart.calories.model.ModelParameter;

import java.util.List;

/**
 * calculateHrCalories accepts any Number sample type. It throws IllegalArgumentException for null
 * or empty samples, or for a modelType other than BASIC, EXTENDED or SWIM. Its a and b are the
 * model parameters that calculateHrCaloriesModelParameters derives from calibration data.
 */
public interface HrBasedCalorieCalculator
{
    /**
     * This method calculates calories using HR.
     *
     * @param hrSamples Heart rate min values.
     * @param age Age in years.
     * @param weight Weight in kg.
     * @param height Height in cm.
     * @param a Model parameter []
     * @param b Model parameter []
     * @param peakModel Peak model
     * @param modelType Model type
     * @return HRCalories
     * @throws IllegalArgumentException if hrSamples is null or empty or modelType is not one of 'BASIC', 'EXTENDED', 'SWIM'
     */
    <T extends Number> HrBasedCalorie calculateHrCalories(List<T> hrSamples, int age, double weight,
                                                          double height, double a, double b,
                                                          boolean peakModel, String modelType) throws IllegalArgumentException;

    /**
     * This method calculates HR Calories model parameters.
     *
     * @param age Age in years.
     * @param sportType sport type.
     * @param gender gender.
     * @param calibrationData calibration data.
     * @param maxHr max heart rate observed.
     * @return Model parameters a, b.
     * @throws IllegalArgumentException if calibrationData is null.
     */
    ModelParameter calculateHrCaloriesModelParameters(int age, int sportType, int gender, CalibrationPointData calibrationData, double maxHr)
            throws IllegalArgumentException;
}
