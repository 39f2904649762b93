package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro;

import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model.AcuteToChronicLoad;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model.RiskAssessment;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model.TrainingStatus;

import java.util.List;

/**
 * Calculates A:c TL and interpretations for the calculated values.
 */
public interface AcuteToChronicLoadRatioCalculator
{

    /**
     * Calculates A:c TL values for the given input.
     *
     * @param trainingLoad Cardio training load values from which to calculate A:c TL values.
     * @return An {@link AcuteToChronicLoad} instance.
     * @throws IllegalArgumentException Thrown if input is not valid.
     */
    public AcuteToChronicLoad calculateAcuteToChronicTl(final List<Double> trainingLoad)
        throws IllegalArgumentException;

    /**
     * Calculates training status based on cardio training load.
     *
     * @param cardioTrainingLoad Cardio training load
     * @return Cardio training load status
     */
    public TrainingStatus calculateCardioTrainingLoadStatus(final double cardioTrainingLoad);

    /**
     * Calculates injury and illness risk assessment based on cardio training load.
     *
     * @param acuteTl Calculated acute training load
     * @param chronicTl Calculated chronic training load
     * @param acuteToChronicRatio Calculated acute to chronic load ratio
     * @return Risk assessment
     */
    public RiskAssessment calculateAToCInjuryAndIllnessRisk(final double acuteTl, final double chronicTl,
                                                            final double acuteToChronicRatio);
}
