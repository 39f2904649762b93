/*
 * Implements the acute-to-chronic load calculator by handing every call to a private native method
 * of the same instance. The load series goes to native code as a Java list and comes back as a
 * finished AcuteToChronicLoad. The status and risk calls get back a plain int, which the Java side
 * turns into its enum through nameOf, so the native int codes and those enums must stay in step.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro;

import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model.AcuteToChronicLoad;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model.RiskAssessment;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model.TrainingStatus;

import java.util.List;

public class AcuteToChronicLoadRatioCalculatorAndroidImpl implements AcuteToChronicLoadRatioCalculator
{
    @Override
    public AcuteToChronicLoad calculateAcuteToChronicTl(final List<Double> trainingLoad) throws IllegalArgumentException
    {
        // Java makes no checks on the list here, so an IllegalArgumentException for bad input can
        // only come from the native side.
        return native_calculateAcuteToChronicTl(trainingLoad);
    }

    @Override
    public TrainingStatus calculateCardioTrainingLoadStatus(final double cardioTrainingLoad)
    {
        return TrainingStatus.nameOf(native_calculateCardioTrainingLoadStatus(cardioTrainingLoad));
    }

    @Override
    public RiskAssessment calculateAToCInjuryAndIllnessRisk(final double acuteTl, final double chronicTl, final double acuteToChronicRatio)
    {
        return RiskAssessment.nameOf(native_calculateAToCInjuryAndIllnessRisk(acuteTl, chronicTl, acuteToChronicRatio));
    }

    /**
     * These bodies live in native code, and calling one before the library that defines it is
     * loaded makes the JVM throw UnsatisfiedLinkError.
     */
    private native AcuteToChronicLoad native_calculateAcuteToChronicTl(final List<Double> trainingLoad);

    private native int native_calculateCardioTrainingLoadStatus(final double cardioTrainingLoad);

    private native int native_calculateAToCInjuryAndIllnessRisk(final double acuteTl, final double chronicTl, final double acuteToChronicRatio);
}
