package fi.velvotro.polarmathsmart.gps;

/**
 * A stateful filter: each calculate call feeds three speeds in dm/s and a phase from 0 to 9, and
 * both getters read the state left by the calls so far.
 */
public interface GpsSpeedFilterBugatti {

    /**
     Call to calculate filtered GPS speed from 3 input GPS speeds and a control value
     @param gpsSpeed1 Last observed GPS speed with dm/s precision
     @param gpsSpeed2 Previous GPS speed with dm/s precision
     @param gpsSpeed3 GPS speed with dm/s precision selected from gpsSpeed1 and gpsSpeed 2
     @param gpsPhase  Phase value, from 0 to 9
     @return True if updated value of filtered GPS speed is available
     */
    boolean calculateFilteredGpsSpeedBugatti(Short gpsSpeed1, Short gpsSpeed2, Short gpsSpeed3, Byte gpsPhase);

    /**
     *
     * @return The filtered GPS speed in dm/s. Speed presentation can be selected based on UI requirements
     */
    short getFilteredGpsSpeedBugatti();

    /**
     *
     * @return True if values are plausible
     */
    boolean getGpsSpeedFilterBugattiStarted();

}
