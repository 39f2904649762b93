/*
 * Maps RPE levels 1 to 10, plus NOT_AVAILABLE as -1, to int codes. The static block fills a lookup
 * map from every constant, so nameOf turns a code back into its constant and returns null for
 * codes with no constant, such as 0 or 11.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model;

import java.util.HashMap;
import java.util.Map;

/**
 * RPE scale
 */
public enum RpeScale {
    VERY_EASY(1),
    EASY(2),
    MODERATE(3),
    SOMEWHAT_HARD(4),
    HARD(5),
    REALLY_HARD(6),
    VERY_HARD(7),
    EXTREMELY_HARD(8),
    ALMOST_MAXIMUM(9),
    MAXIMUM(10),
    NOT_AVAILABLE(-1);

    private static Map<Integer, RpeScale> mapper = new HashMap<Integer, RpeScale>();

    static {
        for (RpeScale p : values()) {
            mapper.put(p.getValue(), p);
        }
    }

    private final int value;

    RpeScale(int startValue) {
        this.value = startValue;
    }

    public int getValue() {
        return value;
    }

    public static RpeScale nameOf(int value) {
        return mapper.get(value);
    }

}
