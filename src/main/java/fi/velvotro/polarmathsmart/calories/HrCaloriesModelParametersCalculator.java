/*
 * Derives the kk and b parameters of the linear HR calorie equation from heart-rate change point,
 * standing pulse, maximum heart rate and weight.
 */
package fi.velvotro.polarmathsmart.calories;

public interface HrCaloriesModelParametersCalculator {
    /**
     * HrCaloriesModelParameters has a package-private constructor, so implementations that build
     * it must be in this package.
     */
    HrCaloriesModelParameters calculateHrCaloriesModelParameters(float heartRateChangePoint,
                                                                 float standingPulse,
                                                                 float heartRateMax,
                                                                 float weight);
}
