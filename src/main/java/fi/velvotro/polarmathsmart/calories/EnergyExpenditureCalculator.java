package fi.velvotro.polarmathsmart.calories;

import fi.velvotro.polarmathsmart.types.ActivityLevel;
import fi.velvotro.polarmathsmart.types.Gender;

/**
 * Both results are in kJ. The documented input ranges are age 15 to 84, weight 25 to 200 kg and
 * height 140 to 210 cm. The target variant takes activity level as an int from 0 to 3 and takes no
 * gender.
 */
public interface EnergyExpenditureCalculator
{
    /**
     * Estimates daily energy expenditure target (DEE).
     * Result is heavily influenced by activity level. This service is not intended for athletes, people doing heavy exercises or people having endurance sports hobby.
     * @param age age in years (15 - 84).
     * @param weight weight in kg (25 - 200).
     * @param height height in cm (140 - 210).
     * @param targetWeight weight in kg (25 - 250).
     * @param activityLevel activity level {0: SEDENTARY, 1: SEDENTARY REALISTIC, 2: MODERATELY ACTIVE, 3: VERY ACTIVE}.
     * @return Daily energy expenditure target in kJ.
     */
    int calculateDailyEnergyExpenditureTarget(int age, double weight, double height, double targetWeight, int activityLevel);

    /**
     * Estimates daily energy expenditure (DEE).
     * @param age age in years (15 - 84).
     * @param weight weight in kg (25 - 200).
     * @param height height in cm (140 - 210).
     * @param gender gender {0: Male, 1: Female}.
     * @param activityLevel Activity level.
     * @return Daily energy expenditure target in kJ.
     */
    int estimateDailyEnergyExpenditure(int age, double weight, double height, Gender gender, ActivityLevel activityLevel);
}
