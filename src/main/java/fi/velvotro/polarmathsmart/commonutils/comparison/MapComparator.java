package fi.velvotro.polarmathsmart.commonutils.comparison;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Utility class for comparing maps
 * <p>
 * Entries are sorted by key with a {@link TreeMap}, keys are compared using equals and
 * numeric values within a given precision.
 */
public class MapComparator {

    /**
     * Double equality with precision
     *
     * @return default equality precision.
     */
    public static double defaultPrecision() {
        return 1.0e-4;
    }

    public static double singlePrecision() {
        return 1.0e-7;
    }

    /**
     * Raw maps compared at the default 1e-4 precision.
     */
    public static boolean equals(Map map1, Map map2) {
        return MapComparator.equals(map1, map2, MapComparator.defaultPrecision());
    }

    /**
     * Compares two maps.
     *
     * @param map1      First map to be compared.
     * @param map2      Second map to be compared.
     * @param precision Precision of double comparison
     * @return TRUE if maps are equal.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> boolean equals(Map<K, V> map1, Map<K, V> map2, double precision) {
        // The same reference, including two nulls, is equal.
        if (map1 == map2) {
            return true;
        }
        if (map1 == null || map2 == null) {
            return false;
        }
        if (map1.size() != map2.size()) {
            return false;
        }

        // The TreeMap copies sort by natural key order, so keys must be non-null and mutually
        // Comparable or this throws. Sorting lets the two entry sets be paired by position.
        Map<K, V> sortedMap1 = new TreeMap<>(map1);
        Map<K, V> sortedMap2 = new TreeMap<>(map2);

        Iterator it1 = sortedMap1.entrySet().iterator();
        Iterator it2 = sortedMap2.entrySet().iterator();
        while (it1.hasNext()) {
            Map.Entry entry1 = (Map.Entry) it1.next();
            Map.Entry entry2 = (Map.Entry) it2.next();
            if (!Objects.equals(entry1.getKey(), entry2.getKey())) {
                return false;
            }
            // Any two Numbers compare as doubles, so Integer 1 equals Double 1.0. A difference of
            // exactly precision is unequal.
            if (entry1.getValue() instanceof Number && entry2.getValue() instanceof Number) {
                if (Math.abs(((Number) entry1.getValue()).doubleValue() -
                        ((Number) entry2.getValue()).doubleValue()) >= precision) {
                    return false;
                }
            } else {
                // Non-numbers, or a Number paired with a non-number, fall back to equals.
                if (!Objects.equals(entry1.getValue(), entry2.getValue())) {
                    return false;
                }
            }
        }

        return true;
    }
}
