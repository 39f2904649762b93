/*
 * Maps feedback states to the int codes -1 to 10 used by the calculator and its native calls. A
 * static table built at class initialisation turns a code back into its constant.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model;

import java.util.HashMap;
import java.util.Map;

public enum Feedback {
    NOT_AVAILABLE(-1),
    SICK(0),
    FATIGUE_FROM_TRAINING_PLUS_INJURY(1),
    FATIGUE_FROM_TRAINING(2),
    FATIGUE_FROM_OTHER_PLUS_INJURY(3),
    FATIGUE_FROM_OTHER(4),
    RECOVERED(5),
    WELL_RECOVERED(6),
    BALANCED(7),
    WELL_BALANCED(8),
    STRAINED_FROM_TRAINING_PLUS_INJURY(9),
    STRAINED_FROM_TRAINING(10);

    /**
     * Keyed by getValue. nameOf returns null for any code outside -1 to 10, such as the -2 sent
     * when no feedback is given.
     */
    private static Map<Integer, Feedback> mapper = new HashMap<>();

    static {
        for (Feedback s : values()) {
            mapper.put(s.getValue(), s);
        }
    }

    private int value;

    Feedback(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Feedback nameOf(int value) {
        return mapper.get(value);
    }
}
