/*
 * Implements the calculator by checking inputs on the Java side and then handing them to JNI
 * native methods, which compute and build the result objects. Each supported public method first
 * rejects null or empty inputs with IllegalArgumentException. It then unpacks the model types: the
 * HRV table is split into its two columns, and enums are reduced to their int values, so the
 * native side sees only lists and primitives. Two readiness methods always throw
 * UnsupportedOperationException. The class keeps no fields of its own.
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

public class RecoveryProCalculatorAndroidImpl implements RecoveryProCalculator {

    @Override
    public CardioRecoveryStatus calculateCardioRecoveryLevel(HrvTestData<Double> hrvTestData, HrvTestType type, List<Boolean> sickDays)
            throws IllegalArgumentException, UnsupportedOperationException {
        // Row count is checked before column count because getColumnLength reads the first row,
        // and on an empty table that read would throw IndexOutOfBoundsException. The table must
        // have exactly two columns, which the native call receives as separate lists.
        if (hrvTestData == null || hrvTestData.getRowLength() == 0 || hrvTestData.getColumnLength() != 2) {
            throw new IllegalArgumentException("NULL or empty HRV test data encountered.");
        }
        // Only null and emptiness are rejected; the number of sick flags is not compared with the
        // HRV row count.
        if (sickDays == null || sickDays.isEmpty()) {
            throw new IllegalArgumentException("NULL or empty sick days encountered.");
        }
        // Column 0 is passed as the native rmMeasurementTimes argument and column 1 as rmSSDs. Any
        // test type, NOT_AVAILABLE included, is forwarded as its int value.
        return native_calculateCardioRecoveryLevel(hrvTestData.getColumnData(0), hrvTestData.getColumnData(1), type.getValue(), sickDays);
    }

    @Override
    public MuscleRecoveryStatus calculateMuscleRecoveryLevel(List<Double> meanOfTwoBestJumpTests, List<Boolean> sickDays)
            throws IllegalArgumentException {
        if (meanOfTwoBestJumpTests == null || meanOfTwoBestJumpTests.isEmpty()) {
            throw new IllegalArgumentException("NULL or empty mean of two best jump tests encountered.");
        }
        if (sickDays == null || sickDays.isEmpty()) {
            throw new IllegalArgumentException("NULL or empty sick days encountered.");
        }
        // The jump-test list is passed unchanged as the native muscleRecoveryScore argument.
        return native_calculateMuscleRecoveryLevel(meanOfTwoBestJumpTests, sickDays);
    }

    @Override
    public BalanceInfo calculateBalanceBetweenTrainingLoadAndRecovery(HrvTestData<Double> hrvTestData, List<Integer> muscleSoreness,
                                                                      List<Integer> perceivedOverallFatigue, List<Integer> sleepQuality,
                                                                      List<Double> acuteToChronicLoadRatio, TrainingBackground background,
                                                                      HrvTestType type, List<Boolean> sickDays, List<Boolean> injuryDays)
            throws IllegalArgumentException, UnsupportedOperationException {
        // The same table rule applies as in the cardio method: rows are checked first, so an empty
        // table never reaches getColumnLength.
        if (hrvTestData == null || hrvTestData.getRowLength() == 0 || hrvTestData.getColumnLength() != 2) {
            throw new IllegalArgumentException("NULL or empty HRV test data encountered.");
        }
        // Each questionnaire, ratio and flag list is checked only for null or emptiness. Their
        // lengths are not compared with each other or with the HRV rows.
        if (muscleSoreness == null || muscleSoreness.isEmpty()) {
            throw new IllegalArgumentException("NULL or empty muscle soreness encountered.");
        }
        if (perceivedOverallFatigue == null || perceivedOverallFatigue.isEmpty()) {
            throw new IllegalArgumentException("NULL or empty perceived overall fatigue encountered.");
        }
        if (sleepQuality == null || sleepQuality.isEmpty()) {
            throw new IllegalArgumentException("NULL or empty sleep quality encountered.");
        }
        if (acuteToChronicLoadRatio == null || acuteToChronicLoadRatio.isEmpty()) {
            throw new IllegalArgumentException("NULL or empty acute to chronic load ratio encountered.");
        }
        if (sickDays == null || sickDays.isEmpty()) {
            throw new IllegalArgumentException("NULL or empty sick days encountered.");
        }
        if (injuryDays == null || injuryDays.isEmpty()) {
            throw new IllegalArgumentException("NULL or empty injury days encountered.");
        }
        // The test type is checked only after all list checks. A call with both an empty list and
        // a NOT_AVAILABLE type therefore reports the list.
        if (type.equals(HrvTestType.NOT_AVAILABLE)) {
            throw new IllegalArgumentException("Missing HRV test type.");
        }
        // The HRV table is split the same way as in the cardio method. Background and type are
        // reduced to int values, and every list is passed through in the order of the native
        // signature.
        return native_calculateBalanceBetweenTrainingLoadAndRecovery(hrvTestData.getColumnData(0),
                hrvTestData.getColumnData(1),
                muscleSoreness,
                perceivedOverallFatigue,
                sleepQuality,
                acuteToChronicLoadRatio,
                background.getValue(),
                type.getValue(),
                sickDays,
                injuryDays);
    }

    @Override
    public String calculateReadinessForSpeedAndStrengthTraining(RecoveryStatus recoveryStatus, int age, int acuteToChronicLoad,
                                                                int irregularData, int pass60sDuringTraining, int passTwoMinutesAfterTraining) {
        // Always throws, whatever the arguments, so callers of this implementation cannot obtain a
        // speed-and-strength readiness result.
        throw new UnsupportedOperationException("calculateReadinessForSpeedAndStrengthTraining are not supported.");
    }

    @Override
    public ReadinessStatus calculateReadinessForStrengthTraining(RecoveryStatus recoveryStatus, int age, int muscleSorenessGrade) throws Throwable {
        // Always throws UnsupportedOperationException, even though the signature would allow any
        // Throwable.
        throw new UnsupportedOperationException("calculateReadinessForStrengthTraining are not supported.");
    }

    @Override
    public ReadinessStatus calculateReadinessForCardioTraining(RecoveryStatus recoveryStatus, int age, int fatigue) {
        // The native side returns an int code, and ReadinessStatus.nameOf turns it back into the
        // enum. A null recoveryStatus fails here with NullPointerException before any native call
        // is made.
        return ReadinessStatus.nameOf(native_calculateReadinessForCardioTraining(recoveryStatus.getValue(), age, fatigue));
    }

    /**
     * -2 is outside every Feedback code, since NOT_AVAILABLE is -1, so a missing feedback reaches
     * native code as a value distinct from any enum constant. readinessStatus, riskAssessment and
     * validity must be non-null, because each is dereferenced for its int value.
     */
    @Override
    public TrainingAdviceAndStatus calculateTlProTrainingAdviceAndStatus(Feedback feedback, ReadinessStatus readinessStatus,
                                                                         RiskAssessment riskAssessment, int totalLoad, int nonExercise,
                                                                         Validity validity) {
        // -2 is passed when no feedback is given
        return native_calculateTlProTrainingAdviceAndStatus(feedback == null ? -2 : feedback.getValue(),
                readinessStatus.getValue(), riskAssessment.getValue(), totalLoad, nonExercise, validity.getValue());
    }

    /**
     * JNI entry point for the cardio level. Both lists come from getColumnData over the same rows,
     * so they always have equal length.
     */
    private native CardioRecoveryStatus native_calculateCardioRecoveryLevel(List<Double> rmMeasurementTimes, List<Double> rmSSDs, int type, List<Boolean> sickDays);

    /**
     * JNI entry point for the muscle level; it receives the jump-test means and sick flags as
     * given.
     */
    private native MuscleRecoveryStatus native_calculateMuscleRecoveryLevel(List<Double> muscleRecoveryScore, List<Boolean> sickDays);

    /**
     * Returns the raw readiness code; the public wrapper maps it back to ReadinessStatus.
     */
    private native int native_calculateReadinessForCardioTraining(int recoveryStatus, int age, int fatigue);

    /**
     * JNI entry point for the balance calculation; it receives the HRV columns, the questionnaire
     * series, the ratios, two enum codes and two flag lists.
     */
    private native BalanceInfo native_calculateBalanceBetweenTrainingLoadAndRecovery(List<Double> rmMeasurementTime, List<Double> rmSSDs,
                                                                                     List<Integer> muscleSoreness, List<Integer> perceivedOverallFatigue,
                                                                                     List<Integer> sleepQuality, List<Double> acuteToChronicLoadRatio,
                                                                                     int backgroundValue, int type, List<Boolean> sickDays, List<Boolean> injuryDays);

    /**
     * Every argument arrives as an int, with feedback already set to -2 when none was given.
     */
    private native TrainingAdviceAndStatus native_calculateTlProTrainingAdviceAndStatus(int feedback, int readinessStatus, int riskAssessment,
                                                                                        int totalLoad, int nonexercise, int validity);
}
