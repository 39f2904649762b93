package fi.velvotro.polarmathsmart.calories;

import fi.velvotro.polarmathsmart.calories.model.CalorieAccumulation;
import fi.velvotro.polarmathsmart.types.Gender;

import java.util.List;

/**
 * Converts between per-interval calories and MET values for a user with a given gender, weight in
 * kg and height in cm. intervalSamplesInMinutes sets how long one sample spans: 1 makes each entry
 * a minute and 60 makes each entry an hour, so one day is 1440 or 24 entries. Source lists carry
 * one flag per sample, 0 for interpolated data and 1 for measured data. exerciseOns also carries
 * one flag per sample, 1 while exercise is on and 0 otherwise. Outputs have the same length as the
 * input. divideMetsToCaloriesCategories returns a CalorieAccumulation holding total, BMR, activity
 * and exercise series instead of a single list. The Android implementation rejects empty data and
 * null auxiliary lists with IllegalArgumentException, and it accepts an empty auxiliary list in
 * place of one flag per sample.
 */
public interface CalorieMetConversion
{
    /**
     * This method calculates MET values from calories values.
     *
     * @param calories caloriesValues array with calories consumed during minute unit. Size of this array depends
     *                 on parameters intervalSamplesInMinutes and totalSamplesInMinutes.
     * @param intervalSamplesInMinutes duration of minutes where kcalMinDataLength is. If this parameter is set to 1
     *                                 size of the array is same amount of minutes as totalSamplesInMinutes. If this
     *                                 parameter is set to 60 size of array is same amount of hours as totalSamplesInMinutes is.
     * @param gender gender User's gender.
     * @param weight weight User's weight in kilograms.
     * @param height height User's height in centimeters.
     * @param calorieSources ksources Array telling sources for caloriesValues data. For values 0=real data, interpolated
     *                       and  1=real data not interpolated. Size of the array must be the same in sourceMets and caloriesValues.
     *                       Use NULL for this input parameter if sources are not known.
     * @return The returned array size is the same than kcalMin but MET units. The size of output array is
     * the same than input array being mets data. NULL if error.
     */
    List<Double> calculateMetsFromCalories(List<Double> calories, int intervalSamplesInMinutes, Gender gender, double weight, double height,
                                           List<Integer> /* 0, 1 */ calorieSources);

    /**
     * This method calculates calories values from MET values.
     *
     * @param mets array with MET values. Size of this array depends on parameters intervalSamplesInMinutes and totalSamplesInMinutes.
     * @param intervalSamplesInMinutes duration of minutes where metDataLength is. If this parameter is set to 1 size of the array is same
     *                                 amount of minutes as totalSamplesInMinutes. If this parameter is set to 60 size of array is same amount
     *                                 of hours as totalSamplesInMinutes is.
     * @param gender gender values of the user: 0 = male, 1 = female
     * @param weight weight of the user in kg.
     * @param height height of the user in cm.
     * @param metSources sourceOfMets Array. For values 0=real data, interpolated and 1=real data not interpolated.
     *                   Size of the array must be the same in sourceMets and mets. Use NULL for this input parameter
     *                   if sources are not known.
     * @return The returned array size is the same than mets but calorie units. Size of output array is
     * the same than input array being mets data. NULL if error.
     */
    List<Double> calculateCaloriesFromMets(List<Double> mets, int intervalSamplesInMinutes, Gender gender, double weight, double height,
                                           List<Integer> metSources);

    /**
     * This method calculates calories values from MET values.
     *
     * @param mets array with MET values. Size of this array depends on parameters intervalSamplesInMinutes and totalSamplesInMinutes.
     * @param intervalSamplesInMinutes duration of minutes where metDataLength is. If this parameter is set to 1 size of the array is same
     *                                 amount of minutes as totalSamplesInMinutes. If this parameter is set to 60 size of array is same amount
     *                                 of hours as totalSamplesInMinutes is.
     * @param gender gender values of the user: 0 = male, 1 = female
     * @param weight weight of the user in kg.
     * @param height height of the user in cm.
     * @param metSources sourceOfMets Array. For values 0=real data, interpolated and 1=real data not interpolated.
     *                   Size of the array must be the same in sourceMets and mets. Use NULL for this input parameter
     *                   if sources are not known.
     * @param exerciseOns  Array for notifying exercise on/off. 1 for on-state, 0 for off-stage.
     *                     Size of the array must be the same as mets.
     *
     * @return return values of Object CalorieAccumulation
     * TOTAL_CALORIES calorie accumulation vector in kcal
     * BMR_CALORIES calorie accumulation vector for BMR calories
     * ACTIVITY_CALORIES calorie accumulation vector for activity calories
     * EXERCISE_CALORIES calorie accumulation vector for exercise calories
     * * NULL if error
     */
    CalorieAccumulation divideMetsToCaloriesCategories(List<Double> mets, int intervalSamplesInMinutes, Gender gender, double weight, double height,
                                                       List<Integer> metSources, List<Integer> exerciseOns);
}
