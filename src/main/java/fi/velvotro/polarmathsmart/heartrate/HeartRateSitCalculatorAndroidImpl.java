/*
 * Forwards the walking heart rate and offset unchanged to a native routine, which returns the
 * sitting heart rate in bpm.
 */
package fi.velvotro.polarmathsmart.heartrate;

public class HeartRateSitCalculatorAndroidImpl implements HeartRateSitCalculator
{
    @Override
    public int calculateSittingHeartRate(int walkingHeartRate, int hrSitOffset) { return native_calculateSittingHeartRate(walkingHeartRate, hrSitOffset); }

    private native int native_calculateSittingHeartRate(int walkingHeartRate, int hrSitOffset);
}
