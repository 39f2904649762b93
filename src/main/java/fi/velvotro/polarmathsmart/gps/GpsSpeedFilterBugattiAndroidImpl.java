/*
 * Wraps a native GPS speed filter whose state lives in one Java byte array. The constructor asks
 * native code for the state size, allocates the array and has native code initialise it. Every
 * later call passes that same array back, so each result builds on the earlier inputs.
 */
package fi.velvotro.polarmathsmart.gps;

public class GpsSpeedFilterBugattiAndroidImpl implements GpsSpeedFilterBugatti {
    byte[] algorithm;

    public GpsSpeedFilterBugattiAndroidImpl() {
        int size = native_GetGpsSpeedFilterBugattiSize();
        algorithm = new byte[size];
        native_GpsSpeedFilterBugattiCtor(algorithm);
    }

    @Override
    public boolean calculateFilteredGpsSpeedBugatti(Short gpsSpeed1, Short gpsSpeed2, Short gpsSpeed3, Byte gpsPhase) {

        // The boxed Short and Byte arguments are unboxed here, so a null argument throws
        // NullPointerException before native code runs.
        return native_calculateFilteredGpsSpeedBugatti(algorithm, gpsSpeed1, gpsSpeed2, gpsSpeed3, gpsPhase);
    }

    @Override
    public short getFilteredGpsSpeedBugatti() {
        return native_getFilteredGpsSpeedBugatti(algorithm);
    }

    @Override
    public boolean getGpsSpeedFilterBugattiStarted() {
        return native_getGpsSpeedFilterBugattiStarted(algorithm);
    }

    private native int     native_GetGpsSpeedFilterBugattiSize();
    private native void    native_GpsSpeedFilterBugattiCtor(byte[] algorithm);
    private native boolean native_calculateFilteredGpsSpeedBugatti(byte[] algorithm, short gpsSpeed1, short gpsSpeed2, short gpsSpeed3, byte gpsPhase);
    private native short   native_getFilteredGpsSpeedBugatti(byte[] algorithm);
    private native boolean native_getGpsSpeedFilterBugattiStarted(byte[] algorithm);
}
