/*
 * Implements the energy-sources calculator by checking arguments in Java and handing the
 * computation to native code through JNI. Each public method converts its enum arguments to
 * ordinal ints and forwards everything else unchanged to a private native counterpart, returning
 * whatever that counterpart builds. Only calculateEnergySources validates its inputs. The class
 * holds no fields, so calls share no state and need no particular order.
 */
package fi.velvotro.polarmathsmart.nutritionandenergy.energysources;

import fi.velvotro.polarmathsmart.nutritionandenergy.energysources.model.EnergyDistributionPercentage;
import fi.velvotro.polarmathsmart.nutritionandenergy.energysources.model.HrVsCarbItem;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model.TrainingBackground;
import fi.velvotro.polarmathsmart.types.Gender;

import java.util.List;

/**
 * Each public call maps one-to-one onto a private native method with the same parameters, except
 * that enums are passed as ints.
 */
public class EnergySourcesCalculatorAndroidImpl implements EnergySourcesCalculator {

    /**
     * No setup is needed because the class has no fields, so one instance can be created once and
     * reused for any number of calls.
     */
    public EnergySourcesCalculatorAndroidImpl() {
        // Intentional
    }

    /**
     * Rejects bad input with IllegalArgumentException before any native call, so the native side
     * only sees non-empty sample lists, a non-zero weight and intakes within 0..255.
     */
    @Override
    public EnergyDistributionPercentage calculateEnergySources(final List<Double> hrSamples,
                                                               final List<Double> metSamples,
                                                               final double weight,
                                                               final double vo2Max,
                                                               final int age,
                                                               final Gender gender,
                                                               final int hrMax,
                                                               final int hrRest,
                                                               final int lastNumberOfDaysMetAverage,
                                                               final int energySourcesStartHour,
                                                               final int energySourcesEndHour,
                                                               final List<Integer> carbohydrateIntakes,
                                                               final TrainingBackground trainingBackground) throws IllegalArgumentException {

        // Null and empty are treated alike. The checks run in order, so with both lists empty the
        // message names the heart rate samples.
        if (hrSamples == null || hrSamples.isEmpty()) {
            throw new IllegalArgumentException("NULL or empty heart rate samples encountered.");
        }

        if (metSamples == null || metSamples.isEmpty()) {
            throw new IllegalArgumentException("NULL or empty MET samples encountered.");
        }

        // The test is exact equality, so 0.0 and -0.0 are rejected, while 1e-9 or a negative
        // weight passes through.
        if (weight == 0) {
            throw new IllegalArgumentException("Illegal weight: " + weight + ", divide by zero error");
        }

        // The list is iterated without a null check, so it and each element must be non-null.
        // Unboxing a null element throws NullPointerException rather than
        // IllegalArgumentException.
        for (Integer carbohydrateIntake : carbohydrateIntakes) {
            // Bounds are inclusive: 0 and 255 pass, -1 or 256 throws, and the first out-of-range
            // value ends validation.
            if (carbohydrateIntake < 0 || carbohydrateIntake > 255) {
                throw new IllegalArgumentException("The value of intake carbohydrate must be between 0 and 255.");
            }
        }

        // ordinal() follows enum declaration order, so reordering Gender or TrainingBackground
        // constants changes the integers the native code receives. Both arguments must be
        // non-null.
        return native_calculateEnergySources(hrSamples,
                metSamples,
                weight,
                vo2Max,
                age,
                gender.ordinal(),
                hrMax,
                hrRest,
                lastNumberOfDaysMetAverage,
                energySourcesStartHour,
                energySourcesEndHour,
                carbohydrateIntakes,
                trainingBackground.ordinal());

    }

    /**
     * No argument is checked here, so hours and weight reach the native code as given. Only gender
     * must be non-null, because ordinal() is called on it.
     */
    @Override
    public List<HrVsCarbItem> calculateHrVsCarbConsumptionCurve(final double weight,
                                                                final double vo2Max,
                                                                final int age,
                                                                final Gender gender,
                                                                final int hrMax,
                                                                final int hrRest,
                                                                final int lastNumberOfDaysMetAverage,
                                                                final int energySourcesStartHour,
                                                                final int energySourcesEndHour,
                                                                final boolean includeRecovery) {

        // The native result is returned as is, with no copying or filtering on the Java side.
        return native_calculateHrVsCarbConsumptionCurve(weight,
                vo2Max,
                age,
                gender.ordinal(),
                hrMax,
                hrRest,
                lastNumberOfDaysMetAverage,
                energySourcesStartHour,
                energySourcesEndHour,
                includeRecovery);
    }


    /**
     * A native method has no Java body. The JVM binds it through JNI, and a call throws
     * UnsatisfiedLinkError if no matching native symbol is loaded.
     */
    private native
    EnergyDistributionPercentage native_calculateEnergySources(final List<Double> hrSamples,
                                                               final List<Double> metSamples,
                                                               final double weight,
                                                               final double vo2Max,
                                                               final int age,
                                                               final int gender,
                                                               final int hrMax,
                                                               final int hrRest,
                                                               final int lastNumberOfDaysMetAverage,
                                                               final int energySourcesStartHour,
                                                               final int energySourcesEndHour,
                                                               final List<Integer> carbohydrateIntakes,
                                                               final int trainingBackground);

    /**
     * Takes gender as an ordinal, like the method above, and passes includeRecovery straight
     * through.
     */
    private native
    List<HrVsCarbItem> native_calculateHrVsCarbConsumptionCurve(final double weight,
                                                                final double vo2Max,
                                                                final int age,
                                                                final int gender,
                                                                final int hrMax,
                                                                final int hrRest,
                                                                final int lastNumberOfDaysMetAverage,
                                                                final int energySourcesStartHour,
                                                                final int energySourcesEndHour,
                                                                final boolean includeRecovery);
}
