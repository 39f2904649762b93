package fi.velvotro.polarmathsmart.commonutils.statistics;

import fi.velvotro.polarmathsmart.types.InterpolationStatus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StatisticsUtils
{
    private StatisticsUtils()
    {
    }

    /**
     * An empty list gives 0.0, boxed as a Double.
     */
    public static <T extends Number> Number sum(List<T> list)
    {
        double result = 0;

        for(T t : list)
        {
            result += t.doubleValue();
        }
        return result;
    }

    public static <T extends Number> Double mean(List<T> list)
    {
        double sum = 0;
        // Null and empty input give 0 rather than an exception.
        if(list == null || list.isEmpty())
        {
            return 0d;
        }

        for(T t : list)
        {
            sum += t.doubleValue();
        }


        return sum/list.size();
    }

    public static double max(double[] x)
    {
        // -Double.MAX_VALUE is used because Double.MIN_VALUE is the smallest positive double. An
        // empty array returns this start value. NaN elements never win a comparison.
        double max = -Double.MAX_VALUE;

        for(double a : x)
        {
            if (a > max)
            {
                max = a;
            }
        }
        return max;
    }

    public static double min(double[] x)
    {
        double min = Double.MAX_VALUE;

        for(double a : x)
        {
            if (a < min)
            {
                min = a;
            }
        }
        return min;
    }

    public static <T extends Number> Number median(List<T> values)
    {
        // Sorting a copy leaves the caller's list unchanged.
        List<Double> valuesCopy = new ArrayList<>(values.size());
        for(T t : values)
        {
            valuesCopy.add(t.doubleValue());
        }
        Collections.sort(valuesCopy);

        // For [1,3,5,7], index 2 gives (5+3)/2 = 4. For [1,2,3] it gives 2. An empty list reaches
        // get(-1) and throws.
        int index = valuesCopy.size()/2;

        // If we have even number of values, the median value is the (weighted)
        // average of the middle data points
        if (valuesCopy.size() % 2 == 0)
        {
            return (valuesCopy.get(index) + valuesCopy.get(index-1)) / 2;
        }
        else
        {
            return valuesCopy.get(index);
        }
    }

    /**
     * Calculate variance according to the variance formula.
     * Divides by n-1 because this is an in-sample estimate.
     */
    public static <T extends Number> double variance(List<T> values)
    {
        // Fewer than two values would divide by n-1 = 0.
        if(values == null || values.isEmpty() || values.size() == 1)
        {
            throw new IllegalArgumentException("Error: Not enough data.");
        }

        int n = values.size();
        double temp = 0;
        double mean = 0;

        for(T t : values)
        {
            mean += t.doubleValue();
        }

        // Two passes: the mean is fixed before the squared deviations are summed. Example [1,3]:
        // mean 2, squares sum to 2, variance 2/1 = 2.
        mean /= n;

        for (T t : values)
        {
            temp += (t.doubleValue() - mean) * (t.doubleValue() - mean);
        }

        return temp / (n - 1);
    }

    public static double[] convolve(List<Double> signal, int windowSize)
    {
        double averageWeight = 1.0 / windowSize;
        double[] averageFilter = new double[windowSize];
        double[] signalWithValues = new double[signal.size()];

        int i = 0;
        for (Double value : signal)
        {
            signalWithValues[i] = value;
            // Filter taps are filled only while signal elements remain. If the signal is shorter
            // than windowSize, the extra taps stay 0.
            if(i < windowSize)
            {
                averageFilter[i] = averageWeight;
            }
            i++;
        }

        final double[] tempConvolved = mathArraysconvolve(signalWithValues, averageFilter);
        final int trimLength = windowSize / 2;
        // Full convolution length is signal + window - 1. With 5 samples and windowSize 3 that is
        // 7, and indices 1 to 6 are returned.
        return Arrays.copyOfRange(tempConvolved, trimLength, tempConvolved.length - trimLength + 1);
    }

    public static double[] convolve(double[] signal, int windowSize, double averageWeight)
    {
        double[] averageFilter = new double[windowSize];

        for(int i = 0; i < windowSize; i++)
        {
            averageFilter[i] = averageWeight;
        }

        final double[] tempConvolved = mathArraysconvolve(signal, averageFilter);
        final int trimLength = windowSize / 2;
        return Arrays.copyOfRange(tempConvolved, trimLength, tempConvolved.length - trimLength + 1);
    }

    /**
     * Calculates the convolution between two given sequences of data.
     *
     * @param x first input sequence of data
     * @param h second input sequence of data
     * @return the result of the convolution of (x,h)
     */
    public static double[] mathArraysconvolve( final double[] x, final double[] h )
    {
        final int xLength = x.length;
        final int hLength = h.length;

        final int totalLength = xLength+hLength-1;
        final double[] result = new double[totalLength];

        for(int k = 0; k < totalLength; k++)
        {
            double value = 0;
            // iStart keeps j = k - i within x. Each output is the sum of h[i]*x[k-i]. Example: x =
            // [1,2], h = [1,1] gives [1,3,2].
            final int iStart = Math.max(0, k+1 - xLength);
            int j = k-iStart;

            for(int i = iStart; i < hLength &&  j >= 0; i++)
            {
                value += x[j--] * h[i];
            }
            result[k] = value;
        }
        return result;
    }

    /**
     * Calculates the convolution between two constant-valued sequences of data.
     *
     * @param firstArrayLength length of first input sequence of data
     * @param firstArrayValue value of every element of the first input sequence of data
     * @param secondArrayLength length of second input sequence of data
     * @param secondArrayValue value of every element of the second input sequence of data
     * @return the result of the convolution of the two sequences
     */
    public static double[] convolve(int firstArrayLength, double firstArrayValue, int secondArrayLength, double secondArrayValue)
    {
        double[] x = new double[firstArrayLength];
        double[] h = new double[secondArrayLength];

        final int largerArrayLength = Math.max(firstArrayLength, secondArrayLength);

        for(int i = 0; i < largerArrayLength; i++)
        {
            if(i < firstArrayLength)
            {
                x[i] = firstArrayValue;
            }

            if(i < secondArrayLength)
            {
                h[i] = secondArrayValue;
            }
        }

        final double[] tempConvolved = mathArraysconvolve(x, h);
        // Trimming depends only on the second length, as in the other convolve overloads.
        final int trimLength = secondArrayLength / 2;

        return Arrays.copyOfRange(tempConvolved, trimLength, tempConvolved.length - trimLength + 1);
    }

    /**
     * Creates a vector of evenly spaced numbers between the set limits.
     * For example, linspace(0,3,4) generates [0 1 2 3].
     * @param min Minimum limit of the slicing.
     * @param max Maximum limit of the slicing.
     * @param count Wanted amount of elements.
     * @return Vector containing the slices.
     */
    public static double[] linspace(double min, double max, int count)
    {
        double[] result = new double[count];
        final double interval = (max - min) / ((double)count - 1);

        for(int i = 0; i < count; i++)
        {
            // Each value is computed from i rather than by repeated addition, so rounding does not
            // build up along the array.
            result[i] = i * interval + min;
        }
        return result;
    }

    public static double[] colon(double from, double to, int step)
    {
        // The size is truncated. colon(0, 10, 3) allocates 4 slots and fills 0, 3, 6, 9.
        double[] result = new double[(int)(((to - from) / step) + 1)];
        int counter = 0;
        while (from <= to)
        {
            result[counter] = from;
            counter++;
            from = from + step;
        }
        return result;
    }

    public static double[] linearInterpolate(double x[], double y[], double[] xi) throws DimensionMismatchException
    {
        if (x.length != y.length)
        {
            throw new DimensionMismatchException(x.length, y.length);
        }

        // Queries above the last x continue the last segment. Queries below x[0] throw in
        // PolynomialSplineFunction.value.
        PolynomialSplineFunction f = new LinearInterpolator().interpolate(x, y);

        double[] result = new double[xi.length];
        for (int i = 0; i < xi.length; i++)
        {
            result[i] = f.value(xi[i]);
        }
        return result;
    }

    public static double[] linearInterpolate(List<Double> xList, List<Double> yList, double[] xi) throws DimensionMismatchException
    {
        if (xList.size() != yList.size())
        {
            throw new DimensionMismatchException(xList.size(), yList.size());
        }

        double x[] = new double[xList.size()];
        double y[] = new double[yList.size()];

        for(int i=0; i < xList.size(); i++)
        {
            x[i] = xList.get(i);
            y[i] = yList.get(i);
        }
        return linearInterpolate(x, y, xi);
    }

    public static double linearInterpolate(double x[], double y[], double xi) throws DimensionMismatchException
    {
        if (x.length != y.length)
        {
            throw new DimensionMismatchException(x.length, y.length);
        }

        // The interpolator is rebuilt on every call. The array overload builds it once for many
        // points.
        PolynomialSplineFunction f = new LinearInterpolator().interpolate(x, y);
        return f.value(xi);
    }

    public static double[] linearInterpolateWithExtrapolation(double x[], double y[], double[] xi) throws DimensionMismatchException
    {
        if (x.length != y.length)
        {
            throw new DimensionMismatchException(x.length, y.length);
        }

        PolynomialSplineFunction f = new LinearInterpolator().interpolate(x, y);

        double[] knots = f.getKnots();
        PolynomialFunction[] polys = f.getPolynomials();
        PolynomialFunction leftPoly = polys[0];
        PolynomialFunction rightPoly = polys[polys.length - 1];

        double[] result = new double[xi.length];
        for (int i = 0; i < xi.length; i++)
        {
            final double currPoint = xi[i];
            final double leftBound = knots[0];
            final double rightBound = knots[knots.length - 1];

            if (currPoint < leftBound)
            {
                // The first segment is evaluated at a negative offset, which continues its line
                // leftward. Example: x = [0,2], y = [1,5], xi = -1 gives -1.
                result[i] = leftPoly.value(currPoint - leftBound);
            }
            else if (currPoint > rightBound)
            {
                // the last polynomial is relative to the left knot of the last interval
                result[i] = rightPoly.value(currPoint - knots[knots.length - 2]);
            }
            else
            {
                result[i] = f.value(xi[i]);
            }
        }

        return result;
    }

    public static InterpolationStatus interpNb2(double refX, double refY, double x, double y, List<Double> outY, int xIndex, boolean firstOutRef)
    {
        if (outY == null)
        {
            return InterpolationStatus.NULL_ERROR;
        }

        // The difference equals refY when refX is zero, or when refX is too small to change refY.
        // Both cases return UPDATE_REFERENCE.
        if ((refY - refX) != refY)
        {
            if (y < (refY + refX) * 0.5d || firstOutRef)
            {
                // An index past the end appends at the end, not at xIndex.
                if (xIndex < outY.size())
                {
                    outY.set(xIndex, x);
                }
                else
                {
                    outY.add(x);
                }
                return InterpolationStatus.OK;
            }

            return InterpolationStatus.UPDATE_REFERENCE;
        }

        return InterpolationStatus.UPDATE_REFERENCE;
    }

    public static <T extends Number>Double calculateStandardDeviation(List<T> sample, T mean)
    {
        if ((sample == null) || (sample.isEmpty()) || (mean == null))
        {
            return null;
        }

        double meanValue = mean.doubleValue();
        double sum = 0;

        for (T t : sample)
        {
            sum = sum + Math.pow(t.doubleValue() - meanValue, 2);
        }

        // Divides by the sample size, not by n-1 as variance does.
        return Math.sqrt(sum / sample.size());
    }

    public static Double round(double value, int places) throws IllegalArgumentException
    {
        if (places < 0)
        {
            throw new IllegalArgumentException();
        }

        // valueOf goes through the decimal string of the double, so round(2.675, 2) gives 2.68.
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        bigDecimal = bigDecimal.setScale(places, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
    }

    public static List<Double> calculateMovingAverage(List<Double> sample, int windowSize)
    {
        int middle = windowSize / 2;

        double sum = 0;

        // Preloads the running window sum with the first windowSize - middle samples. sum is then
        // shifted after each output is added.
        for (int i = 0; i < windowSize - middle; i++)
        {
            sum += sample.get(i);
        }

        List<Double> movingAverage = new ArrayList<>(sample.size());

        for (int i = 0; i < sample.size(); i++)
        {
            final int wLeft = i - middle;
            final int wRight = i + windowSize - middle;
            if (i < middle)
            {
                movingAverage.add(sum / wRight);
                sum += sample.get(wRight);
            }
            else if (i >= sample.size() - windowSize + middle)
            {
                movingAverage.add(sum / (sample.size() - i + middle));
                sum -= sample.get(wLeft);
            }
            else
            {
                movingAverage.add(sum / windowSize);
                sum -= sample.get(wLeft);
                sum += sample.get(wRight);
            }
        }

        return movingAverage;
    }

    /**
     * Limit the value to given maximum and minimum boundaries.
     * Compared values are comparable.
     * @param value  Handled value
     * @param min  Minimum allowed value
     * @param max  Maximum allowed value
     * @return  Value limited to max and min boundaries
     */
    public static <T extends Comparable<T>> T limit(T value, T min,  T max) throws IllegalArgumentException
    {
        // The min/max check runs before any comparison with value. The same instance that wins is
        // returned. Null arguments throw NullPointerException.
        if (min.compareTo(max) > 0)
        {
            throw new IllegalArgumentException("Error: min "+min+" is greater than max "+ max);
        }

        if (value.compareTo(min) < 0)
        {
            return min;
        }
        else if (value.compareTo(max) > 0)
        {
            return max;
        }
        return value;
    }

    /**
     * Get maximum value of the inputs
     * @param a first value
     * @param b second value
     * @return the larger of a and b
     */
    public static int max(int a, int b)
    {
        // On a tie a is returned.
        if(a >= b)
        {
            return a;
        }
        else
        {
            return b;
        }
    }
}
