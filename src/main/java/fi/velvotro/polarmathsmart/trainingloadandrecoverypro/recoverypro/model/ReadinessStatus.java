/*
 * Lists daily readiness states with integer codes from -1 to 3; a static map built from values()
 * gives the reverse lookup from a code.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Daily readiness status options
 */
public enum ReadinessStatus {
    NOT_AVAILABLE(-1),
    NOT_READY_DUE_SICKNESS(0),
    NOT_READY(1),
    INJURED_BUT_READY(2),
    READY(3);

    private int value;
    private static Map<Integer, ReadinessStatus> map = new HashMap<>();

    static {
        for (ReadinessStatus readinessStatus : ReadinessStatus.values()) {
            map.put(readinessStatus.getValue(), readinessStatus);
        }
    }

    private ReadinessStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any code outside -1 to 3, because the map has no entry for it.
     */
    public static ReadinessStatus nameOf(int value) {
        return map.get(value);
    }
}
