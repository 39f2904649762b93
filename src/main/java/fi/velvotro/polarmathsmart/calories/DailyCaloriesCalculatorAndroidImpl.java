package fi.velvotro.polarmathsmart.calories;

import fi.velvotro.polarmathsmart.types.ActivityClass;

import java.util.List;

public class DailyCaloriesCalculatorAndroidImpl implements DailyCaloriesCalculator {
    @Override
    public DailyCaloriesResults calculateDailyCalories(List<Float> heartRates, List<Float> energies, List<ActivityClass> activityClasses,
                                                       double weight) {

        // Mismatched list lengths give all-zero results instead of an exception. Null lists throw
        // NullPointerException here.
        if (heartRates.size() != energies.size() || heartRates.size() != activityClasses.size()) {
            DailyCaloriesResults results = new DailyCaloriesResults();
            results.setBmrCalories(0.f);
            results.setActivityCalories(0.f);
            results.setExerciseCalories(0.f);
            return results;
        }

        float hrs[] = new float[heartRates.size()];
        float ees[] = new float[heartRates.size()];
        // Sizing by activityClasses matches hrs, because the check above made all lengths equal.
        byte classes[] = new byte[activityClasses.size()];

        for (int i = 0; i < heartRates.size(); ++i) {
            hrs[i] = heartRates.get(i);
            ees[i] = energies.get(i);
            // The ordinals fit in a byte because the documented classes range from 0 to 10. A null
            // element fails when unboxed or when ordinal() is called.
            classes[i] = (byte)activityClasses.get(i).ordinal();
        }

        return native_calculateDailyCalories(hrs, ees, classes, weight);
    }

    /**
     * hrs, HRs (floats). Value range is [0, 256].
     * ees, EEs (floats). Value range is [0, 32768].
     * classes, Activity classes (bytes). Value range is [0, 10].
     * return DailyCaloriesResults which have BMR, Activity and Exercise calories values.
     * Calculates daily calories consumption.
     */
    private native DailyCaloriesResults native_calculateDailyCalories(float[] hrs, float[] ees, byte[] classes, double weight);
}
