/*
 * Holds a breathing exercise result: a maximum level, two times, an interpolated level array and a
 * success time array. Getters return the stored arrays themselves, not copies, so changes a caller
 * makes to them show up in this object.
 */
package fi.velvotro.polarmathsmart.mindfulbreathingexercise;

public class BreathingExerciseResult
{
    private float maxBreathingExerciseResultLevel;
    private int timeToMax;
    private int timeToFirstSuccess;
    private float[] breathingExResultLevelInterpolated;
    private int[] totalSuccessTimePerLevel;

    /**
     * resultLength fixes the size of the interpolated array, and a negative value throws
     * NegativeArraySizeException. totalSuccessTimePerLevel starts as three zeros until a setter
     * replaces it.
     */
    public BreathingExerciseResult(int resultLength)
    {
        breathingExResultLevelInterpolated = new float[resultLength];
        totalSuccessTimePerLevel = new int[3];
    }

    /**
     * Reads the length of the current interpolated array, so the value changes if
     * setBreathingExResultLevelInterpolated stores an array of another size.
     */
    public int getResultLength()
    {
        return breathingExResultLevelInterpolated.length;
    }

    public float getMaxBreathingExerciseResultLevel()
    {
        return maxBreathingExerciseResultLevel;
    }

    public int[] getTotalSuccessTimePerLevel()
    {
        return totalSuccessTimePerLevel;
    }

    public int getTimeToMax()
    {
        return timeToMax;
    }

    public int getTimeToFirstSuccess()
    {
        return timeToFirstSuccess;
    }

    public float[] getBreathingExResultLevelInterpolated()
    {
        return breathingExResultLevelInterpolated;
    }

    public void setMaxBreathingExerciseResultLevel(float maxBreathingExerciseResultLevel)
    {
        this.maxBreathingExerciseResultLevel = maxBreathingExerciseResultLevel;
    }

    /**
     * Stores the caller's array reference as it is, with no copy and no length check, so the
     * three-entry size is not enforced.
     */
    public void setTotalSuccessTimePerLevel(int[] totalSuccessTimePerLevel)
    {
        this.totalSuccessTimePerLevel = totalSuccessTimePerLevel;
    }

    public void setTimeToMax(int timeToMax)
    {
        this.timeToMax = timeToMax;
    }

    public void setTimeToFirstSuccess(int timeToFirstSuccess)
    {
        this.timeToFirstSuccess = timeToFirstSuccess;
    }

    public void setBreathingExResultLevelInterpolated(float[] breathingExResultLevelInterpolated)
    {
        this.breathingExResultLevelInterpolated = breathingExResultLevelInterpolated;
    }
}
