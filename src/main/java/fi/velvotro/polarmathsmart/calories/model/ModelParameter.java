/*
 * Slope m and intercept b of a linear model, set once and read through getters. equals treats two
 * parameters as equal when both values match under DoubleComparator at single-precision scale.
 */
package fi.velvotro.polarmathsmart.calories.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;

public class ModelParameter {
    private double m;
    private double b;

    public ModelParameter(double m, double b) {
        this.m = m;
        this.b = b;
    }

    public double getM() {
        return m;
    }

    public double getB() {
        return b;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ModelParameter)) return false;

        ModelParameter that = (ModelParameter) o;

        // A compare result of 0 means the values are within the comparator's single-precision
        // tolerance.
        if (DoubleComparator.compare(that.m, m, DoubleComparator.singlePrecisionScale()) != 0) return false;
        if (DoubleComparator.compare(that.b, b, DoubleComparator.singlePrecisionScale()) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(m);
        int result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(b);
        // XOR is symmetric, so this folds b the same way m is folded above.
        result = 31 * result + (int) ((temp >>> 32) ^ temp);
        return result;
    }

    @Override
    public String toString() {
        return "ModelParameter{" +
            "m=" + m +
            ", b=" + b +
            '}';
    }
}
