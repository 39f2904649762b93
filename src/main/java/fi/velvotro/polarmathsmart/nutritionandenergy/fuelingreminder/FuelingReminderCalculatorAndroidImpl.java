/*
 * Forwards two fueling calculations to native code, turning the Gender and TrainingBackground
 * enums into their ordinal ints on the way. The cumulative calculation first checks its sample
 * lists and weight, throwing IllegalArgumentException before any native call. The reminder-only
 * calculation forwards its arguments without checks. Both return result objects built by the
 * native side.
 */
package fi.velvotro.polarmathsmart.nutritionandenergy.fuelingreminder;

import fi.velvotro.polarmathsmart.nutritionandenergy.energysources.model.HrVsCarbItem;
import fi.velvotro.polarmathsmart.nutritionandenergy.fuelingreminder.model.EnergyNutrientsResults;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model.TrainingBackground;
import fi.velvotro.polarmathsmart.types.Gender;

import java.util.List;

public class FuelingReminderCalculatorAndroidImpl implements FuelingReminderCalculator {

    @Override
    public EnergyNutrientsResults calculateCumulativeEnergySourcesAndFuelingReminder(List<Integer> hrSamples,
                                                                                     List<Double> metSamples,
                                                                                     double weight, double height, int age, Gender gender, int maxHr,
                                                                                     int restingHr, int vo2Max, int fitnessLevel, int trainingsPerWeek,
                                                                                     TrainingBackground background, double c2hPerformanceChangePercentage, List<Boolean> fastingHourList, int simulatedSessionDuration) throws IllegalArgumentException {
        // Empty lists are rejected as well as null, so the native code always receives at least
        // one heart rate sample and one MET sample.
        if (hrSamples == null || hrSamples.isEmpty()) {
            throw new IllegalArgumentException("NULL or empty heart rate samples encountered.");
        }
        if (metSamples == null || metSamples.isEmpty()) {
            throw new IllegalArgumentException("NULL or empty MET samples encountered.");
        }

        // Only a weight equal to zero is rejected, and -0.0 also compares equal to 0; negative
        // weights pass through to the native call.
        if (weight == 0) {
            throw new IllegalArgumentException("Illegal weight: " + weight + ", divide by zero error");
        }
        // gender and background are dereferenced only after the checks above, so a null enum gives
        // a NullPointerException rather than an IllegalArgumentException. Ordinals follow
        // declaration order, so reordering either enum changes the ints the native code receives.
        // height and fastingHourList are passed on unchecked.
        return native_calculateCumulativeEnergySourcesAndFuelingReminder(hrSamples, metSamples,
                weight, height, age, gender.ordinal(), maxHr, restingHr, vo2Max, fitnessLevel,
                trainingsPerWeek, background.ordinal(), c2hPerformanceChangePercentage, fastingHourList, simulatedSessionDuration);
    }

    @Override
    public FuelingReminderResults calculateFuelingReminder(List<Integer> hrSamples, List<Double> metSamples, int age, List<HrVsCarbItem> hrVsFatCarbParameters, double weight, TrainingBackground trainingBackground, int maxHr, int restingHr, int vo2Max, double mlVo2Kg, double tau, Gender gender, double c2hPerformanceChangePercentage) {
        // Nothing is validated here: null or empty lists reach the native code, and a null
        // trainingBackground or gender throws NullPointerException at ordinal().
        return native_calculateFuelingReminder(hrSamples, metSamples,
                age, hrVsFatCarbParameters, weight,
                trainingBackground.ordinal(), maxHr, restingHr,
                vo2Max, mlVo2Kg, tau, gender.ordinal(),
                c2hPerformanceChangePercentage);
    }

    /**
     * Implemented outside Java; a call before the matching native library is loaded throws
     * UnsatisfiedLinkError.
     */
    private native EnergyNutrientsResults native_calculateCumulativeEnergySourcesAndFuelingReminder(List<Integer> hrSamples, List<Double> metSamples, double weight,
                                                                                                       double height, int age, int gender, int maxHr,
                                                                                                       int restingHr, int vo2Max, int fitnessLevel, int trainingsPerWeek,
                                                                                                       int background, double c2hPerformanceChangePercentage, List<Boolean> fastingHours, int simulatedSessionDuration);

    /**
     * Takes precomputed hrVsFatCarbParameters, mlVo2Kg and tau in place of height, fitness level
     * and weekly trainings, with enums again given as ordinals.
     */
    private native FuelingReminderResults native_calculateFuelingReminder(List<Integer> hrSamples, List<Double> metSamples,
                                                                            int age, List<HrVsCarbItem> hrVsFatCarbParameters, double weight,
                                                                            int trainingBackground, int maxHr, int restingHr,
                                                                            int vo2Max, double mlVo2Kg, double tau, int gender,
                                                                            double c2hPerformanceChangePercentage);
}
