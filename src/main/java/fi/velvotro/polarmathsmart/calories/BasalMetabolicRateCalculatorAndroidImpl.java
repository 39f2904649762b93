package fi.velvotro.polarmathsmart.calories;

import fi.velvotro.polarmathsmart.calories.model.BmrRmrSmrCalories;
import fi.velvotro.polarmathsmart.types.Gender;

/**
 * A thin bridge to the native library; all the arithmetic happens in native code.
 */
public class BasalMetabolicRateCalculatorAndroidImpl implements BasalMetabolicRateCalculator
{
    @Override
    public double calculateBasalMetabolicRateInKcalPerMinute(int age, double weight, double height, Gender gender)
    {
        // Native code receives gender as its enum ordinal, so reordering the Gender constants
        // changes the result. A null gender throws NullPointerException here, before any native
        // call.
        return native_calculateBasalMetabolicRateInKcalPerMinute(age, weight, height, gender.ordinal());
    }

    @Override
    public BmrRmrSmrCalories calculateBmrRmrSmr(int age, double weight, double height, Gender gender)
    {
        // Here the Gender object itself is passed rather than its ordinal, so native code reads
        // the enum directly.
        return native_calculateBmrRmrSmr(age, weight, height, gender);
    }

    /**
     * This method calculates the BMR in the following order,
     * Schofield
     * Saris
     * Schofield revised 2005 (total energy expenditure by doubly-labeled water)
     * Lührmann-Braz and Dietz
     * Harris-Benedict
     * Cunningham
     * <p>
     * Input parameters:
     *
     * @param age age Age in years.
     * @param weight weight Weight in kg.
     * @param height height Height in cm.
     * @param gender gender Gender.
     * @return The BMR in kcal/min.
     */
    private native double native_calculateBasalMetabolicRateInKcalPerMinute(int age, double weight, double height, int gender);

    /**
     * This method calculates the BMR, RMR and SMR in following order,
     * Schofield
     * Saris
     * Schofield revised 2005
     * Lührmann-Braz and  Dietz
     * Harris-Benedict
     * Muller
     * Cunningham
     * <p>
     * Input parameters:
     *
     * @param age age Age in years.
     * @param weight weight Weight in kg.
     * @param height height Height in cm.
     * @param gender gender Gender.
     * @return The BMR, RMR and SMR models' results
     */
    private native BmrRmrSmrCalories native_calculateBmrRmrSmr(int age, double weight, double height, Gender gender);
}
