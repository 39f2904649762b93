/*
 * Pairs normalized respiration times with normalized respiration rates, both held by reference in
 * final fields. Equality compares the time lists at DoubleComparator's default scale but compares
 * the rate lists with an explicit scale argument of 0.1, so the two lists are matched with
 * different tolerances. The hash uses only the list sizes.
 */
package fi.velvotro.polarmathsmart.sleep.sleepstages.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;

import java.util.List;

public class RespirationRate {

    /**
     * Final fields fix which list objects are held, but the getters return the lists themselves,
     * so their contents can still be changed through them.
     */
    private final List<Double> normalizedRespTimes;
    private final List<Double> normalizedRespRates;

    public RespirationRate(final List<Double> normalizedRespTimes,
                           final List<Double> normalizedRespRates) {
        this.normalizedRespTimes = normalizedRespTimes;
        this.normalizedRespRates = normalizedRespRates;
    }

    public List<Double> getNormalizedRespTimes() {
        return normalizedRespTimes;
    }

    public List<Double> getNormalizedRespRates() {
        return normalizedRespRates;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof RespirationRate)) return false;
        final RespirationRate that = (RespirationRate) o;
        // Times are checked first; a mismatch there returns false before the rate lists are
        // examined.
        if (!DoubleComparator.isEqual(that.normalizedRespTimes, normalizedRespTimes, DoubleComparator.defaultScale())) {
            return false;
        }
        return DoubleComparator.isEqual(that.normalizedRespRates, normalizedRespRates, 0.1);
    }

    @Override
    public int hashCode() {
        // Only the list sizes are hashed, because equals compares the values with a tolerance.
        int result = normalizedRespTimes != null ? normalizedRespTimes.size() : 0;
        result = 31 * result + (normalizedRespRates != null ? normalizedRespRates.size() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RespirationRate{" +
                "normalizedRespTimes=" + normalizedRespTimes +
                ", normalizedRespRates=" + normalizedRespRates +
                '}';
    }
}
