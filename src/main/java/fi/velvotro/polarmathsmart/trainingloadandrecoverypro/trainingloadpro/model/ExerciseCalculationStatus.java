/*
 * Maps an int calculation status code to an enum constant.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model;

public enum ExerciseCalculationStatus
{
    SUCCESSFUL(1),
    NOT_ACCURATE(2),
    UNABLE_TO_DETERMINE(3);

    private int value;

    ExerciseCalculationStatus(final int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Turns an int code into a status: 1 gives SUCCESSFUL, 2 gives NOT_ACCURATE, and 3 or any
     * other value, 0 and negatives included, gives UNABLE_TO_DETERMINE, so it never returns null.
     */
    public static ExerciseCalculationStatus nameOf(final int value)
    {
        if (value == SUCCESSFUL.getValue())
        {
            return SUCCESSFUL;
        }
        else if (value == NOT_ACCURATE.getValue())
        {
            return NOT_ACCURATE;
        }
        else
        {
            return UNABLE_TO_DETERMINE;
        }
    }
}
