package fi.velvotro.polarmathsmart.trainingprogram.running.model;

/**
 * Training program built towards a training target.
 */
public class TrainingTargetTrainingProgram
{
}
