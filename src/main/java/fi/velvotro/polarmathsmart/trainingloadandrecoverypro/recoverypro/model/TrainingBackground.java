/*
 * Ranks a training background from OCCASIONAL (1) to PRO (6), with NOT_AVAILABLE as -1; code 0 is
 * not used, and there is no reverse lookup from a code.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model;

/**
 * Athlete's training background
 */

public enum TrainingBackground {

    NOT_AVAILABLE(-1),
    OCCASIONAL(1),
    REGULAR(2),
    FREQUENT(3),
    HEAVY(4),
    SEMIPRO(5),
    PRO(6);

    private int value;

    private TrainingBackground(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
