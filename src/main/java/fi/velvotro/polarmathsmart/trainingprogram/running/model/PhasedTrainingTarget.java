/*
 * Wraps a list of training target phases as a value object. Equality, hash code and text form all
 * come from the phases list alone, so two targets whose lists hold equal phases in the same order
 * are equal.
 */
package fi.velvotro.polarmathsmart.trainingprogram.running.model;

import java.util.List;
import java.util.Objects;

/**
 * Phased training target consisting of a list of training target phases.
 */
public class PhasedTrainingTarget
{
    /**
     * The field is public as well as reachable through the accessors. The no-arg constructor
     * leaves it null, and equals then matches only another target whose list is also null.
     */
    public List<TrainingTargetPhase> phases;

    public PhasedTrainingTarget()
    {
    }

    public PhasedTrainingTarget(final List<TrainingTargetPhase> phases)
    {
        this.phases = phases;
    }

    public List<TrainingTargetPhase> getPhases()
    {
        return phases;
    }

    public void setPhases(final List<TrainingTargetPhase> phases)
    {
        this.phases = phases;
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
        final PhasedTrainingTarget target = (PhasedTrainingTarget) o;
        return Objects.equals(phases, target.phases);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(phases);
    }

    @Override
    public String toString()
    {
        return "PhasedTrainingTarget{" +
                "phases=" + phases +
                '}';
    }
}
