/*
 * Pairs per-zone work and time totals held as int arrays and gives them value semantics: equality
 * and hashing use the array contents, and toString prints each element.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.teampro.model;

import java.util.Arrays;

/**
* Class to return both sumWorkAtZones and sumTimeAtZones.
 */

public class PowerZoneAccumulationResult {
    /**
     * The final modifier fixes only the references; the arrays are stored and returned without
     * copying, so a caller's writes to their elements show through here.
     */
    private final int[] sumOfWorkAtZones;
    private final int[] sumOfTimeAtZones;

    public PowerZoneAccumulationResult(int[] sumOfWorkAtZones,
                                       int[] sumOfTimeAtZones) {

        this.sumOfWorkAtZones = sumOfWorkAtZones;
        this.sumOfTimeAtZones = sumOfTimeAtZones;
    }

    public int[] getSumOfWorkAtZones() {
        return sumOfWorkAtZones;
    }

    public int[] getSumOfTimeAtZones() {
        return sumOfTimeAtZones;
    }

    @Override
    public String toString() {
        return "PowerZoneAccumulationResult{" +
                "sumOfWorkAtZones=" + Arrays.toString(sumOfWorkAtZones) +
                ", sumOfTimeAtZones=" + Arrays.toString(sumOfTimeAtZones) +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass check means an instance of a subclass never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PowerZoneAccumulationResult that = (PowerZoneAccumulationResult) o;

        // Arrays.equals counts two null arrays as equal, and a null array against a non-null one
        // as unequal.
        if (!Arrays.equals(sumOfWorkAtZones, that.sumOfWorkAtZones)) {
            return false;
        }
        return Arrays.equals(sumOfTimeAtZones, that.sumOfTimeAtZones);

    }

    @Override
    public int hashCode() {
        // Mixes both array hashes with the factor 31, so swapping the work and time arrays
        // normally yields a different hash.
        int result = Arrays.hashCode(sumOfWorkAtZones);
        result = 31 * result + Arrays.hashCode(sumOfTimeAtZones);
        return result;
    }
}
