package fi.velvotro.polarmathsmart.trainingprogram.running.model;

/**
 * Enums presenting the program creation answers.
 */
public final class ProgramCreationAnswers
{
    /**
     * Possible answers to how intensely user exercises on average.
     */
    public enum AverageExerciseIntensity
    {
        /**
         * Each value matches the declaration position, from 0 to 4. Reordering constants would not
         * change getValue, which is what callers read.
         */
        LIGHT_EXERCISE_EVERY_NOW_AND_THEN(0),
        VERY_LIGHT_EXERCISE(1),
        LIGHT_EXERCISE(2),
        FAIRLY_STRENUOUS_EXERCISE(3),
        STRENUOUS_EXERCISE(4);

        private int value;

        AverageExerciseIntensity(final int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    /**
     * Possible answers to how long user exercises on average.
     */
    public enum AverageExerciseDuration
    {
        /**
         * Uses the same 0 to 4 range as the other two answers. 0 again stands for the
         * occasional-exercise answer.
         */
        LIGHT_EXERCISE_EVERY_NOW_AND_THEN(0),
        UNDER_30_MINUTES(1),
        BETWEEN_30_AND_45_MINUTES(2),
        BETWEEN_45_AND_60_MINUTES(3),
        MORE_THAN_60_MINUTES(4);

        private int value;

        AverageExerciseDuration(final int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    /**
     * Possible answers to how often user exercises on average.
     */
    public enum ExerciseFrequency
    {
        LIGHT_EXERCISE_EVERY_NOW_AND_THEN(0),
        ONE_TO_TWO_TIMES_PER_WEEK(1),
        THREE_TO_FOUR_TIMES_PER_WEEK(2),
        FIVE_TO_SIX_TIMES_PER_WEEK(3),
        MORE_THAN_SIX_TIMES_PER_WEEK(4);

        private int value;

        ExerciseFrequency(final int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }
}
