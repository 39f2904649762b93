/*
 * Array helpers for Filter: growing and concatenating arrays, reversing, slicing a middle section
 * backwards and scaling coefficients; all but normalize return new arrays.
 */
package fi.velvotro.polarmathsmart.commonutils.filter;

import java.util.Arrays;

public class FilterUtils {

    private FilterUtils() {

    }

    public static int[] append(int[] a, int val) {
        int[] arr;
        if (a.length == 0) {
            arr = new int[]{val};
        } else {
            int length = a.length;
            arr = Arrays.copyOf(a, length + 1);
            System.arraycopy(a, 0, arr, 0, length);
            arr[length] = val;
        }
        return arr;
    }

    public static double[] append(double[] a, double[] obj) {
        int a_length = a.length;
        double[] tmp = new double[a_length + obj.length];
        int ii = 0;
        for (int i = 0; i < a.length; i++) {
            tmp[ii++] = a[i];
        }
        for (int i = 0; i < obj.length; i++) {
            tmp[ii++] = obj[i];
        }
        return tmp;
    }

    public static double[] reverse(double[] x) {
        double[] y = new double[x.length];
        int ii = 0;
        for (int i = x.length - 1; i >= 0; i--) {
            y[ii++] = x[i];
        }
        return y;
    }

    /**
     * Copies x[start] down to x[endBorder] into an array of length x.length - 2*endBorder;
     * filtfilt passes start = x.length-1-endBorder so the sizes match, e.g. length 10 with border
     * 2 takes indices 7 to 2 into 6 slots.
     */
    public static double[] subReverse(double[] x, int start, int endBorder) {
        double[] y = new double[x.length - endBorder * 2];
        int ii = 0;
        for (int i = start; i >= endBorder; i--) {
            y[ii++] = x[i];
        }
        return y;
    }

    /**
     * Divides in place, so Filter's filter calls rescale the caller's own coefficient arrays by
     * a[0].
     */
    static void normalize(double[] a, double d) {
        for (int i = 0; i < a.length; i++) {
            a[i] /= d;
        }
    }
}
