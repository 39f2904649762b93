/*
 * Bundles a Team PRO muscle load with power samples and with per-zone work and time totals. The
 * fields cannot be reassigned, but the arrays are kept and returned as given. toString prints the
 * array contents, and since equals and hashCode are not overridden, two results are equal only
 * when they are the same object.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.teampro.model;

import java.util.Arrays;

/**
 * Container class for all the TeamPRO training load data.
 */

public class TeamTrainingLoadResult {
    private final int muscleLoad;
    private final int[] powerSamples;
    private final int[] sumOfWorkAtPowerZones;
    private final int[] sumOfTimeAtPowerZones;

    /**
     * Checks neither nulls nor lengths, so the two zone arrays need not match each other or the
     * sample count.
     */
    public TeamTrainingLoadResult(int muscleLoad,
                                  int[] powerSamples,
                                  int[] sumOfWorkAtPowerZones,
                                  int[] sumOfTimeAtPowerZones) {

        this.muscleLoad = muscleLoad;
        this.powerSamples = powerSamples;
        this.sumOfWorkAtPowerZones = sumOfWorkAtPowerZones;
        this.sumOfTimeAtPowerZones = sumOfTimeAtPowerZones;
    }

    public int getMuscleLoad() {
        return muscleLoad;
    }

    /**
     * Returns the stored array itself; writing to it changes this result.
     */
    public int[] getPowerSamples() {
        return powerSamples;
    }

    public int[] getSumOfWorkAtPowerZones() {
        return sumOfWorkAtPowerZones;
    }

    public int[] getSumOfTimeAtPowerZones() {
        return sumOfTimeAtPowerZones;
    }

    @Override
    public String toString() {
        return "TeamTrainingLoadResult{" +
                "muscleLoad=" + muscleLoad +
                ", powerSamples=" + Arrays.toString(powerSamples) +
                ", sumOfWorkAtPowerZones=" + Arrays.toString(sumOfWorkAtPowerZones) +
                ", sumOfTimeAtPowerZones=" + Arrays.toString(sumOfTimeAtPowerZones) +
                '}';
    }
}
