/*
 * Float counterparts of the double tolerance checks: nested lists, lists, boxed scalars and arrays
 * are matched element by element, and compare orders two primitives with a tolerance band; nothing
 * is stored between calls.
 */
package fi.velvotro.polarmathsmart.commonutils.comparison;

import java.util.List;

/**
 * Utility class for comparing floats.
 * <p>
 * Epsilon for float comparison is {@link FloatComparator#defaultScale()}.
 */
public class FloatComparator {

    public static float defaultScale() {
        return 1.0e-4f;
    }

    /**
     * Null outer lists give false and empty ones give true; a null row or element throws when it
     * is sized or unboxed.
     */
    public static boolean isEqual(float eps, List<List<Float>> list1,
                                  List<List<Float>> list2) {
        if (list1 == null || list2 == null) {
            return false;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i).size() != list2.get(i).size())
                return false;
            for (int j = 0; j < list1.get(i).size(); j++) {
                if (Math.abs(list1.get(i).get(j) - list2.get(i)
                        .get(j)) >= eps) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isEqual(List<Float> list1, List<Float> list2, float eps) {
        if (list1 == null || list2 == null) {
            return false;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            if (Math.abs(list1.get(i) - list2.get(i)) >= eps) {
                return false;
            }
        }
        return true;
    }

    /**
     * Two nulls also give false, and NaN never matches because the difference is NaN.
     */
    public static boolean isEqual(Float f1, Float f2, float eps) {
        if (f1 == null || f2 == null) {
            return false;
        }
        return Math.abs(f1 - f2) < eps;
    }

    /**
     * Unlike the isEqual overloads, a difference exactly equal to eps passes here.
     */
    public static boolean equals(float[] arr1, float[] arr2, float eps) {
        if (arr1 == null || arr2 == null) {
            return false;
        }
        if (arr1.length != arr2.length) {
            return false;
        }
        for (int i = 0; i < arr1.length; i++) {
            if (Math.abs(arr1[i] - arr2[i]) > eps) {
                return false;
            }
        }
        return true;
    }

    /**
     * With scale 1e-4, 2.00005f vs 2f gives 0 and 2.001f vs 2f gives 1; NaN on either side falls
     * through to -1.
     */
    public static int compare(float f1, float f2, float scale) {
        if (Math.abs(f1 - f2) < scale) {
            return 0;
        } else {
            return f1 > f2 ? 1 : -1;
        }
    }
}
