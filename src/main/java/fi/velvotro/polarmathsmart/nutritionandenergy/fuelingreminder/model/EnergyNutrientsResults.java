package fi.velvotro.polarmathsmart.nutritionandenergy.fuelingreminder.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;

import java.util.List;
import java.util.Objects;

/**
 * Holds the fifteen series returned by the energy nutrients calculation. The constructor, setters
 * and getters all pass list references through without copying. A caller that changes a list it
 * passed in, or one it got back, changes this object too.
 */
public class EnergyNutrientsResults {

    private List<Double> carbohydrateKcalCumulative;
    private List<Double> proteinKcalCumulative;
    private List<Double> fatKcalCumulative;
    private List<Double> kcalCumulative;
    private List<Double> carbohydratePercentCumulative;
    private List<Double> proteinPercentCumulative;
    private List<Double> fatPercentCumulative;
    private List<Double> carbohydrateGramsCumulative;
    private List<Double> proteinGramsCumulative;
    private List<Double> fatGramsCumulative;
    /**
     * The two integer reminder series are compared exactly in equals, unlike the double series
     * around them.
     */
    private List<Integer> fuelingReminderIndex;
    private List<Integer> timeToNextReminderWithCurrentIntensity;
    private List<Double> carbohydrateKcalPerMin;
    private List<Double> proteinKcalPerMin;
    private List<Double> fatKcalPerMin;


    /**
     * Leaves every series null until a setter fills it.
     */
    public EnergyNutrientsResults() {
    }

    /**
     * Takes each field's list reference from the builder. Any series not set on the builder stays
     * null. Results built from the same builder share list instances.
     */
    public EnergyNutrientsResults(ResultsBuilder resultsBuilder) {
        this.carbohydrateKcalCumulative = resultsBuilder.carbohydrateKcalCumulative;
        this.proteinKcalCumulative = resultsBuilder.proteinKcalCumulative;
        this.fatKcalCumulative = resultsBuilder.fatKcalCumulative;
        this.kcalCumulative = resultsBuilder.kcalCumulative;
        this.carbohydratePercentCumulative = resultsBuilder.carbohydratePercentCumulative;
        this.proteinPercentCumulative = resultsBuilder.proteinPercentCumulative;
        this.fatPercentCumulative = resultsBuilder.fatPercentCumulative;
        this.carbohydrateGramsCumulative = resultsBuilder.carbohydrateGramsCumulative;
        this.proteinGramsCumulative = resultsBuilder.proteinGramsCumulative;
        this.fatGramsCumulative = resultsBuilder.fatGramsCumulative;
        this.fuelingReminderIndex = resultsBuilder.fuelingReminderIndex;
        this.timeToNextReminderWithCurrentIntensity = resultsBuilder.timeToNextReminderWithCurrentIntensity;
        this.carbohydrateKcalPerMin = resultsBuilder.carbohydrateKcalPerMin;
        this.proteinKcalPerMin = resultsBuilder.proteinKcalPerMin;
        this.fatKcalPerMin = resultsBuilder.fatKcalPerMin;
    }

    /**
     * Sets carbohydrateKcalCumulative  series
     * @param carbohydrateKcalCumulative  series
     */
    public void setCarbohydrateKcalCumulative(List<Double> carbohydrateKcalCumulative) {
        this.carbohydrateKcalCumulative = carbohydrateKcalCumulative;
    }

    /**
     * Sets proteinKcalCumulative  series
     * @param proteinKcalCumulative  series
     */
    public void setProteinKcalCumulative(List<Double> proteinKcalCumulative) {
        this.proteinKcalCumulative = proteinKcalCumulative;
    }

    /**
     * Sets fatKcalCumulative  series
     * @param fatKcalCumulative  series
     */
    public void setFatKcalCumulative(List<Double> fatKcalCumulative) {
        this.fatKcalCumulative = fatKcalCumulative;
    }

    /**
     * Sets kcalCumulative  series
     * @param kcalCumulative  series
     */
    public void setKcalCumulative(List<Double> kcalCumulative) {
        this.kcalCumulative = kcalCumulative;
    }

    /**
     * Sets carbohydratePercentCumulative  series
     * @param carbohydratePercentCumulative  series
     */
    public void setCarbohydratePercentCumulative(List<Double> carbohydratePercentCumulative) {
        this.carbohydratePercentCumulative = carbohydratePercentCumulative;
    }

    /**
     * Sets proteinPercentCumulative  series
     * @param proteinPercentCumulative  series
     */
    public void setProteinPercentCumulative(List<Double> proteinPercentCumulative) {
        this.proteinPercentCumulative = proteinPercentCumulative;
    }

    /**
     * Sets fatPercentCumulative  series
     * @param fatPercentCumulative  series
     */
    public void setFatPercentCumulative(List<Double> fatPercentCumulative) {
        this.fatPercentCumulative = fatPercentCumulative;
    }

    /**
     * Sets carbohydrateGramsCumulative  series
     * @param carbohydrateGramsCumulative  series
     */
    public void setCarbohydrateGramsCumulative(List<Double> carbohydrateGramsCumulative) {
        this.carbohydrateGramsCumulative = carbohydrateGramsCumulative;
    }

    /**
     * Sets proteinGramsCumulative  series
     * @param proteinGramsCumulative  series
     */
    public void setProteinGramsCumulative(List<Double> proteinGramsCumulative) {
        this.proteinGramsCumulative = proteinGramsCumulative;
    }

    /**
     * Sets fatGramsCumulative  series
     * @param fatGramsCumulative  series
     */
    public void setFatGramsCumulative(List<Double> fatGramsCumulative) {
        this.fatGramsCumulative = fatGramsCumulative;
    }

    /**
     * Sets fuelingReminderIndex  series
     * @param fuelingReminderIndex series
     */
    public void setFuelingReminderIndex(List<Integer> fuelingReminderIndex) {
        this.fuelingReminderIndex = fuelingReminderIndex;
    }

    /**
     * Sets timeToNextReminderWithCurrentIntensity  series
     * @param timeToNextReminderWithCurrentIntensity series
     */
    public void setTimeToNextReminderWithCurrentIntensity(List<Integer> timeToNextReminderWithCurrentIntensity) {
        this.timeToNextReminderWithCurrentIntensity = timeToNextReminderWithCurrentIntensity;
    }

    /**
     * Sets carbohydrateKcalPerMin  series
     * @param carbohydrateKcalPerMin series
     */
    public void setCarbohydrateKcalPerMin(List<Double> carbohydrateKcalPerMin) {
        this.carbohydrateKcalPerMin = carbohydrateKcalPerMin;
    }

    /**
     * Sets proteinKcalPerMin  series
     * @param proteinKcalPerMin series
     */
    public void setProteinKcalPerMin(List<Double> proteinKcalPerMin) {
        this.proteinKcalPerMin = proteinKcalPerMin;
    }

    /**
     * Sets fatKcalPerMin  series
     * @param fatKcalPerMin series
     */
    public void setFatKcalPerMin(List<Double> fatKcalPerMin) {
        this.fatKcalPerMin = fatKcalPerMin;
    }

    /**
     * Gets carbohydrateKcalCumulative  series
     * @return carbohydrateKcalCumulative  series
     */
    public List<Double> getCarbohydrateKcalCumulative() {
        return carbohydrateKcalCumulative;
    }

    /**
     * Gets proteinKcalCumulative  series
     * @return proteinKcalCumulative  series
     */
    public List<Double> getProteinKcalCumulative() {
        return proteinKcalCumulative;
    }

    /**
     * Gets fatKcalCumulative  series
     * @return fatKcalCumulative  series
     */
    public List<Double> getFatKcalCumulative() {
        return fatKcalCumulative;
    }

    /**
     * Returns kcalCumulative series
     * @return kcalCumulative series
     */
    public List<Double> getKcalCumulative() {
        return kcalCumulative;
    }

    /**
     * Get carbohydratePercentCumulative  series
     * @return carbohydratePercentCumulative  series
     */
    public List<Double> getCarbohydratePercentCumulative() {
        return carbohydratePercentCumulative;
    }

    /**
     * Get proteinPercentCumulative  series
     * @return proteinPercentCumulative  series
     */
    public List<Double> getProteinPercentCumulative() {
        return proteinPercentCumulative;
    }

    /**
     * Get fatPercentCumulative  series
     * @return fatPercentCumulative  series
     */
    public List<Double> getFatPercentCumulative() {
        return fatPercentCumulative;
    }

    /**
     * Gets carbohydrateGramsCumulative  series
     * @return carbohydrateGramsCumulative  series
     */
    public List<Double> getCarbohydrateGramsCumulative() {
        return carbohydrateGramsCumulative;
    }

    /**
     * Gets proteinGramsCumulative  series
     * @return proteinGramsCumulative  series
     */
    public List<Double> getProteinGramsCumulative() {
        return proteinGramsCumulative;
    }

    /**
     * Gets fatGramsCumulative  series
     * @return fatGramsCumulative  series
     */
    public List<Double> getFatGramsCumulative() {
        return fatGramsCumulative;
    }

    /**
     * Gets fuelingReminderIndex series
     * @return fuelingReminderIndex series
     */
    public List<Integer> getFuelingReminderIndex() {
        return fuelingReminderIndex;
    }

    /**
     * Gets timeToNextReminderWithCurrentIntensity
     * @return timeToNextReminderWithCurrentIntensity
     */
    public List<Integer> getTimeToNextReminderWithCurrentIntensity() {
        return timeToNextReminderWithCurrentIntensity;
    }

    /**
     * Returns carbohydrateKcalPerMin  series
     * @return carbohydrateKcalPerMin  series
     */
    public List<Double> getCarbohydrateKcalPerMin() {
        return carbohydrateKcalPerMin;
    }

    /**
     * Returns Kcal from proteins by time
     * @return proteinKcalPerMin Kcal from proteins by time
     */
    public List<Double> getProteinKcalPerMin() {
        return proteinKcalPerMin;
    }

    /**
     * Returns Kcal from fat by time
     * @return fatKcalPerMin Kcal from fat by time
     */
    public List<Double> getFatKcalPerMin() {
        return fatKcalPerMin;
    }
    /**
     * Every double series is checked with DoubleComparator.isEqual and a tolerance argument of
     * 0.1; the last one is written 0.10, the same value. The two integer reminder series use
     * Objects.equals, so they must match exactly. This differs from FuelingReminderResults, which
     * allows a difference of 2.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }
        EnergyNutrientsResults that = (EnergyNutrientsResults) o;
        return (DoubleComparator.isEqual(carbohydrateKcalCumulative, that.carbohydrateKcalCumulative, 0.1) &&
                DoubleComparator.isEqual(proteinKcalCumulative, that.proteinKcalCumulative, 0.1) &&
                DoubleComparator.isEqual(fatKcalCumulative, that.fatKcalCumulative, 0.1) &&
                DoubleComparator.isEqual(kcalCumulative, that.kcalCumulative, 0.1) &&
                DoubleComparator.isEqual(carbohydratePercentCumulative, that.carbohydratePercentCumulative, 0.1) &&
                DoubleComparator.isEqual(proteinPercentCumulative, that.proteinPercentCumulative, 0.1) &&
                DoubleComparator.isEqual(fatPercentCumulative, that.fatPercentCumulative, 0.1) &&
                DoubleComparator.isEqual(carbohydrateGramsCumulative, that.carbohydrateGramsCumulative, 0.1) &&
                DoubleComparator.isEqual(proteinGramsCumulative, that.proteinGramsCumulative, 0.1) &&
                DoubleComparator.isEqual(fatGramsCumulative, that.fatGramsCumulative, 0.1) &&
                Objects.equals(fuelingReminderIndex, that.fuelingReminderIndex) &&
                Objects.equals(timeToNextReminderWithCurrentIntensity, that.timeToNextReminderWithCurrentIntensity) &&
                DoubleComparator.isEqual(carbohydrateKcalPerMin, that.carbohydrateKcalPerMin, 0.1) &&
                DoubleComparator.isEqual(proteinKcalPerMin, that.proteinKcalPerMin, 0.1) &&
                DoubleComparator.isEqual(fatKcalPerMin, that.fatKcalPerMin, 0.10));
    }

    /**
     * Combines only the two integer reminder series through Objects.hash, because equals compares
     * the double series with a tolerance. A null field contributes 0.
     */
    @Override
    public int hashCode() {
        return Objects.hash(fuelingReminderIndex, timeToNextReminderWithCurrentIntensity);
    }

    /**
     * Unset series print as "null" through string concatenation.
     */
    @Override
    public String toString() {
        return "EnergyNutrientsResults{" +
                "carbohydrateKcalCumulative=" + carbohydrateKcalCumulative +
                ", proteinKcalCumulative=" + proteinKcalCumulative +
                ", fatKcalCumulative=" + fatKcalCumulative +
                ", kcalCumulative=" + kcalCumulative +
                ", carbohydratePercentCumulative=" + carbohydratePercentCumulative +
                ", proteinPercentCumulative=" + proteinPercentCumulative +
                ", fatPercentCumulative=" + fatPercentCumulative +
                ", carbohydrateGramsCumulative=" + carbohydrateGramsCumulative +
                ", proteinGramsCumulative=" + proteinGramsCumulative +
                ", fatGramsCumulative=" + fatGramsCumulative +
                ", fuelingReminderIndex=" + fuelingReminderIndex +
                ", timeToNextReminderWithCurrentIntensity=" + timeToNextReminderWithCurrentIntensity +
                ", carbohydrateKcalPerMin=" + carbohydrateKcalPerMin +
                ", proteinKcalPerMin=" + proteinKcalPerMin +
                ", fatKcalPerMin=" + fatKcalPerMin +
                '}';
    }

    /**
     * Mirrors the outer fields one to one. Adding a series means adding a field and method here, a
     * copy line in the outer constructor, and an entry in equals and toString (and in hashCode for
     * an integer series).
     */
    public static class ResultsBuilder {
        private List<Double> carbohydrateKcalCumulative;
        private List<Double> proteinKcalCumulative;
        private List<Double> fatKcalCumulative;
        private List<Double> kcalCumulative;
        private List<Double> carbohydratePercentCumulative;
        private List<Double> proteinPercentCumulative;
        private List<Double> fatPercentCumulative;
        private List<Double> carbohydrateGramsCumulative;
        private List<Double> proteinGramsCumulative;
        private List<Double> fatGramsCumulative;
        private List<Integer> fuelingReminderIndex;
        private List<Integer> timeToNextReminderWithCurrentIntensity;
        private List<Double> carbohydrateKcalPerMin;
        private List<Double> proteinKcalPerMin;
        private List<Double> fatKcalPerMin;

        /**
         * Builder for carbohydrateKcalCumulative
         * @param  carbohydrateKcalCumulative
         * @return builder
         */
        public ResultsBuilder carbohydrateKcalCumulative(List<Double> carbohydrateKcalCumulative) {
            this.carbohydrateKcalCumulative = carbohydrateKcalCumulative;
            return this;
        }

        /**
         * Builder for proteinKcalCumulative
         * @param  proteinKcalCumulative
         * @return builder
         */
        public ResultsBuilder proteinKcalCumulative(List<Double> proteinKcalCumulative) {
            this.proteinKcalCumulative = proteinKcalCumulative;
            return this;
        }

        /**
         * Builder for fatKcalCumulative
         * @param  fatKcalCumulative
         * @return builder
         */
        public ResultsBuilder fatKcalCumulative(List<Double> fatKcalCumulative) {
            this.fatKcalCumulative = fatKcalCumulative;
            return this;
        }

        /**
         * Builder for kcalCumulative
         * @param  kcalCumulative
         * @return builder
         */
        public ResultsBuilder kcalCumulative(List<Double> kcalCumulative) {
            this.kcalCumulative = kcalCumulative;
            return this;
        }

        /**
         * Builder for carbohydratePercentCumulative
         * @param  carbohydratePercentCumulative
         * @return builder
         */
        public ResultsBuilder carbohydratePercentCumulative(List<Double> carbohydratePercentCumulative) {
            this.carbohydratePercentCumulative = carbohydratePercentCumulative;
            return this;
        }

        /**
         * Builder for proteinPercentCumulative
         * @param  proteinPercentCumulative
         * @return builder
         */
        public ResultsBuilder proteinPercentCumulative(List<Double> proteinPercentCumulative) {
            this.proteinPercentCumulative = proteinPercentCumulative;
            return this;
        }

        /**
         * Builder for fatPercentCumulative
         * @param  fatPercentCumulative
         * @return builder
         */
        public ResultsBuilder fatPercentCumulative(List<Double> fatPercentCumulative) {
            this.fatPercentCumulative = fatPercentCumulative;
            return this;
        }

        /**
         * Builder for carbohydrateGramsCumulative
         * @param  carbohydrateGramsCumulative
         * @return builder
         */
        public ResultsBuilder carbohydrateGramsCumulative(List<Double> carbohydrateGramsCumulative) {
            this.carbohydrateGramsCumulative = carbohydrateGramsCumulative;
            return this;
        }

        /**
         * Builder for proteinGramsCumulative
         * @param  proteinGramsCumulative
         * @return builder
         */
        public ResultsBuilder proteinGramsCumulative(List<Double> proteinGramsCumulative) {
            this.proteinGramsCumulative = proteinGramsCumulative;
            return this;
        }

        /**
         * Builder for fatGramsCumulative
         * @param  fatGramsCumulative
         * @return builder
         */
        public ResultsBuilder fatGramsCumulative(List<Double> fatGramsCumulative) {
            this.fatGramsCumulative = fatGramsCumulative;
            return this;
        }

        /**
         * Builder for fuelingReminderIndex
         * @param  fuelingReminderIndex
         * @return builder
         */
        public ResultsBuilder fuelingReminderIndex(List<Integer> fuelingReminderIndex) {
            this.fuelingReminderIndex = fuelingReminderIndex;
            return this;
        }

        /**
         * Builder for timeToNextReminderWithCurrentIntensity
         * @param  timeToNextReminderWithCurrentIntensity
         * @return builder
         */
        public ResultsBuilder timeToNextReminderWithCurrentIntensity(List<Integer> timeToNextReminderWithCurrentIntensity) {
            this.timeToNextReminderWithCurrentIntensity = timeToNextReminderWithCurrentIntensity;
            return this;
        }

        /**
         * Builder for carbohydrateKcalPerMin
         * @param  carbohydrateKcalPerMin
         * @return builder
         */
        public ResultsBuilder carbohydrateKcalPerMin(List<Double> carbohydrateKcalPerMin) {
            this.carbohydrateKcalPerMin = carbohydrateKcalPerMin;
            return this;
        }

        /**
         * Builder for proteinKcalPerMin
         * @param  proteinKcalPerMin
         * @return builder
         */
        public ResultsBuilder proteinKcalPerMin(List<Double> proteinKcalPerMin) {
            this.proteinKcalPerMin = proteinKcalPerMin;
            return this;
        }

        /**
         * Builder for fatKcalPerMin
         * @param  fatKcalPerMin
         * @return builder
         */
        public ResultsBuilder fatKcalPerMin(List<Double> fatKcalPerMin) {
            this.fatKcalPerMin = fatKcalPerMin;
            return this;
        }

        /**
         * Builds EnergyNutrientsResults
         * @return EnergyNutrientsResults
         */
        public EnergyNutrientsResults build() {
            // Each call returns a new object holding the builder's current list references. Later
            // builder calls do not change results that were already built.
            return new EnergyNutrientsResults(this);
        }
    }
}
