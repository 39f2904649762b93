/*
 * Holds an energy-expenditure series together with a change point, given as a heart rate and the
 * expenditure at that rate. Equality uses DoubleComparator at single-precision scale instead of
 * exact double comparison, both for the change-point expenditure and for the whole series.
 */
package fi.velvotro.polarmathsmart.calories.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;

import java.util.List;

public class HrBasedCalorie {
    private List<Double> energyExpenditure;
    private double changePointEnergyExpenditure;
    /**
     * Whole-number heart rate, compared exactly in equals.
     */
    private int changePointHeartRate;

    public HrBasedCalorie(List<Double> energyExpenditure, double changePointEnergyExpenditure, int changePointHeartRate) {
        this.energyExpenditure = energyExpenditure;
        this.changePointEnergyExpenditure = changePointEnergyExpenditure;
        this.changePointHeartRate = changePointHeartRate;
    }

    public List<Double> getEnergyExpenditure() {
        return energyExpenditure;
    }

    public double getChangePointEnergyExpenditure() {
        return changePointEnergyExpenditure;
    }

    public int getChangePointHeartRate() {
        return changePointHeartRate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HrBasedCalorie)) return false;

        HrBasedCalorie that = (HrBasedCalorie) o;

        // Uses tolerant comparison, so tiny float rounding differences from the calculation do not
        // make two results unequal.
        if (!DoubleComparator.isEqual(that.changePointEnergyExpenditure, changePointEnergyExpenditure, DoubleComparator.singlePrecisionScale())) return false;
        if (changePointHeartRate != that.changePointHeartRate) return false;
        // If this list is non-null, the lists are compared element-wise with tolerance; if it is
        // null, the objects are equal only when the other list is also null.
        if (energyExpenditure != null ? !DoubleComparator.isEqual(energyExpenditure, that.energyExpenditure, DoubleComparator.singlePrecisionScale())
            : that.energyExpenditure != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = energyExpenditure != null ? energyExpenditure.hashCode() : 0;
        // Folds the 64-bit pattern of the double into an int by XORing its high and low halves.
        long temp = Double.doubleToLongBits(changePointEnergyExpenditure);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + changePointHeartRate;
        return result;
    }

    @Override
    public String toString() {
        return "HrBasedCalorie{" +
            "energyExpenditure=" + energyExpenditure +
            ", changePointEnergyExpenditure=" + changePointEnergyExpenditure +
            ", changePointHeartRate=" + changePointHeartRate +
            '}';
    }
}
