/*
 * Declares the Recovery Pro calculations: cardio and muscle recovery levels from day-wise test
 * series, the balance between training load and recovery, readiness for several kinds of training,
 * and combined training advice. Results come back as types from the recoverypro.model package or,
 * in one case, as a plain String. Day-wise inputs travel as lists, and settings travel as enum
 * types. Validation and the computation itself are left to each implementor.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro;

import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model.BalanceInfo;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model.CardioRecoveryStatus;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model.Feedback;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model.HrvTestData;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model.HrvTestType;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model.MuscleRecoveryStatus;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model.ReadinessStatus;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model.RecoveryStatus;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model.TrainingAdviceAndStatus;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model.TrainingBackground;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model.RiskAssessment;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model.Validity;

import java.util.List;

public interface RecoveryProCalculator {

    /**
     * Takes a two-column HRV table, the HRV test type and one sick flag per entry. The declared
     * UnsupportedOperationException lets an implementor refuse a test type it cannot handle.
     */
    CardioRecoveryStatus calculateCardioRecoveryLevel(HrvTestData<Double> hrvTestData, HrvTestType type, List<Boolean> sickDays)
            throws IllegalArgumentException, UnsupportedOperationException;

    /**
     * Works from one value per entry, the mean of the two best jump tests, with the same kind of
     * sick-day flags as the cardio variant.
     */
    MuscleRecoveryStatus calculateMuscleRecoveryLevel(List<Double> meanOfTwoBestJumpTests, List<Boolean> sickDays)
            throws IllegalArgumentException;

    /**
     * Combines the HRV table with three daily questionnaire series and acute-to-chronic load
     * ratios. Training background and HRV test type are passed as settings, and sick and injury
     * flags come as separate lists.
     */
    BalanceInfo calculateBalanceBetweenTrainingLoadAndRecovery(HrvTestData<Double> hrvTestData, List<Integer> muscleSoreness,
                                                                             List<Integer> perceivedOverallFatigue,
                                                                             List<Integer> sleepQuality,
                                                                             List<Double> acuteToChronicLoadRatio,
                                                                             TrainingBackground background,
                                                                             HrvTestType type, List<Boolean> sickDays,
                                                                             List<Boolean> injuryDays)
            throws IllegalArgumentException, UnsupportedOperationException;

    /**
     * Declared to throw Throwable, so every caller has to catch or rethrow Throwable even when an
     * implementation only throws unchecked exceptions.
     */
    ReadinessStatus calculateReadinessForStrengthTraining(RecoveryStatus recoveryStatus, int age, int muscleSorenessGrade)
            throws Throwable;

    ReadinessStatus calculateReadinessForCardioTraining(RecoveryStatus recoveryStatus, int age, int fatigue);

    /**
     * Unlike the other readiness methods, this one returns a String, takes the load ratio as an
     * int and takes several further int flags.
     */
    String calculateReadinessForSpeedAndStrengthTraining(RecoveryStatus recoveryStatus,
                                                        int age,
                                                        int acuteToChronicLoadRatio,
                                                        int irregularRecoveryData,
                                                        int pass60sDuringTraining,
                                                        int passTwoMinutesAfterTraining);

    /**
     * Merges feedback, readiness and risk with total and non-exercise load and a validity value
     * into one advice-and-status result.
     */
    TrainingAdviceAndStatus calculateTlProTrainingAdviceAndStatus(Feedback feedback,
                                                                  ReadinessStatus readinessStatus,
                                                                  RiskAssessment riskAssessment,
                                                                  int totalLoad,
                                                                  int nonExercise,
                                                                  Validity validity);
}
