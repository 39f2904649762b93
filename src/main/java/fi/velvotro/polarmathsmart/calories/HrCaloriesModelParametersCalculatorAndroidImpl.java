/*
 * Forwards the four heart-rate calorie model inputs unchanged to a native method and returns the
 * parameters object it builds, so all of the arithmetic happens outside Java.
 */
package fi.velvotro.polarmathsmart.calories;

public class HrCaloriesModelParametersCalculatorAndroidImpl implements HrCaloriesModelParametersCalculator {
    @Override
    public HrCaloriesModelParameters calculateHrCaloriesModelParameters(float actualBasalMetabolicRate, float slopeM, float translationB, float energyExpenditureRegressorScaler) {
        // The native implementation must be linked into the JVM before the first call, otherwise
        // the call fails with UnsatisfiedLinkError.
        return native_calculateHrCaloriesModelParameters(actualBasalMetabolicRate, slopeM, translationB, energyExpenditureRegressorScaler);
    }

    private native HrCaloriesModelParameters native_calculateHrCaloriesModelParameters(float actualBasalMetabolicRate, float slopeM, float translationB, float energyExpenditureRegressorScaler);
}
