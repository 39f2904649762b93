/*
 * Android implementation of the cycling power estimator; its one method takes heart rate and speed
 * series with index 0 newest, an algorithm type and a gain.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro;

import java.util.List;

public class PowerEstimatorAndroidImpl implements PowerEstimator
{
    @Override
    public List<Double> calculateCyclingPowerEstimation(final List<Double> hr_data, final List<Double> speed_data, final String powerEstimationType, final double cycling_power_gain) throws IllegalArgumentException
    {
        // Not implemented; always returns null.
        return null;
    }
}
