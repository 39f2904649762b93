package fi.velvotro.polarmathsmart.calories;

import fi.velvotro.polarmathsmart.types.ActivityClass;

import java.util.List;

/**
 * The three lists run parallel with one entry per sample. Heart rates lie within 0 to 256 and
 * energies within 0 to 32768.
 */
public interface DailyCaloriesCalculator {

    /**
     * @param heartRates Heart rates, value range is [0, 256], type is float.
     * @param energies Energy expenditures, value range is [0, 32768], type is float.
     * @param activityClasses Activity classes, value range is [0, 10]. Enum.
     * @param weight Weight in kg.
     * @return Daily calories calculation
     */
    DailyCaloriesResults calculateDailyCalories(List<Float> heartRates, List<Float> energies, List<ActivityClass> activityClasses, double weight);
}
