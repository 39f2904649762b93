package fi.velvotro.polarmathsmart.calories;

/**
 * Returns a correction to an energy expenditure given in MJ/min, using heart rate and altitude in
 * meters.
 */
public interface EeBarometerCorrectionCalculator {
    /**
     * ONLY FOR ANDROID!
     *
     * Calculates barometer correction added to energy expenditure.
     *
     * @param energyExpenditure      Energy expenditure value in MJ/min
     * @param heartRate              Heart rate
     * @param altitude               Altitude in meters
     * @return Barometric adaptation value
     */
    float calculateEeBarometerCorrection(float energyExpenditure, short heartRate, float altitude);
}
