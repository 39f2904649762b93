package fi.velvotro.polarmathsmart.mindfulbreathingexercise;

/**
 * Per-window results, with all five arrays indexed by the same window.
 */
public class BreathingExerciseResults
{
    private float[] cardioCoherenceValues;
    private float[] breathingExerciseResultLevel;
    private float[] breathingFrequency;
    private float[] timeStamp;
    private float[] rsa;
    private float totalTimeActual;

    /**
     * All five arrays start with resultLength entries. Native code fills them in place, so they
     * must exist before the object is handed over.
     */
    public BreathingExerciseResults(int resultLength)
    {
        cardioCoherenceValues = new float[resultLength];
        breathingExerciseResultLevel = new float[resultLength];
        breathingFrequency = new float[resultLength];
        timeStamp = new float[resultLength];
        rsa = new float[resultLength];
        totalTimeActual = 0.0f;
    }

    /**
     * Only the level array is measured, and the setters can give the other arrays different
     * lengths.
     */
    public int getResultLength()
    {
        return breathingExerciseResultLevel.length;
    }

    /**
     * The getters return the internal arrays, not copies.
     */
    public float[] getCardioCoherenceValues()
    {
        return cardioCoherenceValues;
    }

    public float[] getBreathingExerciseResultLevel()
    {
        return breathingExerciseResultLevel;
    }

    public float[] getBreathingFrequency()
    {
        return breathingFrequency;
    }

    public float[] getTimeStamp()
    {
        return timeStamp;
    }

    public float getTotalTimeActual()
    {
        return totalTimeActual;
    }

    public float[] getRsa()
    {
        return rsa;
    }

    public void setCardioCoherenceValues(float[] cardioCoherenceValues)
    {
        this.cardioCoherenceValues = cardioCoherenceValues;
    }

    public void setBreathingExerciseResultLevel(float[] breathingExerciseResultLevel)
    {
        this.breathingExerciseResultLevel = breathingExerciseResultLevel;
    }

    public void setBreathingFrequency(float[] breathingFrequency)
    {
        this.breathingFrequency = breathingFrequency;
    }

    public void setTimeStamp(float[] timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    public void setTotalTimeActual(float totalTimeActual)
    {
        this.totalTimeActual = totalTimeActual;
    }

    public void setRsa(float[] rsa)
    {
        this.rsa = rsa;
    }

    /**
     * Equality allows a difference of up to 0.1 in totalTimeActual and in each element. Each of the
     * five arrays must have the same length in both objects. The loop uses this object's
     * cardioCoherenceValues length for all five arrays, so each must have at least that many
     * entries.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        BreathingExerciseResults results = (BreathingExerciseResults) o;
        if (cardioCoherenceValues.length != results.cardioCoherenceValues.length
                || breathingExerciseResultLevel.length != results.breathingExerciseResultLevel.length
                || breathingFrequency.length != results.breathingFrequency.length
                || timeStamp.length != results.timeStamp.length || rsa.length != results.rsa.length)
            return false;
        // Past the length check no early return is made, so every element is always compared.
        boolean eq = true;
        if (Math.abs(results.totalTimeActual-totalTimeActual) > 0.1f)
        {
            eq = false;
        }
        for (int i = 0; i < cardioCoherenceValues.length; i++)
        {
            if (Math.abs(cardioCoherenceValues[i]-results.cardioCoherenceValues[i]) > 0.1f)
                eq = false;
            if (Math.abs(breathingExerciseResultLevel[i]-results.breathingExerciseResultLevel[i]) > 0.1f)
                eq = false;
            if (Math.abs(breathingFrequency[i]-results.breathingFrequency[i]) > 0.1f)
                eq = false;
            if (Math.abs(timeStamp[i]-results.timeStamp[i]) > 0.1f)
                eq = false;
            if (Math.abs(rsa[i]-results.rsa[i]) > 0.1f)
                eq = false;
        }
        return eq;
    }

    /**
     * Uses only the cardioCoherenceValues length, because equals compares every value with a
     * tolerance and only the lengths exactly.
     */
    @Override
    public int hashCode()
    {
        return cardioCoherenceValues != null ? cardioCoherenceValues.length : 0;
    }
}
