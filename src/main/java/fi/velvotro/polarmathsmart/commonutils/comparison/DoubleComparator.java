/*
 * Tolerance-based equality and ordering for doubles held as scalars, lists, nested lists, arrays
 * and matrices; the class keeps no state, and defaultScale or singlePrecisionScale give stock
 * epsilons for callers to pass in.
 */
package fi.velvotro.polarmathsmart.commonutils.comparison;

import java.util.List;

/**
 * Utility class for comparing doubles.
 * <p>
 * Epsilon for double comparison is {@link DoubleComparator#defaultScale()}.
 */
public class DoubleComparator {

    public static double defaultScale() {
        return 1.0e-4;
    }

    public static double singlePrecisionScale() {
        return 1.0e-7;
    }

    /**
     * Null outer lists give false and empty ones give true; rows are compared in order, and the
     * first size mismatch or difference of at least eps ends the scan.
     */
    public static boolean isEqual(double eps, List<List<Double>> list1,
                                  List<List<Double>> list2) {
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

    public static boolean isEqual(List<Double> list1, List<Double> list2, double eps) {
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
     * Two nulls also give false, and a NaN never compares equal because NaN < eps is false.
     */
    public static boolean isEqual(Double f1, Double f2, double eps) {
        if (f1 == null || f2 == null) {
            return false;
        }
        return Math.abs(f1 - f2) < eps;
    }

    /**
     * A difference exactly equal to eps still counts as equal here, unlike the isEqual overloads.
     */
    public static boolean equals(double[] arr1, double[] arr2, double eps) {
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

    public static boolean equals(double[][] mat1, double[][] mat2, double eps) {
        // The reference check makes two nulls, or the same array, equal before the null test is
        // reached.
        if (mat1 == mat2)
            return true;
        if (mat1 == null || mat2 == null) {
            return false;
        }
        if (mat1.length != mat2.length)
            return false;
        for (int i = 0; i < mat1.length; i++) {
            if (!equals(mat1[i], mat2[i], eps))
                return false;
        }
        return true;
    }

    /**
     * Null arguments throw on unboxing. With scale 1e-4, 1.00005 vs 1.0 gives 0 and 1.0002 vs 1.0
     * gives 1; NaN on either side gives -1.
     */
    public static int compare(Double f1, Double f2, double scale) {
        if (Math.abs(f1 - f2) < scale) {
            return 0;
        } else {
            return f1 > f2 ? 1 : -1;
        }
    }
}
