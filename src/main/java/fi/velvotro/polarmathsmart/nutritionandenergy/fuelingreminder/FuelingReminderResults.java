package fi.velvotro.polarmathsmart.nutritionandenergy.fuelingreminder;

import fi.velvotro.polarmathsmart.common.AlgorithmConstants;

import java.util.List;
import java.util.Objects;

/**
 * FuelingReminderResult collects the calculation results of
 * FuelingReminder Calculator
 */
public class FuelingReminderResults {

    List<Integer> fuelingReminderIndex;
    List<Integer> timeToNextReminderWithCurrentIntensity;

    /**
     * Both lists start null. equals treats the case where both index lists are null separately.
     */
    public FuelingReminderResults() {
        fuelingReminderIndex = null;
        timeToNextReminderWithCurrentIntensity = null;
    }

    /**
     * Fueling Reminder result constructor
     *
     * @param fuelingReminderIndex                     fuelingReminderIndex
     * @param timeToNextReminderWithCurrentIntensity   timeToNextReminderWithCurrentIntensity
     */
    public FuelingReminderResults(List<Integer> fuelingReminderIndex,
                                  List<Integer> timeToNextReminderWithCurrentIntensity) {
        this.fuelingReminderIndex = fuelingReminderIndex;
        this.timeToNextReminderWithCurrentIntensity = timeToNextReminderWithCurrentIntensity;
    }

    @Override
    public String toString() {
        return "FuelingReminderResults{fuelingReminderIndex=" +
                fuelingReminderIndex + ", timeToNextReminderWithCurrentIntensity=" +
                timeToNextReminderWithCurrentIntensity + '}';
    }

    /**
     * Compares element by element with a tolerance of 2, for example 10 and 12 match but 10 and 13
     * do not. Each list must be null in both objects or have the same size in both.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }
        FuelingReminderResults that = (FuelingReminderResults) o;
        if ((fuelingReminderIndex == null ? -1 : fuelingReminderIndex.size()) !=
                (that.fuelingReminderIndex == null ? -1 : that.fuelingReminderIndex.size()) ||
                (timeToNextReminderWithCurrentIntensity == null ? -1 : timeToNextReminderWithCurrentIntensity.size()) !=
                (that.timeToNextReminderWithCurrentIntensity == null ? -1 : that.timeToNextReminderWithCurrentIntensity.size())) {
            return false;
        }
        // Values are considered equal when they differ by at most 2
        if (fuelingReminderIndex == null && that.fuelingReminderIndex == null) {
            if (timeToNextReminderWithCurrentIntensity == null && that.timeToNextReminderWithCurrentIntensity == null) {
                return true;
            }
            // Reached when both index lists are null but both time lists are set; only the time
            // lists are compared.
            for (int i = 0; i < timeToNextReminderWithCurrentIntensity.size(); i++) {
                if (Math.abs(that.timeToNextReminderWithCurrentIntensity.get(i) -
                        timeToNextReminderWithCurrentIntensity.get(i)) > AlgorithmConstants.AcceptableDeltas.CALCULATE_FUELING_REMINDER) {
                    return false;
                }
            }
            return true;
        }
        for (int i = 0; i < fuelingReminderIndex.size(); i++) {
            if (Math.abs(that.fuelingReminderIndex.get(i) - fuelingReminderIndex.get(i)) > AlgorithmConstants.AcceptableDeltas.CALCULATE_FUELING_REMINDER) {
                return false;
            }
        }
        for (int i = 0; timeToNextReminderWithCurrentIntensity != null && i < timeToNextReminderWithCurrentIntensity.size(); i++) {
            if (Math.abs(that.timeToNextReminderWithCurrentIntensity.get(i) -
                    timeToNextReminderWithCurrentIntensity.get(i)) > AlgorithmConstants.AcceptableDeltas.CALCULATE_FUELING_REMINDER) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns fuelingReminderIndex.
     * @return fuelingReminderIndex.
     */
    public List<Integer> getFuelingReminderIndex() {
        return fuelingReminderIndex;
    }

    /**
     * Sets fuelingReminderIndex.
     * @param fuelingReminderIndex value to be set.
     */
    public void setFuelingReminderIndex(List<Integer> fuelingReminderIndex) {
        this.fuelingReminderIndex = fuelingReminderIndex;
    }

    /**
     * Returns timeToNextReminderWithCurrentIntensity.
     * @return timeToNextReminderWithCurrentIntensity.
     */
    public List<Integer> getTimeToNextReminderWithCurrentIntensity() {
        return timeToNextReminderWithCurrentIntensity;
    }

    /**
     * Sets timeToNextReminderWithCurrentIntensity.
     * @param timeToNextReminderWithCurrentIntensity value to be set.
     */
    public void setTimeToNextReminderWithCurrentIntensity(
            List<Integer> timeToNextReminderWithCurrentIntensity) {
        this.timeToNextReminderWithCurrentIntensity = timeToNextReminderWithCurrentIntensity;
    }

    /**
     * Uses only the list sizes, because equals compares the values with a tolerance of 2.
     */
    @Override
    public int hashCode() {
        return Objects.hash(fuelingReminderIndex == null ? 0 : fuelingReminderIndex.size(),
                timeToNextReminderWithCurrentIntensity == null ? 0 : timeToNextReminderWithCurrentIntensity.size());
    }
}
