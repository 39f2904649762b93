package fi.velvotro.polarmathsmart.heartrate;

/**
 * Heart rate in bpm and MET map to each other along one linear scale.
 */
public interface ConvertHeartRateOrMet
{
    /**
     Converts heart rate value to MET on a linear scale by using Abacus algorithms
     @param hr The heart rate value to be converted
     @return MET value [MET]
     */
    float convertHeartRateToMet(float hr);

    /**
     Converts MET value to HR value on a linear scale by using Abacus algorithms
     @param MET The MET value to be converted to heart rate value
     @return Heart rate value [bpm]
     */
    float convertMetToHeartRate(float MET);
}
