package fi.velvotro.polarmathsmart.respiration;

/**
 * Convert between VO2max and MAS.
 */
public interface Vo2MaxMasConverter {
    /**
     * Converts Vo2 max value to maximal aerobic speed.
     *
     * @param vo2max VO2max value.
     * @return Maximal aerobic speed (MAS).
     */
    double convertVo2maxToMas(double vo2max);

    /**
     * Converts maximal aerobic speed to VO2max.
     *
     * @param mas MAS speed.
     * @return Maximal oxygen uptake (VO2max).
     * @throws IllegalArgumentException If the input is invalid.
     */
    double convertMasToVo2max(double mas) throws IllegalArgumentException;

    /**
     * Converts maximal aerobic speed to maximal aerobic pace.
     *
     * @param mas MAS speed.
     * @param intensity Training intensity.
     * @return Maximal aerobic pace (MAP) for the given training intensity.
     * @throws IllegalArgumentException If the input is invalid.
     */
    double convertMasToMap(double mas, double intensity) throws IllegalArgumentException;
}
