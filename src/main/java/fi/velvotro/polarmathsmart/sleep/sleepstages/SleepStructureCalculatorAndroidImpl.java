/*
 * Implements the sleep structure interface by giving up on five operations at once and serving
 * only the feedback call. That call unpacks the hypnogram into its x and y lists and hands them,
 * with the targets and quality rating, to a native method whose result is returned unchanged. No
 * state is kept between calls, so calls may come in any order.
 */
package fi.velvotro.polarmathsmart.sleep.sleepstages;

import fi.velvotro.polarmathsmart.sleep.sleepschedulesandfragmentation.Hypnogram;
import fi.velvotro.polarmathsmart.sleep.sleepschedulesandfragmentation.SleepQualityRate;
import fi.velvotro.polarmathsmart.sleep.sleepstages.model.DetectedSleepStages;
import fi.velvotro.polarmathsmart.sleep.sleepstages.model.LastNightSleepCycles;
import fi.velvotro.polarmathsmart.sleep.sleepstages.model.RespirationRate;
import fi.velvotro.polarmathsmart.sleep.sleepstages.model.SleepFeedbackInfo;
import fi.velvotro.polarmathsmart.sleep.sleepstages.model.SleepStageTimes;

import java.util.List;

/**
 * Android implementation; only sleep structure feedback is supported, through native code.
 */
public class SleepStructureCalculatorAndroidImpl implements SleepStructureCalculator {

    @Override
    public SleepStageTimes calculateTimeInSleepStages(List<Double> hypnogramY) throws IllegalArgumentException {
        // UnsupportedOperationException is unchecked and is not the IllegalArgumentException the
        // signature declares, so callers that catch only IllegalArgumentException will not stop
        // it.
        throw new UnsupportedOperationException("calculateTimeInSleepStages are not supported.");
    }

    @Override
    public LastNightSleepCycles calculateSleepCycles(RespirationRate respirationRate, Hypnogram hypnogram) throws IllegalArgumentException {
        throw new UnsupportedOperationException("calculateSleepCycles are not supported.");
    }

    @Override
    public DetectedSleepStages detectRemAndNrem(Hypnogram hypnogram,List<Double> respirationY) throws IllegalArgumentException {
        throw new UnsupportedOperationException("detectRemAndNrem are not supported.");
    }

    /**
     * Like the other unsupported methods, this throws before reading any argument, so null inputs
     * make no difference.
     */
    @Override
    public RespirationRate normalizeSleepRespirationRateStdFullData(Hypnogram hypnogram,List<Double> respirationX, List<Double> respirationY, double offset, double respirationRateIntervalMean) throws IllegalArgumentException{
        throw new UnsupportedOperationException("normalizeSleepRespirationRateStdFullData are not supported.");
    }

    @Override
    public RespirationRate normalizeSleepRespirationRateStdDsData(Hypnogram hypnogram,List<Double> respirationX, List<Double> respirationY, double offset, double respirationRateIntervalMean) throws IllegalArgumentException{
        throw new UnsupportedOperationException("normalizeSleepRespirationRateStdDsData are not supported.");
    }

    @Override
    public SleepFeedbackInfo sleepStructureFeedbackMain(Hypnogram hypnogram, double scheduleTarget, double fragmentationTarget, SleepQualityRate qualityRate) throws IllegalArgumentException{
        // A null hypnogram fails here with a NullPointerException before the native code is
        // reached.
        return native_sleepScheduleAndFragmentationFeedback(hypnogram.getHypnogramX(),hypnogram.getHypnogramY(),scheduleTarget,fragmentationTarget,qualityRate);
    }

    /**
     * Without a loaded native library that provides this method, calling it throws
     * UnsatisfiedLinkError at run time.
     */
    private native SleepFeedbackInfo native_sleepScheduleAndFragmentationFeedback(List<Double> hypnogramX, List<Double> hypnogramY, double scheduleTarget, double fragmentationTarget, SleepQualityRate qualityRate);
}
