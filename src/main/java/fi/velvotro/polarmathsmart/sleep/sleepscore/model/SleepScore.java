package fi.velvotro.polarmathsmart.sleep.sleepscore.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;

/**
 * Container for Sleep Score calculation
 */
public class SleepScore {

    /**
     * None of these fields is final, but no method here writes to them after the constructor. Each
     * instance therefore keeps the values it was built with.
     */
    private double sleepScore;
    private double sleepTimeOwnTargetScore;
    private double sleepTimeRecommendationScore;
    private double continuityScore;
    private double efficiencyScore;
    private double remSleepScore;
    private double deepSleepScore;
    private double longInterruptionScore;
    private double groupDurationScore;
    private double groupSolidityScore;
    private double groupRefreshScore;

    /**
     * SleepScore constructor
     * @param sleepScore Sleep Score
     * @param sleepTimeOwnTargetScore Sleep time own target
     * @param sleepTimeRecommendationScore Sleep time recommendation
     * @param continuityScore Continuity
     * @param efficiencyScore Efficiency
     * @param remSleepScore REM sleep
     * @param deepSleepScore Deep sleep
     * @param longInterruptionScore  Long interruption
     * @param groupDurationScore Group Duration
     * @param groupSolidityScore Group Solidity
     * @param groupRefreshScore Group Refresh
     */
    public SleepScore(double sleepScore, double sleepTimeOwnTargetScore, double sleepTimeRecommendationScore,
                      double continuityScore, double efficiencyScore, double remSleepScore,
                      double deepSleepScore, double longInterruptionScore, double groupDurationScore,
                      double groupSolidityScore, double groupRefreshScore) {
        // All eleven parameters are doubles, so the compiler cannot catch two arguments passed in
        // the wrong order. Callers must follow this parameter order exactly.
        this.sleepScore = sleepScore;
        this.sleepTimeOwnTargetScore = sleepTimeOwnTargetScore;
        this.sleepTimeRecommendationScore = sleepTimeRecommendationScore;
        this.continuityScore = continuityScore;
        this.efficiencyScore = efficiencyScore;
        this.remSleepScore = remSleepScore;
        this.deepSleepScore = deepSleepScore;
        this.longInterruptionScore = longInterruptionScore;
        this.groupDurationScore = groupDurationScore;
        this.groupSolidityScore = groupSolidityScore;
        this.groupRefreshScore = groupRefreshScore;
    }

    /**
     * Returns Sleep Score
     */
    public double getSleepScore() {
        return sleepScore;
    }

    /**
     * Returns Sleep time own target score
     */
    public double getSleepTimeOwnTargetScore() {
        return sleepTimeOwnTargetScore;
    }

    /**
     * Returns Sleep time recommendation score
     */
    public double getSleepTimeRecommendationScore() {
        return sleepTimeRecommendationScore;
    }

    /**
     * Returns Continuity score
     */
    public double getContinuityScore() {
        return continuityScore;
    }

    /**
     * Returns Efficiency score
     */
    public double getEfficiencyScore() {
        return efficiencyScore;
    }

    /**
     * Returns REM sleep score
     */
    public double getRemSleepScore() {
        return remSleepScore;
    }

    /**
     * Returns Deep sleep score
     */
    public double getDeepSleepScore() {
        return deepSleepScore;
    }

    /**
     * Returns Long interruption score
     */
    public double getLongInterruptionScore() {
        return longInterruptionScore;
    }

    /**
     * Returns Group Duration score
     */
    public double getGroupDurationScore() {
        return groupDurationScore;
    }

    /**
     * Returns Group Solidity score
     */
    public double getGroupSolidityScore() {
        return groupSolidityScore;
    }

    /**
     * Returns Group Refresh score
     */
    public double getGroupRefreshScore() {
        return groupRefreshScore;
    }

    /**
     * Two objects are equal only when all eleven fields compare as 0 through DoubleComparator at
     * its default scale, and the first mismatch returns false. The instanceof test also rejects
     * null and accepts subclasses.
     */
    @Override
    public boolean equals(Object otherObject)
    {
        // Return true if the objects are identical.
        // (This is just an optimization, not required for correctness.)
        if (this == otherObject) {
            return true;
        }

        // Check if otherObject is of type SleepScore or a subclass
        if (!(otherObject instanceof SleepScore)) {
            return false;
        }

        // Cast to SleepScore so we can compare data members
        SleepScore sleepScore;

        // The instanceof check above guarantees this cast cannot throw ClassCastException.
        sleepScore = (SleepScore) otherObject;

        if (DoubleComparator.compare(sleepScore.sleepScore, this.sleepScore, DoubleComparator.defaultScale()) != 0) {
            return false;
        }

        if (DoubleComparator.compare(sleepScore.sleepTimeOwnTargetScore, this.sleepTimeOwnTargetScore,
                DoubleComparator.defaultScale()) != 0) {
            return false;
        }

        if (DoubleComparator.compare(sleepScore.sleepTimeRecommendationScore, this.sleepTimeRecommendationScore,
                DoubleComparator.defaultScale()) != 0) {
            return false;
        }

        if (DoubleComparator.compare(sleepScore.continuityScore, this.continuityScore,
                DoubleComparator.defaultScale()) != 0) {
            return false;
        }

        if (DoubleComparator.compare(sleepScore.efficiencyScore, this.efficiencyScore,
                DoubleComparator.defaultScale()) != 0) {
            return false;
        }

        if (DoubleComparator.compare(sleepScore.remSleepScore, this.remSleepScore,
                DoubleComparator.defaultScale()) != 0) {
            return false;
        }

        if (DoubleComparator.compare(sleepScore.deepSleepScore, this.deepSleepScore,
                DoubleComparator.defaultScale()) != 0) {
            return false;
        }

        if (DoubleComparator.compare(sleepScore.longInterruptionScore, this.longInterruptionScore,
                DoubleComparator.defaultScale()) != 0) {
            return false;
        }

        if (DoubleComparator.compare(sleepScore.groupDurationScore, this.groupDurationScore,
                DoubleComparator.defaultScale()) != 0) {
            return false;
        }

        if (DoubleComparator.compare(sleepScore.groupSolidityScore, this.groupSolidityScore,
                DoubleComparator.defaultScale()) != 0) {
            return false;
        }

        if (DoubleComparator.compare(sleepScore.groupRefreshScore, this.groupRefreshScore,
                DoubleComparator.defaultScale()) != 0) {
            return false;
        }

        // Now we know the objects are equal.
        return true;
    }

    /**
     * Uses the same eleven fields as equals, in the same order. A field added to or removed from
     * equals must be added to or removed from this method too.
     */
    @Override
    public int hashCode()
    {
        int hashCode;
        long sleepScoreValueLong = Double.doubleToLongBits(this.sleepScore);
        // Folds the 64-bit pattern into an int, the same value Double.hashCode gives. For example,
        // 0.0 has bits 0 and gives 0, while -0.0 has bits 0x8000000000000000 and gives 0x80000000
        // (-2147483648). So the two zeros hash differently.
        hashCode = (int) (sleepScoreValueLong ^ (sleepScoreValueLong >>> 32));
        long sleepTimeOwnTargetValueLong = Double.doubleToLongBits(this.sleepTimeOwnTargetScore);
        // Multiplying by 31 may overflow the int. It wraps silently, which is harmless for a hash.
        // Because of the multiplication, field order matters: swapping two field values usually
        // changes the result.
        hashCode = 31 * hashCode + (int) (sleepTimeOwnTargetValueLong ^ (sleepTimeOwnTargetValueLong >>> 32));
        long sleepTimeRecommendationValueLong = Double.doubleToLongBits(this.sleepTimeRecommendationScore);
        hashCode = 31 * hashCode + (int) (sleepTimeRecommendationValueLong ^ (sleepTimeRecommendationValueLong >>> 32));
        long continuityValueLong = Double.doubleToLongBits(this.continuityScore);
        hashCode = 31 * hashCode + (int) (continuityValueLong ^ (continuityValueLong >>> 32));
        long efficiencyValueLong = Double.doubleToLongBits(this.efficiencyScore);
        hashCode = 31 * hashCode + (int) (efficiencyValueLong ^ (efficiencyValueLong >>> 32));
        long remSleepValueLong = Double.doubleToLongBits(this.remSleepScore);
        hashCode = 31 * hashCode + (int) (remSleepValueLong ^ (remSleepValueLong >>> 32));
        long deepSleepValueLong = Double.doubleToLongBits(this.deepSleepScore);
        hashCode = 31 * hashCode + (int) (deepSleepValueLong ^ (deepSleepValueLong >>> 32));
        long longInterruptionValueLong = Double.doubleToLongBits(this.longInterruptionScore);
        hashCode = 31 * hashCode + (int) (longInterruptionValueLong ^ (longInterruptionValueLong >>> 32));
        long groupDurationValueLong = Double.doubleToLongBits(this.groupDurationScore);
        hashCode = 31 * hashCode + (int) (groupDurationValueLong ^ (groupDurationValueLong >>> 32));
        long groupSolidityValueLong = Double.doubleToLongBits(this.groupSolidityScore);
        hashCode = 31 * hashCode + (int) (groupSolidityValueLong ^ (groupSolidityValueLong >>> 32));
        long groupRefreshValueLong = Double.doubleToLongBits(this.groupRefreshScore);
        hashCode = 31 * hashCode + (int) (groupRefreshValueLong ^ (groupRefreshValueLong >>> 32));
        return hashCode;
    }

    /**
     * Lists every field in constructor order, printed with default double-to-string formatting and
     * no rounding.
     */
    @Override
    public String toString()
    {
        return "SleepScore" +
                "{" +
                "sleepScore=" +
                this.sleepScore +
                ", sleepTimeOwnTargetScore=" +
                this.sleepTimeOwnTargetScore +
                ", sleepTimeRecommendationScore=" +
                this.sleepTimeRecommendationScore +
                ", continuityScore=" +
                this.continuityScore +
                ", efficiencyScore=" +
                this.efficiencyScore +
                ", remSleepScore=" +
                this.remSleepScore +
                ", deepSleepScore=" +
                this.deepSleepScore +
                ", longInterruptionScore=" +
                this.longInterruptionScore +
                ", groupDurationScore=" +
                this.groupDurationScore +
                ", groupSolidityScore=" +
                this.groupSolidityScore +
                ", groupRefreshScore=" +
                this.groupRefreshScore +
                "}";
    }
}
