/*
 * Implements each VO2max, MAS and MAP conversion by passing its arguments unchanged to a matching
 * private native method and returning that result. The Java code checks nothing, so any declared
 * IllegalArgumentException can only come from the native call.
 */
package fi.velvotro.polarmathsmart.respiration;

public class Vo2MaxMasConverterAndroidImpl implements Vo2MaxMasConverter {
    @Override
    public double convertVo2maxToMas(double vo2max) {
        return native_convertVo2maxToMas(vo2max);
    }

    @Override
    public double convertMasToVo2max(double mas) throws IllegalArgumentException {
        return native_convertMasToVo2max(mas);
    }

    @Override
    public double convertMasToMap(double mas, double intensity) throws IllegalArgumentException {
        return native_convertMasToMap(mas, intensity);
    }

    /**
     * These JNI declarations are bound by class and method name, so renaming them or the class
     * breaks the link when first called.
     */
    private native double native_convertMasToMap(double mas, double intensity);

    private native double native_convertMasToVo2max(double mas);

    private native double native_convertVo2maxToMas(double vo2max);
}
