package fi.velvotro.polarmathsmart.calories;

import fi.velvotro.polarmathsmart.types.Gender;

import java.util.List;

/**
 * Three Android-only variants work on heart rate sampled every 4 seconds. Each returns one kcal
 * value per heart-rate sample, so the output size equals the input size. The basic and extended
 * variants take the same arguments and differ only in using algorithm A or B. The barometer
 * variant replaces vo2Max with sportValues and tabla, and its result includes BMR calories on top
 * of the exercise figure. vo2Max is passed as 3650 when it is unknown. zigzagFilterMode accepts 0,
 * 1 or 2, and maxHrFormulaType selects the max HR formula.
 */
public interface CaloriesCalculator {
    /**
     * ONLY FOR ANDROID!
     *
     * This method calculates exercise calories with algorithm A.
     *
     * @param heartRateValues Heart rate values. No ranges defined. Sample interval is 4 secs.
     * @param gender Gender.
     * @param age Age in  years.
     * @param weight Weight in  kg.
     * @param height Height in cm.
     * @param vo2Max liters/min (pass it as 3650 if un-known)
     * @param zigzagFilterMode 0: basic, 1: extended, 2: extended for test1.
     * @param maxHrFormulaType MaxHr formula type. See HrAlgorithmsbModel.MAX_HR_FORMULA_*.
     * @return double array for exercise calories in kcal. Size of the array is the same as amount of input heart rate data.
     */
    List<Double> calculateCaloriesBasic(List<Float> heartRateValues, Gender gender, int age, double weight, double height,
                                        int vo2Max, int zigzagFilterMode, int maxHrFormulaType);

    /**
     * ONLY FOR ANDROID!
     *
     * This method calculates exercise calories with algorithm B.
     *
     * @param heartRateValues Heart rate values. No ranges defined. Sample interval is 4 secs.
     * @param gender Gender.
     * @param age Age in  years.
     * @param weight Weight in  kg.
     * @param height Height in cm.
     * @param vo2Max liters/min (pass it as 3650 if un-known)
     * @param zigzagFilterMode 0: basic, 1: extended, 2: extended for test1.
     * @param maxHrFormulaType MaxHr formula type. See HrAlgorithmsbModel.MAX_HR_FORMULA_*.
     * @return double array for exercise calories in kcal. Size of the array is the same as amount of input heart rate data.
     */
    List<Double> calculateCaloriesExtended(List<Float> heartRateValues, Gender gender, int age, double weight, double height,
                                           int vo2Max, int zigzagFilterMode, int maxHrFormulaType);

    /**
     * ONLY FOR ANDROID!
     *
     * This method calculates exercise calories with algorithm A including the estimation of BMR calories rate.
     *
     * @param heartRateValues Heart rate values. No ranges defined. Sample interval is 4 secs.
     * @param sportValues Sport values.
     * @param gender Gender.
     * @param age Age in  years.
     * @param weight Weight in  kg.
     * @param height Height in cm.
     * @param tabla Tabla.
     * @param zigzagFilterMode 0: basic, 1: extended, 2: extended for test1.
     * @param maxHrFormulaType MaxHr formula type. See HrAlgorithmsbModel.MAX_HR_FORMULA_*.
     * @return double array for energy expenditure (exercise+BMR) in kcal. Size of the array is the same as amount of input heart rate data.
     */
    List<Double> calculateCaloriesBarometer(List<Float> heartRateValues, List<Integer> sportValues, Gender gender, int age, double weight,
                                            double height, int tabla, int zigzagFilterMode, int maxHrFormulaType);
}
