/*
 * Eight ordered performance grades, rising from NONE and VERY_LOW up to ELITE.
 */
package fi.velvotro.polarmathsmart.types;

public enum RunningPerformanceLevel {
    NONE,
    VERY_LOW,
    LOW,
    FAIR,
    MODERATE,
    GOOD,
    VERY_GOOD,
    ELITE
}
