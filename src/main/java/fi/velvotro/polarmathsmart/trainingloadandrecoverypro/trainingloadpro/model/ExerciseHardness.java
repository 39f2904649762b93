/*
 * Holds the interpretation of one session's load together with an average and a new average of
 * ninety-day session load. It can be built empty, from an enum, or from an int code that
 * SessionLoadInterpretation.nameOf converts, and every field has a setter, so instances are
 * mutable. Equality compares the averages with DoubleComparator at single-precision scale and the
 * interpretation by identity.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;

public class ExerciseHardness
{
    private SessionLoadInterpretation interpretation;
    private double average90dSessionLoad;
    private double newAverage90dSessionLoad;

    /**
     * Defaults to NOT_AVAILABLE with both averages at zero, so a freshly built instance has no
     * null interpretation.
     */
    public ExerciseHardness()
    {
        interpretation = SessionLoadInterpretation.NOT_AVAILABLE;
        average90dSessionLoad = 0.0;
        newAverage90dSessionLoad = 0.0;
    }

    public ExerciseHardness(final SessionLoadInterpretation interpretation,
                            final double average90dSessionLoad,
                            final double newAverage90dSessionLoad)
    {
        this.interpretation = interpretation;
        this.average90dSessionLoad = average90dSessionLoad;
        this.newAverage90dSessionLoad = newAverage90dSessionLoad;
    }

    /**
     * Accepts the interpretation as an int and stores whatever SessionLoadInterpretation.nameOf
     * returns for it.
     */
    public ExerciseHardness(final int interpretation,
                            final double average90dSessionLoad,
                            final double newAverage90dSessionLoad)
    {
        this.interpretation = SessionLoadInterpretation.nameOf(interpretation);
        this.average90dSessionLoad = average90dSessionLoad;
        this.newAverage90dSessionLoad = newAverage90dSessionLoad;
    }

    public SessionLoadInterpretation getInterpretation()
    {
        return this.interpretation;
    }

    public void setInterpretation(final SessionLoadInterpretation interpretation)
    {
        this.interpretation = interpretation;
    }

    public double getAverage90dSessionLoad()
    {
        return average90dSessionLoad;
    }

    public void setAverage90dSessionLoad(final double average90dSessionLoad)
    {
        this.average90dSessionLoad = average90dSessionLoad;
    }

    public double getNewAverage90dSessionLoad()
    {
        return newAverage90dSessionLoad;
    }

    public void setNewAverage90dSessionLoad(final double newAverage90dSessionLoad)
    {
        this.newAverage90dSessionLoad = newAverage90dSessionLoad;
    }

    @Override
    public boolean equals(final Object object)
    {
        if(this == object)
        {
            return true;
        }

        if(!(object instanceof ExerciseHardness))
        {
            return false;
        }

        final ExerciseHardness other = (ExerciseHardness) object;
        // Averages use the single-precision scale, unlike the default scale used in the other load
        // models, so values within that scale's tolerance count as equal.
        if(DoubleComparator.compare(other.average90dSessionLoad, this.average90dSessionLoad, DoubleComparator.singlePrecisionScale()) != 0)
        {
            return false;
        }
        if(DoubleComparator.compare(other.newAverage90dSessionLoad, this.newAverage90dSessionLoad, DoubleComparator.singlePrecisionScale()) != 0)
        {
            return false;
        }

        // Enum constants are singletons, so == is an exact comparison and also handles a null
        // interpretation on either side.
        return this.interpretation == other.interpretation;
    }

    @Override
    public int hashCode()
    {
        // A null interpretation hashes as 0; each average folds its 64-bit pattern to 32 bits by
        // XOR of its high and low halves before the multiply by 31.
        int result = this.interpretation != null ? this.interpretation.hashCode() : 0;
        final long tempOne = Double.doubleToLongBits(average90dSessionLoad);
        result = 31 * result + (int) (tempOne ^ tempOne >>> 32);
        final long tempTwo = Double.doubleToLongBits(newAverage90dSessionLoad);
        result = 31 * result + (int) (tempTwo ^ tempTwo >>> 32);
        return result;
    }

    @Override
    public String toString()
    {
        return "ExerciseHardness{" +
                "interpretation=" + interpretation +
                ", average90dSessionLoad=" + average90dSessionLoad +
                ", newAverage90dSessionLoad=" + newAverage90dSessionLoad +
                '}';
    }
}
