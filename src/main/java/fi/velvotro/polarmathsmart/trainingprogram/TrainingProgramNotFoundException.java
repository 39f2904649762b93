package fi.velvotro.polarmathsmart.trainingprogram;

/**
 * Thrown in case no known, enabled training programs are found.
 */
public class TrainingProgramNotFoundException extends RuntimeException {
    /**
     * Constructs an instance of <code>TrainingProgramNotFoundException</code>.
     */
    public TrainingProgramNotFoundException() {}

    /**
     * Constructs an instance of <code>TrainingProgramNotFoundException</code> with the specified
     * detail message.
     *
     * @param msg the detail message.
     */
    public TrainingProgramNotFoundException(String msg)
    {
        // As a RuntimeException this need not be declared or caught by callers.
        super(msg);
    }
}
