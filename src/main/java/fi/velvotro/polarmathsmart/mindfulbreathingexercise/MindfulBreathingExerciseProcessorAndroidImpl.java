/*
 * Converts Java lists for native breathing-exercise code and pre-sizes the result objects that
 * native code is handed. processBreathingExerciseData estimates the window count and passes empty
 * BreathingExerciseResults to native code. calculateBreathingExerciseResult sizes its output from
 * that count.
 */
package fi.velvotro.polarmathsmart.mindfulbreathingexercise;

import java.util.List;

public class MindfulBreathingExerciseProcessorAndroidImpl implements MindfulBreathingExerciseProcessor
{
    @Override
    public BreathingExerciseResults processBreathingExerciseData(List<Short> heartRate, List<Float> timeStamp, int windowLength, int stepSize, float signSwitch)
    {
        short[] heartRateArray = new short[heartRate.size()];
        float[] timeStampArray = new float[timeStamp.size()];
        // The loop runs over the size of heartRate, so timeStamp needs at least that many entries.
        for (int i = 0; i < heartRate.size(); i++)
        {
            heartRateArray[i] = heartRate.get(i);
            timeStampArray[i] = timeStamp.get(i);
        }

        // windowLength and stepSize only size the result and are not passed to native code, and
        // windowLength/2 divides as an int. An empty list throws ArrayIndexOutOfBoundsException.
        // Example: window 60, step 5, stamps 0–100 give n = 30 + 5*20 = 130, and 160 >= 60, so the
        // length is 1 + 20 = 21.
        int resultLength = 1;
        float totalTimeHT = timeStampArray[timeStampArray.length-1] - timeStampArray[0];
        float n = (windowLength/2 + stepSize*((float)Math.ceil(totalTimeHT/stepSize)));

        if ((int)(n + 30) >= windowLength)
        {
            resultLength += (int)Math.ceil((n - windowLength/2)/stepSize);
        }
        BreathingExerciseResults breathingExerciseResults = new BreathingExerciseResults(resultLength);
        native_ProcessBreathingExerciseResults(heartRateArray,timeStampArray, heartRateArray.length, signSwitch, breathingExerciseResults);
        return breathingExerciseResults;
    }

    public BreathingExerciseResults processBreathingExerciseDataSimple(short[] heartRate, float[] timeStamp, float signSwitch, int inputSize)
    {
        BreathingExerciseResults breathingExerciseResults = new BreathingExerciseResults(inputSize);
        native_ProcessBreathingExerciseResults(heartRate, timeStamp, heartRate.length, signSwitch, breathingExerciseResults);
        return breathingExerciseResults;

    }

    @Override
    public BreathingExerciseResult calculateBreathingExerciseResult(BreathingExerciseResults results)
    {
        // Ten points per step plus the final one, so 21 windows give 201.
        int resultLength = (results.getResultLength()-1)*10+1;
        BreathingExerciseResult breathingExerciseResult = new BreathingExerciseResult(resultLength);
        native_CalculateBreathingExerciseResult(results, breathingExerciseResult);
        return breathingExerciseResult;
    }

    private native void native_ProcessBreathingExerciseResults(short[] heartRate, float[] timeStamp, int estimateOfTotalRRIntervalCount, float signSwitch, BreathingExerciseResults resultVector);
    private native void native_CalculateBreathingExerciseResult(BreathingExerciseResults inputVector, BreathingExerciseResult resultVector);
}
