package fi.velvotro.polarmathsmart.gps;

/**
 * Algorithm state lives in a Java byte array whose size comes from native code, and every method
 * passes that array so native code reads and updates it in place.
 */
public class GpsSpeedCalculatorAndroidImpl implements GpsSpeedCalculator
{
    /**
     * Null until the constructor taking inputParams runs.
     */
    byte[] algorithm;

    /**
     * Allocates no state, so algorithm stays null here.
     */
    public GpsSpeedCalculatorAndroidImpl() {}

    public GpsSpeedCalculatorAndroidImpl(double inputParams)
    {
        // The size is queried first so the buffer is exactly as large as native code reports
        // before the constructor initializes it.
        int size = native_GetGpsSpeedAlgorithmSize();
        algorithm = new byte[size];
        native_GpsSpeedAlgorithmCtor(algorithm, inputParams);
    }

    /**
    Call to calculate GPS coordinate speed and record the last point speed with acceleration.
    @param latitude Latitude [degrees] in (WGS 84)
    @param longitude Longitude [degrees] in (WGS 84)
    @param ms Milliseconds that presents timestamp, must be divideable by 0xffff and consecutive with previous values
    @param msValid True if milliseconds is valid, false if incorrect or missing
    @return True if coordinate was accepted to algorithm, false if invalid parameters
    */
    @Override
    public boolean calculateGpsCoordinateSpeed(double latitude, double longitude, int ms, boolean msValid) { return native_GpsSpeedCalculateCoordinateSpeed(algorithm, latitude, longitude, ms, msValid); }

    /**
     Get the GPS speed believed to be last accurate point
     @return Speed in meters per second or 0.0 if not enough values with valid timestamps
     */
    @Override
    public double getGpsSpeed() { return native_GpsSpeedGetSpeed(algorithm); }

    /**
     Get the GPS acceleration of last accurate point
     @return Acceleration
     */
    @Override
    public double getGpsAcceleration() { return native_GpsSpeedGetAcceleration(algorithm); }

    /**
     Reset GPS algorithm to initial values
     */
    @Override
    public void resetGpsSpeed() { native_GpsSpeedAlgorithmReset(algorithm); }

    private native int native_GetGpsSpeedAlgorithmSize();
    private native void native_GpsSpeedAlgorithmCtor(byte[] algorithm, double inputParams);
    private native void native_GpsSpeedAlgorithmReset(byte[] algorithm);
    private native boolean native_GpsSpeedCalculateCoordinateSpeed(byte[] algorithm, double latitude, double longitude, int ms, boolean msValid);
    private native double native_GpsSpeedGetAcceleration(byte[] algorithm);
    private native double native_GpsSpeedGetSpeed(byte[] algorithm);
}
