package fi.velvotro.polarmathsmart.nutritionandenergy.fuelingreminder;

import fi.velvotro.polarmathsmart.nutritionandenergy.energysources.model.HrVsCarbItem;
import fi.velvotro.polarmathsmart.nutritionandenergy.fuelingreminder.model.EnergyNutrientsResults;
import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model.TrainingBackground;
import fi.velvotro.polarmathsmart.types.Gender;

import java.util.List;

/**
 * Contract for the fueling reminder calculations. The first method builds the cumulative energy
 * nutrient series and reminder data from sample lists and body parameters, and may reject its
 * input with IllegalArgumentException. The second takes hrVsFatCarbParameters, mlVo2Kg and tau as
 * ready inputs and returns only the two reminder series. Both methods take heart rate and MET
 * samples as separate lists. Gender and training background come in as enums.
 */
public interface FuelingReminderCalculator {

    /**
     * Calculates  the proportions of energy nutrients throughout the session.
     * @param hrSamples  hr sample list
     * @param metSamples met samples list
     * @param weight weight
     * @param height height
     * @param age age
     * @param gender gender
     * @param maxHr maximal heart rate
     * @param restingHr heart rate at rest.
     * @param vo2Max  vo2max
     * @param fitnessLevel fitness level
     * @param trainingsPerWeek  weekly trainings
     * @param background trainingBackground
     * @param c2hPerformanceChangePercentage  c2hPerformanceChangePercentage
     * @param fastingHours fastingHours
     * @param simulatedSessionDuration simulatedSessionDuration
     * @return EnergyNutrientsResults
     * @throws IllegalArgumentException
     */
    EnergyNutrientsResults calculateCumulativeEnergySourcesAndFuelingReminder(List<Integer> hrSamples,
                                                                              List<Double> metSamples,
                                                                              double weight, double height, int age, Gender gender, int maxHr,
                                                                              int restingHr, int vo2Max, int fitnessLevel, int trainingsPerWeek,
                                                                              TrainingBackground background, double c2hPerformanceChangePercentage, List<Boolean> fastingHours, int simulatedSessionDuration) throws IllegalArgumentException;

    /**
     * Calculates fuelingReminder
     * @param hrSamples  hr sample list
     * @param metSamples met samples list
     * @param age age
     * @param hrVsFatCarbParameters hrVsFatCarbParameters
     * @param weight weight
     * @param trainingBackground trainingBackground
     * @param maxHr  maxHr
     * @param restingHr restingHr
     * @param vo2Max vo2Max
     * @param mlVo2Kg  mlVo2Kg
     * @param tau tau
     * @param gender gender
     * @param c2hPerformanceChangePercentage c2hPerformanceChangePercentage
     * @return FuelingReminderResults
     */
    FuelingReminderResults calculateFuelingReminder(List<Integer> hrSamples,
                                                    List<Double> metSamples, int age, List<HrVsCarbItem> hrVsFatCarbParameters, double weight,
                                                    TrainingBackground trainingBackground, int maxHr, int restingHr, int vo2Max,
                                                    double mlVo2Kg, double tau, Gender gender, double c2hPerformanceChangePercentage);
}
