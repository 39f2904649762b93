package fi.velvotro.polarmathsmart.gps;

/**
 * Implementations keep state across calls: each accepted coordinate updates what getGpsSpeed and
 * getGpsAcceleration report, until resetGpsSpeed returns everything to its initial values.
 */
public interface GpsSpeedCalculator
{
    /**
     Call to calculate GPS coordinate speed and record the last point speed with acceleration.
     @param latitude Latitude [degrees] in (WGS 84)
     @param longitude Longitude [degrees] in (WGS 84)
     @param ms Milliseconds that presents timestamp, must be divideable by 0xffff and consecutive with previous values
     @param msValid True if milliseconds is valid, false if incorrect or missing
     @return True if coordinate was accepted to algorithm, false if invalid parameters
     */
    boolean calculateGpsCoordinateSpeed(double latitude, double longitude, int ms, boolean msValid);

    /**
     Get the GPS speed believed to be last accurate point
     @return Speed in meters per second or 0.0 if not enough values with valid timestamps
     */
    double getGpsSpeed();

    /**
     Get the GPS acceleration of last accurate point
     @return Acceleration
     */
    double getGpsAcceleration();

    /**
     Reset GPS algorithm to initial values
     */
    void resetGpsSpeed();
}
