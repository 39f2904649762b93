/*
 * Declares the Team PRO calculations that turn acceleration samples into a muscle load and running
 * power, and power samples into per-zone work and time totals packed in a
 * PowerZoneAccumulationResult. Each method declares IllegalArgumentException for input it rejects.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.teampro;

import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.teampro.model.PowerZoneAccumulationResult;

/**
 * API for Team PRO operations
 */

public interface MuscleLoadCalculator {

    public double[] getAccelerationZeroLag(double[] accPeakTimeNormalizedTransposed) throws IllegalArgumentException;

    public int getTeamMuscleLoad(double[] accelerationXYZ) throws IllegalArgumentException;

    public int[] getRunningPowerOnFlat(double[] zAcc,
                                       double[] indexesDiff,
                                       double constant) throws IllegalArgumentException;

    public PowerZoneAccumulationResult getTeamPowerZoneAccum(double[] powerSample, int[] PZ) throws IllegalArgumentException;
}
