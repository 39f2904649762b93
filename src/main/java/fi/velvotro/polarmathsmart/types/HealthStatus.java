/*
 * Maps health states to fixed integer codes 1 to 5, with -1 for UNDEFINED. A static lookup table,
 * built once from all constants, lets nameOf turn a code back into its state. Unknown codes, for
 * example 0 or 7, yield UNDEFINED.
 */
package fi.velvotro.polarmathsmart.types;

import java.util.HashMap;
import java.util.Map;

public enum HealthStatus {
    SICK(1),
    RECOVERING_FROM_SICKNESS(2),
    SLIGHTLY_SICK(3),
    INJURED_OR_SLIGHTLY_INJURED(4),
    HEALTHY(5),
    UNDEFINED(-1);

    private final int value;
    private static final Map<Integer, HealthStatus> status = new HashMap<>(values().length);

    static {
        for (HealthStatus state : HealthStatus.values()) {
            status.put(state.getValue(), state);
        }
    }

    private HealthStatus(int n) {
        value = n;
    }

    public int getValue() {
        return value;
    }

    public static HealthStatus nameOf(int value) {
        return status.get(value) != null ? status.get(value) : UNDEFINED;
    }

}
