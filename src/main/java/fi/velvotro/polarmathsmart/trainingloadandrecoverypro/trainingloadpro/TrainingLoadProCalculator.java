/*
 * Declares the training load calculations: cardio load from heart rate, speed, exercise and user
 * data; muscle load from a tissue impact series; perceived load from an RPE scale and a duration;
 * and an interpretation of one session's load against ninety days of history.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro;

import fi.velvotro.polarmathsmart.calories.model.CalibrationPointData;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model.CardiovascularLoad;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model.ExerciseHardness;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model.PhysicalExercise;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model.RpeScale;
import fi.velvotro.polarmathsmart.types.Gender;

import java.util.List;

public interface TrainingLoadProCalculator
{
    /**
     * Returns the total, activity and per-exercise cardio loads in one CardiovascularLoad; the
     * Android implementation passes gender on only as a female flag, so any other value, null
     * included, counts as not female.
     */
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
                                                  final int hrMax6A) throws IllegalArgumentException;

    public double calculateMuscleLoad(final List<Double> tissueImpactSerie);

    public double calculateExercisePerceivedLoad(final RpeScale rpeScale,
                                                 final double durationInMinutes);

    /**
     * Returns an ExerciseHardness, holding an interpretation plus an average and a new average of
     * ninety-day session load, computed from the ninety-day load, the list of ninety-day exercise
     * loads and the incremented exercise load.
     */
    public ExerciseHardness calculateTrainingSessionLoadInterpretation(final double last90dLoad,
                                                                       final List<Double> last90dExerciseLoads,
                                                                       final double incrementedExerciseLoad) throws IllegalArgumentException;


}
