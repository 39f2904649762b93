package fi.velvotro.polarmathsmart.sleep.sleepstages;

import fi.velvotro.polarmathsmart.sleep.sleepstages.model.SleepRespirationData;

/**
 * Sleep interval respiration parameters calculation
 * for given breathing interval parameters from related sleep analysis interval
 */
public interface SleepRespirationAnalyzer {

    /**
     * Calculates sleep respiration parameters from given inputted SleepRespirationData breathing interval data, and returns calculated
     * sleep breathing parameter values.
     * @param sleepData SleepRespirationData from related sleep analysis interval containing all the required breathing parameter data
     * @return the received SleepRespirationData updated with calculated parameter values
     */
    SleepRespirationData calculateSleepRespParameters(SleepRespirationData sleepData) throws IllegalArgumentException;
}
