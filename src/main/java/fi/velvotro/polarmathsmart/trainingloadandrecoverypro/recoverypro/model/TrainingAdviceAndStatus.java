/*
 * Carries a daily training advice and status code, the validity of the acute-to-chronic load, and
 * the numbers of orthostatic tests and mood answers still needed. All values are set at
 * construction and have no setters. One constructor takes a Validity directly and another turns an
 * integer code into one through Validity.nameOf. The no-argument constructor stores -1 in each
 * number and UNDEFINED as the validity, and equality and hashing use all four fields.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model;

import fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model.Validity;

/**
 * Container class for pass the daily training status and advice info
 */

public class TrainingAdviceAndStatus {

    /**
     * A plain integer code; no range is checked here, and the default constructor stores -1.
     */
    private int trainingAdviceAndStatus;
    private Validity acuteToChronicLoadValidity;
    private int numOrthostaticTestsNeeded;
    private int numMoodAnswersNeeded;

    public TrainingAdviceAndStatus() {

        // Delegates to the Validity constructor, so the defaults are set in one place: -1 for the
        // three numbers and UNDEFINED for validity.
        this(-1, Validity.UNDEFINED, -1, -1);
    }

    public TrainingAdviceAndStatus(int trainingAdviceAndStatus,
                                   Validity acuteToChronicLoadValidity,
                                   int numOrthostaticTestsNeeded,
                                   int numMoodAnswersNeeded) {

        this.trainingAdviceAndStatus = trainingAdviceAndStatus;
        this.acuteToChronicLoadValidity = acuteToChronicLoadValidity;
        this.numOrthostaticTestsNeeded = numOrthostaticTestsNeeded;
        this.numMoodAnswersNeeded = numMoodAnswersNeeded;
    }

    /**
     * Overloads the constructor above on the type of the second parameter, so passing an int
     * literal there selects this one.
     */
    public TrainingAdviceAndStatus(int trainingAdviceAndStatus,
                                   int acuteToChronicValidity,
                                   int numOrthostaticTestsNeeded,
                                   int numMoodAnswersNeeded) {

        this.trainingAdviceAndStatus = trainingAdviceAndStatus;
        // What an unknown code becomes is decided by Validity.nameOf, not by this class.
        this.acuteToChronicLoadValidity = Validity.nameOf(acuteToChronicValidity);
        this.numOrthostaticTestsNeeded = numOrthostaticTestsNeeded;
        this.numMoodAnswersNeeded = numMoodAnswersNeeded;
    }

    public int getTrainingAdviceAndStatus() {
        return trainingAdviceAndStatus;
    }

    public Validity getAcuteToChronicLoadValidity() {
        return acuteToChronicLoadValidity;
    }

    public int getNumOrthostaticTestsNeeded() {
        return numOrthostaticTestsNeeded;
    }

    public int getNumMoodAnswersNeeded() {
        return numMoodAnswersNeeded;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof TrainingAdviceAndStatus)) {
            return false;
        }
        TrainingAdviceAndStatus that = (TrainingAdviceAndStatus) obj;

        if (trainingAdviceAndStatus != that.trainingAdviceAndStatus) {
            return false;
        } else if (numOrthostaticTestsNeeded != that.numOrthostaticTestsNeeded) {
            return false;
        } else if (numMoodAnswersNeeded != that.numMoodAnswersNeeded) {
            return false;
        } else if (acuteToChronicLoadValidity != that.acuteToChronicLoadValidity) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = trainingAdviceAndStatus;
        // A null validity hashes as 0, so hashCode does not throw when validity is null.
        result = 31 * result + (acuteToChronicLoadValidity != null ? acuteToChronicLoadValidity.hashCode() : 0);
        result = 31 * result + numOrthostaticTestsNeeded;
        result = 31 * result + numMoodAnswersNeeded;
        return result;
    }

    @Override
    public String toString() {
        return "TrainingAdviceAndStatus{" +
                "trainingAdviceAndStatus=" + trainingAdviceAndStatus +
                ", acuteToChronicLoadValidity=" + acuteToChronicLoadValidity +
                ", numOrthostaticTestsNeeded=" + numOrthostaticTestsNeeded +
                ", numMoodAnswersNeeded=" + numMoodAnswersNeeded +
                '}';
    }
}
