/*
 * Value object holding a minimum, maximum and default duration, with equality and hashing over all
 * three fields.
 */
package fi.velvotro.polarmathsmart.trainingbenefit.targetmodel;

public class TargetDuration {

    private int minDuration;
    private int maxDuration;
    private int defaultDuration;

    /**
     * Arguments are stored in the order min, max, default.
     */
    public TargetDuration(int minDuration, int maxDuration, int defaultDuration)
    {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.defaultDuration = defaultDuration;
    }

    public int getMinDuration()
    {
        return minDuration;
    }

    public int getMaxDuration()
    {
        return maxDuration;
    }

    public int getDefaultDuration()
    {
        return defaultDuration;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof TargetDuration)) return false;

        TargetDuration that = (TargetDuration) o;

        // Fields are compared exactly as ints, and the first difference ends the check.
        if (minDuration != that.minDuration) return false;
        if (maxDuration != that.maxDuration) return false;
        return defaultDuration == that.defaultDuration;
    }

    @Override
    public int hashCode()
    {
        // Folds the fields in order with multiplier 31, so equal objects hash alike; for example
        // (1, 2, 3) gives 1*31+2 = 33, then 33*31+3 = 1026.
        int result = minDuration;
        result = 31 * result + maxDuration;
        result = 31 * result + defaultDuration;
        return result;
    }

    @Override
    public String toString()
    {
        return "TargetDuration{" +
                "minDuration=" + minDuration +
                ", maxDuration=" + maxDuration +
                ", defaultDuration=" + defaultDuration +
                '}';
    }
}
