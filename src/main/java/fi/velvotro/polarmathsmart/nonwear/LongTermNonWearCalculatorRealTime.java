/*
 * Declares a real-time query that turns an hour value into a non-wear output.
 */
package fi.velvotro.polarmathsmart.nonwear;

public interface LongTermNonWearCalculatorRealTime {

    LongTermNonWearOutput defineLongTermNonWearStatus(float hour);
}
