package fi.velvotro.polarmathsmart.trainingprogram.running;

/**
 * Thrown in case program is too demanding compared to given user's current fitness level.
 */
public class ProgramTooDemandingForGivenFitnessLevelException extends Exception
{
}
