package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model;

import java.util.HashMap;
import java.util.Map;

/**
 * States describing the training status.
 */
public enum TrainingStatus {
    NOT_AVAILABLE(-1),
    /**
     * The cardio load has been decreasing for a while.
     */
    DETRAINING(1),
    /**
     * The training has been neither highly rigorous nor without
     * intensity recently.
     */
    MAINTAINING(2),
    /**
     * The training status is productive.
     */
    PRODUCTIVE(3),
    /**
     * High cardio load.
     */
    OVERREACHING(4);

    /**
     * Keyed by getValue. Values must stay unique, or one constant becomes unreachable through
     * nameOf.
     */
    private static Map<Integer, TrainingStatus> mapper = new HashMap<Integer, TrainingStatus>();

    static {
        for (TrainingStatus p : values()) {
            mapper.put(p.getValue(), p);
        }
    }

    private int value;

    TrainingStatus(int startValue) {
        this.value = startValue;
    }

    public int getValue() {
        return value;
    }

    /**
     * Gives null for any number other than -1 to 4, including 0. It does not return NOT_AVAILABLE.
     */
    public static TrainingStatus nameOf(int value) {
        return mapper.get(value);
    }
}
