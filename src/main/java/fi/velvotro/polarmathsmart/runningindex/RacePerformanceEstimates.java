package fi.velvotro.polarmathsmart.runningindex;

/**
 * Race performance estimates for a Running Index value.
 */
public class RacePerformanceEstimates {
}
