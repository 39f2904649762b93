/*
 * Holds the BMR, activity and exercise calorie totals of one daily calculation, filled through
 * setters; the Android calculator sets all three to zero when its input lists differ in length.
 * Equality checks the three values in turn with a shared double comparator and the daily-calories
 * delta.
 */
package fi.velvotro.polarmathsmart.calories;

import fi.velvotro.polarmathsmart.common.AcceptableDeltaAwareDoubleComparator;
import fi.velvotro.polarmathsmart.common.AlgorithmConstants;

public class DailyCaloriesResults
{
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a
        // DailyCaloriesResults.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        DailyCaloriesResults results = (DailyCaloriesResults)o;

        // Each field counts as equal only when compareDoubles returns 0; the first field that
        // differs ends the check.
        if (AcceptableDeltaAwareDoubleComparator.INSTANCE.compareDoubles(
                results.bmrCalories, bmrCalories, AlgorithmConstants.AcceptableDeltas.DAILYCALORIES) != 0)
        {
            return false;
        }
        if (AcceptableDeltaAwareDoubleComparator.INSTANCE.compareDoubles(
                results.activityCalories, activityCalories, AlgorithmConstants.AcceptableDeltas.DAILYCALORIES) != 0)
        {
            return false;
        }
        return AcceptableDeltaAwareDoubleComparator.INSTANCE.compareDoubles(
                results.exerciseCalories, exerciseCalories, AlgorithmConstants.AcceptableDeltas.DAILYCALORIES) == 0;
    }

    public void setBmrCalories(double bmrCalories)
    {
        this.bmrCalories = bmrCalories;
    }

    public double getBmrCalories()
    {
        return bmrCalories;
    }

    public void setActivityCalories(double activityCalories)
    {
        this.activityCalories = activityCalories;
    }

    public double getActivityCalories()
    {
        return activityCalories;
    }

    public void setExerciseCalories(double exerciseCalories)
    {
        this.exerciseCalories = exerciseCalories;
    }

    public double getExerciseCalories()
    {
        return exerciseCalories;
    }

    /**
     * Each value stays 0.0 until its setter is called.
     */
    private double bmrCalories;
    private double activityCalories;
    private double exerciseCalories;
}
