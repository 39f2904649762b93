package fi.velvotro.polarmathsmart.types;

/**
 * Daily activity level, an input of the daily energy expenditure estimate.
 */
public enum ActivityLevel {
}
