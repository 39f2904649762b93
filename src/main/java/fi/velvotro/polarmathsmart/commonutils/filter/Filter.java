package fi.velvotro.polarmathsmart.commonutils.filter;

import java.util.Arrays;

/**
 * Digital filtering utilities.
 */
public class Filter {

    /**
     * Static methods only.
     */
    private Filter() {
    }

    /**
     * Median filter over a sliding window; the data is zero-padded at both ends.
     *
     * @param data       input signal
     * @param windowSize size of the median window
     * @return filtered signal
     */
    public static double[] medfilt1(double[] data, int windowSize) {
        // Empty and one-element input is returned as the same array, not a copy.
        if (data.length == 0 || data.length == 1) {
            return data;
        }
        boolean isWindowSizeOdd = true;
        if (windowSize % 2 == 0) {
            isWindowSizeOdd = false;
        }
        // Window 5 gives margin 2, covering i-2..i+2. Window 4 also gives margin 2, covering
        // i-2..i+1, and the two middle values are averaged.
        int margin;
        if (isWindowSizeOdd) {
            margin = (windowSize - 1) / 2;
        } else {
            margin = windowSize / 2;
        }
        // windowSize - 1 zeros in total: margin on the left, and the rest on the right.
        double[] tmpData = new double[data.length + (windowSize - 1)];
        System.arraycopy(data, 0, tmpData, margin, data.length);

        double[] resultDouble = new double[data.length];

        for (int i = margin; i < data.length + margin; i++) {
            double[] val = new double[windowSize];
            System.arraycopy(tmpData, i - margin, val, 0, windowSize);
            Arrays.sort(val);
            if (isWindowSizeOdd) {
                resultDouble[i - margin] = val[margin];
            } else {
                resultDouble[i - margin] = (val[margin - 1] + val[margin]) / 2d;
            }
        }
        return resultDouble;
    }

    /**
     * Full implementation of the {@link Filter#filter(double[], double[], double[])}  method.
     *
     * @param b  The numerator coefficient vector.
     * @param a  The denominator coefficient vector. If a[0] is not 1, then both a and b are normalized by a[0].
     * @param x  The input signal.
     * @param zi The initial conditions.
     * @return The filtered output
     */
    public static double[][] filter(double[] b, double[] a, double[] x, double[] zi) {
        if (a.length == 0) {
            throw new IllegalArgumentException("The feedback filter coefficients are empty.");
        } else if (a[0] == 0d) {
            throw new IllegalArgumentException("First feedback coefficient has to be non-zero.");
        }
        // When a[0] isn't 1, a and b are divided in place, so the caller's arrays change.
        double a0 = a[0];
        if (a0 != 1d) {
            FilterUtils.normalize(a, a0);
            FilterUtils.normalize(b, a0);
        }
        // Coefficients are zero-padded to a common length n. zi is padded with zeros or cut to n.
        int n = Math.max(b.length, a.length);
        double[] _b = Arrays.copyOf(b, n);
        double[] _a = Arrays.copyOf(a, n);
        double[] z = Arrays.copyOf(zi, n);

        double[] y = new double[x.length];

        for (int i = 0; i < x.length; i++) {
            double _x = x[i];
            // Transposed direct form: output is b0 times the input plus the first state, then
            // every state shifts down by one.
            y[i] = b[0] * _x + z[0];
            for (int j = 1; j < _a.length; j++) {
                z[j - 1] = _b[j] * _x + z[j] - _a[j] * y[i];
            }
        }
        // Returns {output, final state}. The state holds n-1 values so it can seed a following
        // call.
        return new double[][]{y, Arrays.copyOf(z, n - 1)};
    }

    /***
     * Applies a digital filter given by its transfer function coefficients.
     *
     * @param b numerator coefficient vector.
     * @param a denominator coefficient vector. If a[0] is not 1, then both a and b are normalized by a[0].
     * @param x input signal.
     * @return The output of the digital filter.
     */
    public static double[] filter(double[] b, double[] a, double[] x) {
        if (a.length == 0) {
            throw new IllegalArgumentException("The feedback filter coefficients are empty.");
        } else if (a[0] == 0) {
            throw new IllegalArgumentException("First feedback coefficient has to be non-zero.");
        }
        double a0 = a[0];
        if (a0 != 1) {
            FilterUtils.normalize(a, a0);
            FilterUtils.normalize(b, a0);
        }
        // x must not be empty, since x[0] is read.
        double[] y = new double[x.length];
        y[0] = b[0] * x[0];

        for (int n = 1; n < x.length; n++) {
            y[n] = 0;
            // Computes y[n] = sum of b[k]x[n-k] minus sum for k >= 1 of a[k]y[n-k] over all past
            // samples, so the cost grows with the square of x.length.
            for (int m = 0; m <= n; m++) {
                int mk = n - m;
                if (m > 0) {
                    if (mk < b.length) {
                        y[n] += b[mk] * x[m];
                    }
                    if (mk < y.length && m < a.length) {
                        y[n] -= a[m] * y[mk];
                    }
                } else {
                    if (mk < b.length) {
                        y[n] += b[mk] * x[m];
                    }
                }

            }
        }
        return y;
    }

    /**
     * Uses the forward-backward filtering in order to get a zero-phase shift filter output by the use of a transfer function.
     * Currently a simplified implementation, supporting only filters with 3 or 5 coefficients.
     *
     * @param b The numerator coefficient vector.
     * @param a The denominator coefficient vector.
     * @param x The input signal array.
     * @return Filtering result.
     */
    public static double[] filtfilt(double[] b, double[] a, double[] x) {
        if (a.length == 0 || b.length == 0 || x.length == 0) {
            return new double[0];
        }
        int ntaps = Math.max(b.length, a.length);
        // 3 taps give edge 6 and 5 taps give edge 12. x must be longer than edge.
        int edge = 3 * (ntaps - 1);
        if (x.length <= edge) {
            throw new IllegalArgumentException("Error: Input data too short! Data must have length more than 3 times filter order.");
        }
        // Filtering these copies keeps filter's in-place normalization off the caller's b and a.
        double[] _b = Arrays.copyOf(b, ntaps);
        double[] _a = Arrays.copyOf(a, ntaps);

        int[] s1, s2, zi;
        zi = new int[0];
        // For 3 taps zi ends as {0,1,1,0}. Its length is (ntaps-1) + 2(ntaps-2), and init_cond
        // takes the same size.
        for (int i = 0; i <= ntaps - 2; i++) {
            zi = FilterUtils.append(zi, i);
        }

        if (ntaps > 2) {
            s1 = new int[0];
            for (int i = 1; i <= ntaps - 2; i++) {
                s1 = FilterUtils.append(s1, i);
            }
            s2 = new int[0];
            for (int i = 0; i <= ntaps - 3; i++) {
                s2 = FilterUtils.append(s2, i);
            }
            for (int i : s1) {
                zi = FilterUtils.append(zi, i);
            }
            for (int i : s2) {
                zi = FilterUtils.append(zi, i);
            }
        }
        s1 = new int[0];
        double[] coeffs;
        for (int i = 0; i < ntaps - 1; i++) {
            s1 = FilterUtils.append(s1, 0);
        }
        if (ntaps > 2) {
            for (int i = 1; i <= ntaps - 2; i++) {
                s1 = FilterUtils.append(s1, i);
            }
            for (int i = 1; i <= ntaps - 2; i++) {
                s1 = FilterUtils.append(s1, i);
            }
        }
        final double[] init_cond = new double[zi.length];
        init_cond[0] = _a[1] + 1.0;
        int ii = 1;
        if (ntaps > 2) {
            for (int i = 2; i < ntaps; i++) {
                init_cond[ii++] = _a[i];
            }
            for (int i = 0; i < ntaps - 2; i++) {
                init_cond[ii++] = 1d;
            }
            for (int i = 0; i < ntaps - 2; i++) {
                init_cond[ii++] = -1d;
            }
        }

        // Only 3 or 5 taps are accepted, and any other count throws. Each array has ntaps-1
        // entries, one per filter state.
        if (ntaps == 5) {
            coeffs = new double[]{.8, .6, .4, .2};
        } else if (ntaps == 3) {
            coeffs = new double[]{2.0 / 3.0, 1.0 / 3.0};
        } else {
            throw new IllegalArgumentException("Filt filt is supported only in two cases related to getAcceleration");
        }

        // odd extension of the signal at both ends
        double inpath_1 = x[0] * 2.0;
        // left is 2*x[0] minus x[edge..1] in reverse, edge values long.
        double[] left = Arrays.copyOfRange(x, 1, edge + 1);
        left = FilterUtils.reverse(left);
        for (int i = 0; i < left.length; i++) {
            left[i] = inpath_1 - left[i];
        }

        double inpath_0_1 = x[x.length - 1] * 2.0;
        // Takes x[len-edge-1..len-2] reversed and reflects it about 2*x[last], also edge values
        // long.
        double[] right = Arrays.copyOfRange(x, x.length - edge - 1, x.length - 2 + 1);
        right = FilterUtils.reverse(right);
        for (int i = 0; i < right.length; i++) {
            right[i] = inpath_0_1 - right[i];
        }
        // The extended signal is x.length + 2*edge long.
        double[] res = FilterUtils.append(left, x);
        res = FilterUtils.append(res, right);

        double[] result = new double[coeffs.length];
        // The initial state is coeffs scaled by the first sample of the signal being filtered.
        double zi_2 = res[0];

        for (int i = 0; i < coeffs.length; i++) {
            result[i] = coeffs[i] * zi_2;
        }
        // Forward pass, then reversed so the second pass runs backward in time and cancels the
        // phase shift.
        double[] inpath_1_1 = filter(_b, _a, res, result)[0];
        inpath_1_1 = FilterUtils.reverse(inpath_1_1);
        zi_2 = inpath_1_1[0];
        for (int i = 0; i < coeffs.length; i++) {
            result[i] = coeffs[i] * zi_2;
        }
        double[][] filtered = filter(_b, _a, inpath_1_1, result);
        // Drops edge samples at both ends and reverses back into forward order, giving x.length
        // values.
        return FilterUtils.subReverse(filtered[0], filtered[0].length - 1 - edge, edge);
    }
}
