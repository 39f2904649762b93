/*
 * Forwards the default VO2max calculation to a native method, passing the gender as its enum
 * ordinal number.
 */
package fi.velvotro.polarmathsmart.respiration;

import fi.velvotro.polarmathsmart.types.Gender;

public class Vo2MaxCalculatorAndroidImpl implements Vo2MaxCalculator {
    @Override
    public int getDefaultVo2Max(int age, Gender gender, double height, double weight) {
        // The native side gets gender.ordinal(), so reordering the Gender constants changes what
        // it receives; a null gender throws NullPointerException here.
        return native_getDefaultVo2Max(age, gender.ordinal(), height, weight);
    }

    private native int native_getDefaultVo2Max(int age, int gender, double height, double weight);
}
