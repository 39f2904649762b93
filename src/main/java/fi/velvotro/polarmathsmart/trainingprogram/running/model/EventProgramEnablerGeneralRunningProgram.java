package fi.velvotro.polarmathsmart.trainingprogram.running.model;

/**
 * This interface allows way to configure which event training programs are considered to be enabled.
 */
public interface EventProgramEnablerGeneralRunningProgram
{

    /**
     * Returns name of the enabled 5 km event running program.
     */
    String getNameOfEnabled5kmEventRunningProgram();

    /**
     * Returns name of the enabled 10 km event running program.
     */
    String getNameOfEnabled10kmEventRunningProgram();

    /**
     * Returns name of the enabled half marathon event running program.
     */
    String getNameOfEnabledHalfMarathonEventRunningProgram();

    /**
     * Returns name of the enabled marathon event running program.
     */
    String getNameOfEnabledMarathonEventRunningProgram();
}
