/*
 * Implements the training load calculations as thin wrappers over private native methods of the
 * same instance. Each public method reshapes its arguments only where the native signature
 * differs, turning the Gender into a boolean and the RPE scale into its int value, and returns
 * whatever object or number the native code builds. Lists go across as Java objects, so the native
 * side reads them directly and the Java side neither copies nor checks them.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro;

import fi.velvotro.polarmathsmart.calories.model.CalibrationPointData;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model.CardiovascularLoad;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model.ExerciseHardness;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model.PhysicalExercise;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model.RpeScale;
import fi.velvotro.polarmathsmart.types.Gender;

import java.util.List;

public class TrainingLoadProCalculatorAndroidImpl implements TrainingLoadProCalculator
{
    @Override
    public CardiovascularLoad calculateCardioLoad(final List<Integer> heartRateData,
                                                  final List<Double> speedData,
                                                  final PhysicalExercise exercise,
                                                  final int durationInSeconds,
                                                  final double weightInKgs,
                                                  final double heightInCm,
                                                  final Gender gender,
                                                  final int ageInYears,
                                                  final int maximumHeartRate,
                                                  final int restingHeartRate,
                                                  final CalibrationPointData calibrationPointData,
                                                  final int hrMax6A) throws IllegalArgumentException
    {
        // Arguments go across in declared order, and a reorder on either side would silently swap
        // same-typed values such as the int age and heart rate parameters, which the compiler
        // cannot catch; gender == Gender.FEMALE is true only for FEMALE, so null or any other
        // value sends false without throwing.
        return native_calculateCardioLoad(heartRateData,
                                          speedData,
                                          exercise,
                                          durationInSeconds,
                                          weightInKgs,
                                          heightInCm,
                                          gender == Gender.FEMALE,
                                          ageInYears,
                                          maximumHeartRate,
                                          restingHeartRate,
                                          calibrationPointData,
                                          hrMax6A
                                          );
    }
    @Override
    public double calculateExercisePerceivedLoad(final RpeScale rpeScale, final double durationInMinutes)
    {
        // The RPE scale goes across as its int from getValue, so a null rpeScale throws
        // NullPointerException here before native code runs; the native side sees only that number
        // and the duration in minutes.
        return native_calculateExercisePerceivedLoad(rpeScale.getValue(), durationInMinutes);
    }

    @Override
    public double calculateMuscleLoad(final List<Double> tissueImpactSerie)
    {
        // The tissue impact series goes to native code unchanged, and the result is a plain double
        // with no status attached.
        return native_calculateMuscleLoad(tissueImpactSerie);
    }

    @Override
    public ExerciseHardness calculateTrainingSessionLoadInterpretation(final double last90dLoad,
                                                                       final List<Double> last90dExerciseLoads,
                                                                       final double incrementedExerciseLoad) throws IllegalArgumentException
    {
        // Native code builds and returns the ExerciseHardness itself, so this method applies no
        // Java-side mapping to its interpretation.
        return native_calculateTrainingSessionLoadInterpretation(last90dLoad, last90dExerciseLoads, incrementedExerciseLoad);
    }

    /**
     * Mirrors the public cardio load call except for the boolean isFemale; since it returns a
     * CardiovascularLoad, native code has to construct that object through JNI, and any Java
     * exception it raises reaches the caller of the public method.
     */
    private native CardiovascularLoad native_calculateCardioLoad(final List<Integer> heartRateData,
                                                                 final List<Double> speedData,
                                                                 final PhysicalExercise exercise,
                                                                 final int durationInSeconds,
                                                                 final double weightInKgs,
                                                                 final double heightInCm,
                                                                 final boolean isFemale,
                                                                 final int ageInYears,
                                                                 final int maximumHeartRate,
                                                                 final int restingHeartRate,
                                                                 final CalibrationPointData calibrationPointData,
                                                                 final int hrMax6A);


    /**
     * Calling any of these native methods before the library defining them is loaded throws
     * UnsatisfiedLinkError at the first call.
     */
    private native double native_calculateMuscleLoad(final List<Double> tissueImpactSerie);
    /**
     * Takes the RPE scale as the int from RpeScale.getValue, matching the conversion in
     * calculateExercisePerceivedLoad.
     */
    private native double native_calculateExercisePerceivedLoad(final int rpeScale, final double durationInMinutes);
    private native ExerciseHardness native_calculateTrainingSessionLoadInterpretation(final double last90dLoad,
                                                            final List<Double> last90dExerciseLoads,
                                                            final double incrementedExerciseLoad);
}
