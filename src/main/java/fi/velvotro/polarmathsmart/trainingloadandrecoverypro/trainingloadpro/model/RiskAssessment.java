package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple enum to present risk assessment values.
 * This class is related to the training load.
 */
public enum RiskAssessment {
    NOT_AVAILABLE(-1),

    /**
     * Very low risk
     */
    VERY_LOW(1),
    /**
     * Low risk
     */
    LOW(2),
    /**
     * Medium risk
     */
    MEDIUM(3),
    /**
     * High risk
     */
    HIGH(4);

    /**
     * Filled once in the static block, keyed by getValue. Values must stay unique, or a later
     * constant replaces an earlier one.
     */
    private static Map<Integer, RiskAssessment> mapper = new HashMap<Integer, RiskAssessment>();

    static {
        for (RiskAssessment p : values()) {
            mapper.put(p.getValue(), p);
        }
    }

    private int value;

    RiskAssessment(int startValue) {
        this.value = startValue;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any number without a constant, e.g. 0 or 5.
     */
    public static RiskAssessment nameOf(int value) {
        return mapper.get(value);
    }
}
