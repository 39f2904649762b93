/*
 * Holds one week of a running program: its week number and the runs planned for it. Equality and
 * hash code combine both fields, so weeks with the same number but different runs are unequal, and
 * so are the same runs under different numbers.
 */
package fi.velvotro.polarmathsmart.trainingprogram.running.model;

import java.util.List;
import java.util.Objects;

/**
 * Class that defines week in running program having list of {@link TrainingProgramRun}'s.
 */
public class RunningTrainingProgramWeek
{

    /**
     * Number of week in running program.
     */
    private short numberOfWeekInProgram;

    /**
     * All program's runs that should be done during the week.
     */
    private List<TrainingProgramRun> runs;

    public short getNumberOfWeekInProgram()
    {
        return numberOfWeekInProgram;
    }

    public void setNumberOfWeekInProgram(final short numberOfWeekInProgram)
    {
        this.numberOfWeekInProgram = numberOfWeekInProgram;
    }

    public List<TrainingProgramRun> getRuns()
    {
        return runs;
    }

    public void setRuns(final List<TrainingProgramRun> runs)
    {
        this.runs = runs;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        final RunningTrainingProgramWeek week = (RunningTrainingProgramWeek) o;
        // Week numbers compare as primitives, while runs compare through List.equals, which checks
        // element order; the same runs listed in a different order make two weeks unequal.
        return numberOfWeekInProgram == week.numberOfWeekInProgram
                && Objects.equals(runs, week.runs);
    }

    @Override
    public int hashCode()
    {
        // The short week number is boxed here, which keeps the hash consistent with equals for
        // equal weeks.
        return Objects.hash(numberOfWeekInProgram, runs);
    }

    @Override
    public String toString()
    {
        return "RunningTrainingProgramWeek{" +
                "numberOfWeekInProgram=" + numberOfWeekInProgram +
                ", runs=" + runs +
                '}';
    }
}
