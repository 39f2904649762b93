/*
 * Maps validity names to byte codes, giving UNDEFINED (-1) for any name it does not recognise.
 */
package fi.velvotro.polarmathsmart.sleep.alertness.model;

public class Validity {

    public static final byte UNDEFINED = -1;
    public static final byte RESET = 1;
    public static final byte NOT_VALID = 2;
    public static final byte ESTIMATE = 3;
    public static final byte VALID = 4;

    private Validity() {
    }

    /**
     * Matching ignores case because name is upper-cased with the default locale. "Estimate" gives
     * 3, and both "notValid" and "NOT_VALID" give 2. A null name throws NullPointerException, and
     * no input yields 0.
     */
    public static byte getValidity(String name) {
        byte byteValue = Validity.UNDEFINED;
        switch (name.toUpperCase()) {
            case "RESET":
                byteValue = Validity.RESET;
                break;
            case "NOT_VALID":
            case "NOTVALID":
                byteValue = Validity.NOT_VALID;
                break;
            case "ESTIMATE":
                byteValue = Validity.ESTIMATE;
                break;
            case "VALID":
                byteValue = Validity.VALID;
                break;
            default:
                break;
        }
        return byteValue;
    }
}
