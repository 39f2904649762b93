package fi.velvotro.polarmathsmart.nonwear;

import java.util.List;

/**
 * Interface defining the Long-Term Non-Wear event detector.
 */

public interface LongTermNonWearCalculator {

    /**
     * Defines 24h periods with Non-Wear and Wear states.
     *
     * @param hourlyActivities       Activity series (METs) by hour [0-23]
     * @return state series indicating 1 for a 24h Non-Wear and 0 for a 24h Wear period
     */
    List<Integer> defineLongTermNonWearStatus(List<Double> hourlyActivities);

    /**
     * Detect Long-Term Non-Wear. 1st element of the data arrays indicates the current 24h period,
     * 2nd the previous 24h period etc.
     *
     * @param highRrVariabilityThreshold High heart rate variability limit for ignoring the average activity level. [ms]
     * @param nonWearState               1 = non-wear and 0 = wear states for averaging over periods
     * @param activityState              Long-Term Non-Wear values for each 24h period
     * @return Current Long-Term Non-Wear state and hours
     */
    LongTermNonWear detectLongTermNonWear(double highRrVariabilityThreshold,
                                          List<Integer> nonWearState,
                                          List<Integer> activityState);
}
