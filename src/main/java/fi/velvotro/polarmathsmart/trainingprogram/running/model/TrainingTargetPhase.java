package fi.velvotro.polarmathsmart.trainingprogram.running.model;

/**
 * Phase of a phased training target.
 */
public class TrainingTargetPhase
{
}
