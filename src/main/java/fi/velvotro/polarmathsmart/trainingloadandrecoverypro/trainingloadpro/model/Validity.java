package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Possible values of validity
 */
public enum Validity
{
    /**
     * Result is valid
     */
    VALID (1),
    /**
     * Results are estimates with less than optimal quality.
     */
    ESTIMATE (0),
    /**
     * No results, old user
     */
    NO_RESULT_OLD_USER (-1),
    /**
     * No results, new user
     */
    NO_RESULT_NEW_USER (-2),

    /**
     * Undefined value
     */
    UNDEFINED ( -3);

    /**
     * Keyed by getValue. ESTIMATE uses 0, so 0 is a real entry here, unlike in the sibling enums.
     */
    private static Map<Integer, Validity> mapper = new HashMap<Integer, Validity>();

    static {
        for (Validity p : values()) {
            mapper.put(p.getValue(), p);
        }
    }

    private int value;

    Validity(int startValue) {
        this.value = startValue;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Only -3 to 1 resolve. Anything outside that range returns null, not UNDEFINED.
     */
    public static Validity nameOf(int value)
    {
        return mapper.get(value);
    }
}
