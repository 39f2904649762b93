package fi.velvotro.polarmathsmart.calories;

import fi.velvotro.polarmathsmart.calories.model.CalorieAccumulation;
import fi.velvotro.polarmathsmart.types.Gender;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the list arguments in Java before handing them to native code, so malformed input
 * surfaces as IllegalArgumentException instead of reaching the native side.
 */
public class CalorieMetConversionAndroidImpl implements CalorieMetConversion
{
    @Override
    public List<Double> calculateMetsFromCalories(List<Double> calories,
                                                  int intervalSamplesInMinutes,
                                                  Gender gender,
                                                  double weight,
                                                  double height,
                                                  List<Integer> calorieSources)
    {
        // Empty input is rejected up front, because every conversion needs at least one sample.
        if (calories == null || calories.isEmpty())
        {
            throw new IllegalArgumentException("NULL or empty data for kcalMin data.");
        }

        // A sources list is mandatory but may be empty, which skips the length check. A non-empty
        // list must run parallel to calories: 60 calorie samples need exactly 60 source flags, or
        // none.
        if (calorieSources == null || (calorieSources.size() > 0 && calories.size() != calorieSources.size()))
        {
            throw new IllegalArgumentException("sourceOfMets is NULL or length of kcalMin data and source Of METs must be equal.");
        }

        // Native code takes gender as 0 for MALE and 1 otherwise, so every other constant, and
        // null, becomes 1.
        return native_calculateMetsFromCalories(calories, intervalSamplesInMinutes, gender == Gender.MALE ? 0 : 1, weight, height, calorieSources);
    }

    @Override
    public List<Double> calculateCaloriesFromMets(List<Double> mets, int intervalSamplesInMinutes, Gender gender, double weight, double height,
                                                  List<Integer> metSources)
    {

        // Empty MET input is rejected before any native work.
        if (mets == null || mets.isEmpty())
        {
            throw new IllegalArgumentException("NULL or empty data for MET data.");
        }

        // The same rule as for calories: sources must be non-null, and either empty or exactly as
        // long as mets.
        if (metSources == null || (metSources.size() > 0 && mets.size() != metSources.size()))
        {
            throw new IllegalArgumentException("sourceOfMets is NULL or length of MET data and source Of METs must be equal.");
        }

        // Converting calories alone needs no exercise state, so an empty list is sent. An empty
        // list also passes the length rule used in divideMetsToCaloriesCategories.
        final List<Integer> exerciseOns = new ArrayList<>();

        // Only the total series of the accumulation is returned; the other categories are
        // discarded. A null accumulation from native code gives null, as the contract says.
        final CalorieAccumulation accumulation = native_calculateCaloriesFromMets(mets, intervalSamplesInMinutes, gender == Gender.MALE ? 0 : 1, weight, height, metSources, exerciseOns);
        return accumulation != null ? accumulation.getTotal() : null;
    }

    @Override
    public CalorieAccumulation divideMetsToCaloriesCategories(List<Double> mets, int intervalSamplesInMinutes, Gender gender, double weight, double height,
                                                              List<Integer> metSources, List<Integer> exerciseOns)
    {

        // Empty MET input is rejected before any native work.
        if (mets == null || mets.isEmpty())
        {
            throw new IllegalArgumentException("NULL or empty data for MET data.");
        }

        if (metSources == null || (metSources.size() > 0 && mets.size() != metSources.size()))
        {
            throw new IllegalArgumentException("sourceOfMets is NULL or length of MET data and source Of METs must be equal.");
        }

        // exerciseOns follows the same rule as sources: it must be non-null, and either empty or
        // one flag per MET sample.
        if (exerciseOns == null || (exerciseOns.size() > 0 && mets.size() != exerciseOns.size()))
        {
            throw new IllegalArgumentException("exerciseOns is NULL or length of MET data and exerciseOns must be equal.");
        }

        // The same native call as in calculateCaloriesFromMets, but the whole accumulation is
        // returned so callers get every category.
        return native_calculateCaloriesFromMets(mets, intervalSamplesInMinutes, gender == Gender.MALE ? 0 : 1, weight, height, metSources, exerciseOns);
    }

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
     * @param calorieSources ksources Array telling sources for caloriesValues data. For values 0=real data, interpolated and
     *                       1=real data not interpolated. Size of the array must be the same in sourceMets and caloriesValues.
     *                       Use NULL for this input parameter if sources are not known.
     * @return The returned array size is the same than kcalMin but MET units. The size of output array is
     * the same than input array being mets data. NULL if error.
     */
    private native List<Double> native_calculateMetsFromCalories(List<Double> calories,
                                                                int intervalSamplesInMinutes,
                                                                int gender,
                                                                double weight,
                                                                double height,
                                                                List<Integer> calorieSources);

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
    private native CalorieAccumulation native_calculateCaloriesFromMets(List<Double> mets,
                                                                                   int intervalSamplesInMinutes,
                                                                                   int gender,
                                                                                   double weight,
                                                                                   double height,
                                                                                   List<Integer> metSources,
                                                                                   List<Integer> exerciseOns);
}
