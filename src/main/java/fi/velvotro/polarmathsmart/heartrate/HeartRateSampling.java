package fi.velvotro.polarmathsmart.heartrate;

import java.util.List;

/**
 * The result must hold exactly newSampleCount entries whatever the input length. The example turns
 * five samples into four, and its last value equals the last input.
 */
public interface HeartRateSampling
{
    /**
    Re-samples given heart rate data to the given count of samples. The heart data can be re-sampled using averaging or interpolation.

     Example: Given heart rate data is:  [60,61,50,52,70]
              In order to re-sample it to four samples, call resampleHeartRate(heartRate, 4) and get following result:  [60.5, 55, 60.5, 70]

    @param heartRate the data to be re-sampled.
    @param newSampleCount the count of samples in the returned array.
    @return the same heart rate as the input data, but re-sampled to contain exactly newSampleCount of samples.
    @throws IllegalArgumentException if the given data contains no samples and a re-sampling length of 0 or negative number is requested.
    */
    public List<Short> resampleHeartRate(List<Short> heartRate, int newSampleCount)  throws IllegalArgumentException;
}
