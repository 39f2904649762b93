package fi.velvotro.polarmathsmart.calories;

import fi.velvotro.polarmathsmart.calories.model.BmrRmrSmrCalories;
import fi.velvotro.polarmathsmart.types.Gender;

/**
 * Both methods take age in years, weight in kg, height in cm and gender. One returns a single BMR
 * in kcal per minute. The other returns the BMR, RMR and SMR results of several models together.
 */
public interface BasalMetabolicRateCalculator
{
    /**
     * Calculates the BMR in the following order,
     * Schofield
     * Saris
     * Schofield revised 2005 (total energy expenditure by doubly-labeled water)
     * Lührmann-Braz and Dietz
     * Harris-Benedict
     * Cunningham
     *
     * @param age Age in years.
     * @param weight Weight in kg.
     * @param height Height in cm.
     * @param gender Gender.
     * @return The BMR in kcal/min.
     */
    double calculateBasalMetabolicRateInKcalPerMinute(int age, double weight, double height, Gender gender);

    /**
     * Calculates the BMR, RMR and SMR in following order,
     * Schofield
     * Saris
     * Schofield revised 2005
     * Lührmann-Braz and  Dietz
     * Harris-Benedict
     * Muller
     * Cunningham
     *
     * @param age Age in years.
     * @param weight Weight in kg.
     * @param height Height in cm.
     * @param gender Gender.
     * @return The BMR, RMR and SMR models' results
     */
    BmrRmrSmrCalories calculateBmrRmrSmr(int age, double weight, double height, Gender gender);
}
