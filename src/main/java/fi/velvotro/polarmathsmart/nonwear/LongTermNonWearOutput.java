package fi.velvotro.polarmathsmart.nonwear;

/**
 * Output of the real-time Long-Term Non-Wear status.
 */
public class LongTermNonWearOutput {
}
