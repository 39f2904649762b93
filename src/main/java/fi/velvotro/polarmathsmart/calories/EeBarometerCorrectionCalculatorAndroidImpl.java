/*
 * Applies a barometer correction to energy expenditure through native code whose state lives in a
 * Java byte array. The constructor asks the native library for the state size, allocates the
 * array, then has native code initialise it from the change point and the heart rate and altitude
 * limits. Each calculation passes that same array back with one energy, heart rate and altitude
 * sample.
 */
package fi.velvotro.polarmathsmart.calories;

public class EeBarometerCorrectionCalculatorAndroidImpl implements EeBarometerCorrectionCalculator
{
    public EeBarometerCorrectionCalculatorAndroidImpl(float eeChangePoint,
                                                      short minHr,
                                                      short maxHr,
                                                      float minAltitude,
                                                      float maxAltitude)
    {
        // The array must be allocated at the native size before the init call, which receives it
        // to fill.
        algorithm = new byte[native_eeCorrectionGetSize()];
        native_eeCorrectionCtor(algorithm, eeChangePoint, minHr, maxHr, minAltitude, maxAltitude);
    }

    @Override
    public float calculateEeBarometerCorrection(float energyExpenditure, short heartRate, float altitude)
    {
        // Reads the state set up in the constructor for every sample.
        return native_eeCorrectionCalculate(algorithm, energyExpenditure, heartRate, altitude);
    }

    // Native algorithm state, sized by the native library
    byte[] algorithm;

    private native int native_eeCorrectionGetSize();

    private native int native_eeCorrectionCtor(byte[] algorithm,
                                               float eeChangePoint,
                                               short minHr,
                                               short maxHr,
                                               float minAltitude,
                                               float maxAltitude);

    private native float native_eeCorrectionCalculate(byte[] algorithm, float energyExpenditure, short heartRate, float altitude);
}
