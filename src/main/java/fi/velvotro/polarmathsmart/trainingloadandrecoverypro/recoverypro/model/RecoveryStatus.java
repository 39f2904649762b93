/*
 * Lists recovery states with integer codes -1, 0 and 1, and turns a code back into a state.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model;

/**
 * Recovery status options
 */

public enum RecoveryStatus {

    NOT_AVAILABLE(-1),
        UNRECOVERED(0),
        RECOVERED(1);

    private int value;

    RecoveryStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }



    /**
     * Unlike a map lookup, this never returns null: every code other than 0 and 1 falls back to
     * NOT_AVAILABLE.
     */
    public static RecoveryStatus nameOf(int value) {
        if (value == 1) {
            return RECOVERED;
        } else if (value == 0) {
            return UNRECOVERED;
        } else {
            return NOT_AVAILABLE;
        }

    }
}
