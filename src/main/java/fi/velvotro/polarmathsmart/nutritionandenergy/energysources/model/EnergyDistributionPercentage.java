package fi.velvotro.polarmathsmart.nutritionandenergy.energysources.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;

/**
 * The EnergyDistributionPercentage is used to store carbohydrate, protein and fat percentages of energy metabolism.
 */

@SuppressWarnings("unused")
public class EnergyDistributionPercentage  { // NOSONAR

    private double carbohydratePercent;
    private double proteinPercent;
    private double fatPercent;

    /**
     * Constructor.
     * @param carbohydratePercent the carbohydrate percent value of EnergyDistribution.
     * @param proteinPercent the protein percent value of EnergyDistribution.
     * @param fatPercent the fat percent value of EnergyDistribution.
     */
    public EnergyDistributionPercentage(double carbohydratePercent, double proteinPercent, double fatPercent) {
        this.carbohydratePercent = carbohydratePercent;
        this.proteinPercent = proteinPercent;
        this.fatPercent = fatPercent;
    }

    /**
     * Get carbohydrate percent value of EnergyDistribution
     * @return the carbohydrate percent value of EnergyDistribution.
     */
    public double getCarbohydratePercent() {
        return carbohydratePercent;
    }

    /**
     * Set carbohydrate percent value of EnergyDistribution.
     * @param carbohydratePercent the carbohydrate percent value of EnergyDistribution.
     */
    public void setCarbohydratePercent(final double carbohydratePercent) {
        // Fields are mutable, so an instance placed in a hash-based collection and then changed
        // may no longer be found there.
        this.carbohydratePercent = carbohydratePercent;
    }

    /**
     * Get protein percent value of EnergyDistribution
     * @return the protein percent value of EnergyDistribution.
     */
    public double getProteinPercent() {
        return proteinPercent;
    }

    /**
     * Set protein percent value of EnergyDistribution.
     * @param proteinPercent the protein percent value of EnergyDistribution.
     */
    public void setProteinPercent(final double proteinPercent) {
        this.proteinPercent = proteinPercent;
    }

    /**
     * Get fat percent value of EnergyDistribution
     * @return the fat percent value of EnergyDistribution.
     */
    public double getFatPercent() {
        return fatPercent;
    }

    /**
     * Set fat percent value of EnergyDistribution.
     * @param fatPercent the fat percent value of EnergyDistribution.
     */
    public void setFatPercent(final double fatPercent) {
        this.fatPercent = fatPercent;
    }

    @Override
    public boolean equals(final Object obj) {
        // Same instance is always equal, including when fields are NaN.
        if (this == obj) {
            return true;
        }

        // getClass() rather than instanceof, so a subclass instance is never equal to this class.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final EnergyDistributionPercentage that = (EnergyDistributionPercentage) obj;
        // Equal only when all three fields compare as 0 under DoubleComparator at defaultScale(),
        // not exact ==. The negated OR is the same as requiring all three to match.
        return !(DoubleComparator.compare(that.carbohydratePercent, this.carbohydratePercent,
                DoubleComparator.defaultScale()) != 0 ||
                DoubleComparator.compare(that.proteinPercent, this.proteinPercent,
                        DoubleComparator.defaultScale()) != 0 ||
                DoubleComparator.compare(that.fatPercent, this.fatPercent,
                        DoubleComparator.defaultScale()) != 0);

    }

    /**
     * Constant, because equals compares every field with a tolerance.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "EnergyDistributionPercentage{" +
                "carbohydratePercent=" + carbohydratePercent +
                ", proteinPercent=" + proteinPercent +
                ", fatPercent=" + fatPercent +
                '}';
    }
}
