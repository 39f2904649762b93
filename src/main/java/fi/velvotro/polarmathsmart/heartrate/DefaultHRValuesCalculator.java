package fi.velvotro.polarmathsmart.heartrate;

/**
 * getDefaultHrRest takes no argument, so it gives the same value for every user, while the other
 * three values depend only on age in years.
 */
public interface DefaultHRValuesCalculator
{
    /**
     * Default Heart Rate Value Calculator for HRrest = 60 [bpm]
     *
     * @return  Default HRrest value [bpm]
     */
    int getDefaultHrRest();

    /**
     * Calculates Default Heart Rate Maximum value for a given age
     *
     * @param age   age value [years]
     * @return      Default HRmax value [bpm]
     */
    int getDefaultHrMax(int age);

    /**
     * Calculates Default Aerobic Threshold value for a given age
     *
     * @param age   age value [years]
     * @return      Default Aerobic Threshold value [bpm]
     */
    int getDefaultAerobicThreshold(int age);

    /**
     * Calculates Default Anaerobic Threshold value for a given age
     *
     * @param age   age value [years]
     * @return      Default Anaherobic Threshold value [bpm]
     */
    int getDefaultAnaerobicThreshold(int age);
}
