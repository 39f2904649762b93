/*
 * Lists the kinds of HRV test, each with a fixed integer code; NOT_AVAILABLE has -1 and there is
 * no reverse lookup from a code.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model;

/**
 * Type of recovery status HRV test
 */

public enum HrvTestType {
    ORTHOSTATIC_TEST(0),
    SITTING_HRV_TEST(1),
    NIGHT_HRV_TEST(2),
    NOT_AVAILABLE(-1);

    private int value;

    private HrvTestType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
