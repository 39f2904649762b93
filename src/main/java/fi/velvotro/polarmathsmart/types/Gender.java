/*
 * Exactly two gender constants, MALE and FEMALE, with ordinals 0 and 1.
 */
package fi.velvotro.polarmathsmart.types;

public enum Gender {
    MALE,
    FEMALE,
}
