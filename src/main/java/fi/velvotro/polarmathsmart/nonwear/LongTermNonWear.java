package fi.velvotro.polarmathsmart.nonwear;

/**
 * Current Long-Term Non-Wear state and hours.
 */
public class LongTermNonWear {
}
