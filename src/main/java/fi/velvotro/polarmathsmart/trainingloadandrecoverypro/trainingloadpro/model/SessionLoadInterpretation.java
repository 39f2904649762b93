package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Interpretation of the training load.
 */
public enum SessionLoadInterpretation {
    /**
     * Very low levels of training
     */
    VERY_LOW(1),
    /**
     * Low levels of training
     */
    LOW(2),
    /**
     * Medium levels of training
     */
    MEDIUM(3),
    /**
     * High levels of training
     */
    HIGH(4),
    /**
     * Very high levels of training
     */
    VERY_HIGH(5),
    /**
     * Not available
     */
    NOT_AVAILABLE(-1);

    /**
     * Built in the static block from getValue. Each value must stay unique, since a duplicate
     * would replace the earlier constant.
     */
    private static Map<Integer, SessionLoadInterpretation> mapper = new HashMap<Integer, SessionLoadInterpretation>();

    static {
        for (SessionLoadInterpretation p : values()) {
            mapper.put(p.getValue(), p);
        }
    }

    private int value;

    SessionLoadInterpretation(int startValue) {
        this.value = startValue;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null rather than NOT_AVAILABLE for unknown numbers such as 0 or 6. Callers must
     * handle null.
     */
    public static SessionLoadInterpretation nameOf(int value) {
        return mapper.get(value);
    }

}
