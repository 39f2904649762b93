package fi.velvotro.polarmathsmart.types;

/**
 * Daily activity level, in the order the energy expenditure target documents its int codes:
 * SEDENTARY is 0 and VERY_ACTIVE is 3.
 */
public enum ActivityLevel {
    SEDENTARY,
    SEDENTARY_REALISTIC,
    MODERATELY_ACTIVE,
    VERY_ACTIVE
}
