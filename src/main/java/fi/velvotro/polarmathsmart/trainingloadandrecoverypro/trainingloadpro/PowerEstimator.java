package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro;

import java.util.List;

/**
 * Calculates cycling power estimation.
 */
public interface PowerEstimator
{

    /**
     * Calculates cycling power estimation for the given input.
     *
     * @param hr_data List of heart rate timeseries. Index 0 is newest.
     * @param speed_data List of cycling speed timeseries. Index 0 is newest.
     * @param powerEstimationType Variable number of power estimation algorithm.
     * @param cycling_power_gain Power gain. Coefficient in power estimation algorithm.
     * @return A calculated value of power estimation.
     * @throws IllegalArgumentException Thrown if input is not valid.
     */
    public List<Double> calculateCyclingPowerEstimation(final List<Double> hr_data, final List<Double> speed_data, final String powerEstimationType, final double cycling_power_gain) throws IllegalArgumentException;
}
