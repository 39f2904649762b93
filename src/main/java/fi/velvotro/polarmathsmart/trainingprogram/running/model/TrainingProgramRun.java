package fi.velvotro.polarmathsmart.trainingprogram.running.model;

/**
 * Run of a running training program week.
 */
public class TrainingProgramRun
{
}
