package fi.velvotro.polarmathsmart.mindfulbreathingexercise;

import java.util.List;

/**
 * The output of processBreathingExerciseData is the input of calculateBreathingExerciseResult.
 * heartRate and timeStamp pair up by index and must have the same length.
 */
public interface MindfulBreathingExerciseProcessor
{
    /**
    * Process data for breathing exercise algorithm.
    * @param heartRate heart rate value [bpm], length of variable must be equal to length of variable timeStamp
    * @param timeStamp time stamp for hr value [s], length of variable must be equal to length of variable hr
    * @param windowLength the length of sliding window [s]
    * @param stepSize step size for sliding window [s]
    * @param signSwitch sign of spectrum, negative or positive
    * @return combined result data which has all the results of all the windows combined
    */
    public BreathingExerciseResults processBreathingExerciseData(List<Short> heartRate, List<Float> timeStamp, int windowLength, int stepSize, float signSwitch);

    /**
    * Calculate breathing exercise result
    * @param results breathing exercise analysis results
    * @return breathing exercise result variables
    */
    public BreathingExerciseResult calculateBreathingExerciseResult(BreathingExerciseResults results);
}
