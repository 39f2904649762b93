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
     * All eleven fields are compared with a tolerance in equals, so none of them can be hashed
     * without breaking the hash contract. Every instance therefore hashes alike.
     */
    @Override
    public int hashCode()
    {
        return 0;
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
