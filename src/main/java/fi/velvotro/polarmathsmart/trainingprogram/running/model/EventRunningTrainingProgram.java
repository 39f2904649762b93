package fi.velvotro.polarmathsmart.trainingprogram.running.model;

/**
 * Event running training program.
 */
public class EventRunningTrainingProgram extends TrainingTargetTrainingProgram
{
}
