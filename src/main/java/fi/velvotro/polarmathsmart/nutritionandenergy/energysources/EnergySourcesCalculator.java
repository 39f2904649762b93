package fi.velvotro.polarmathsmart.nutritionandenergy.energysources;

import fi.velvotro.polarmathsmart.nutritionandenergy.energysources.model.EnergyDistributionPercentage;
import fi.velvotro.polarmathsmart.nutritionandenergy.energysources.model.HrVsCarbItem;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model.TrainingBackground;
import fi.velvotro.polarmathsmart.types.Gender;

import java.util.List;

/**
 * Interface defining method for calculating fat, carbohydrate and protein consumptions.
 */

public interface EnergySourcesCalculator {

    /**
     * Method to calculate fat, carbohydrate and protein consumption percentage.
     * @param hrSamples List of HR data sampled in every minute.
     * @param metSamples List of MET data sampled in every minute.
     * @param weight weight of the user, kg.
     * @param vo2Max user's VO2max , mL/kg/min 
     * @param age age of the user, years.
     * @param gender {@link Gender}
     * @param hrMax max heart rate, bpm.
     * @param hrRest resting heart rate, bpm.
     * @param lastNumberOfDaysMetAverage last number of days metAverage.
     * @param energySourcesStartHour Start hour of the digit, must be bigger than or equal to 0, and smaller than 24.
     * @param energySourcesEndHour End hour of the digit, must be smaller than and not equal to energySourcesStartHour, and bigger than 0.
     * @param carbohydrateIntakes carbohydrate values within 24 hours form 0 to 255.
     * @param trainingBackground {@link TrainingBackground}.
     * @return EnergyDistributionPercentage.   {@link EnergyDistributionPercentage}
     * @throws IllegalArgumentException E.g. or empty hrSamples.
     */
    EnergyDistributionPercentage calculateEnergySources(List<Double> hrSamples,
                                                        List<Double> metSamples,
                                                        double weight,
                                                        double vo2Max,
                                                        int age,
                                                        Gender gender,
                                                        int hrMax,
                                                        int hrRest,
                                                        int lastNumberOfDaysMetAverage,
                                                        int energySourcesStartHour,
                                                        int energySourcesEndHour,
                                                        List<Integer> carbohydrateIntakes,
                                                        TrainingBackground trainingBackground) throws IllegalArgumentException;



    /**
     * Calculate hrVsCarbConsumption curve.
     * @param weight weight of the user, kg.
     * @param vo2Max user's VO2max , mL/kg/min
     * @param age user's age , years.
     * @param gender {@link Gender}
     * @param hrMax max heart rate, bpm.
     * @param hrRest resting heart rate, bpm.
     * @param lastNumberOfDaysMetAverage last number of days metAverage.
     * @param energySourcesStartHour Start hour of the digit, must be bigger than or equal to 0, and smaller than 24.
     * @param energySourcesEndHour End hour of the digit, must be smaller than and not equal to energySourcesStartHour, and bigger than 0.
     * @param includeRecovery calculate the trace with recovery starting from presented start time and end time.
     * @return {@link List<HrVsCarbItem>}
     */
    List<HrVsCarbItem> calculateHrVsCarbConsumptionCurve(double weight,
                                                         double vo2Max,
                                                         int age,
                                                         Gender gender,
                                                         int hrMax,
                                                         int hrRest,
                                                         int lastNumberOfDaysMetAverage,
                                                         int energySourcesStartHour,
                                                         int energySourcesEndHour,
                                                         boolean includeRecovery);


}
