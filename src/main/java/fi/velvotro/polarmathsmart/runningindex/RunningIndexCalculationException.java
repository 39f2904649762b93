/*
 * Checked exception for a failed running index calculation, with an optional message.
 */
package fi.velvotro.polarmathsmart.runningindex;

public class RunningIndexCalculationException extends Exception {
    public RunningIndexCalculationException() {
    }

    public RunningIndexCalculationException(String s) {
        super(s);
    }
}
