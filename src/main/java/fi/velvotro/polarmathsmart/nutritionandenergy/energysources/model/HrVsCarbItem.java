package fi.velvotro.polarmathsmart.nutritionandenergy.energysources.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;

/**
 * The HrVsCarbItem is used to store hr and carbohydrate consumption.
 */

@SuppressWarnings("unused")
public class HrVsCarbItem  { // NOSONAR

    private double hr;
    private double carbohydrateConsumption;

    /**
     * Constructor.
     * @param hr the hr value of HrVsCarbItem.
     * @param carbohydrateConsumption the carbohydrateConsumption value of HrVsCarbItem.
     */
    public HrVsCarbItem(double hr, double carbohydrateConsumption) {
        // There are no setters, so values are fixed once built, typically by the native curve
        // calculation.
        this.hr = hr;
        this.carbohydrateConsumption = carbohydrateConsumption;
    }

    /**
     * Get hr value of HrVsCarbItem
     * @return the hr value of HrVsCarbItem.
     */
    public double getHr() {
        return hr;
    }


    /**
     * Get carbohydrateConsumption value of HrVsCarbItem
     * @return the carbohydrateConsumption value of HrVsCarbItem.
     */
    public double getCarbohydrateConsumption() {
        return carbohydrateConsumption;
    }


    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        // getClass() check means subclass instances never compare equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final HrVsCarbItem that = (HrVsCarbItem) obj;
        // hr is compared at defaultScale(), but carbohydrateConsumption uses a fixed 0.01, so
        // changing defaultScale() does not affect how consumption values are matched.
        return !(DoubleComparator.compare(that.hr, this.hr,
                DoubleComparator.defaultScale()) != 0 ||
                DoubleComparator.compare(that.carbohydrateConsumption, this.carbohydrateConsumption, 0.01) != 0);

    }

    /**
     * Constant, because equals compares both fields with a tolerance.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "HrVsCarbItem{" +
                "hr=" + hr +
                ", carbohydrateConsumption=" + carbohydrateConsumption +
                '}';
    }


}
