package fi.velvotro.polarmathsmart.types;

/**
 * Ordinals follow declaration order: OK is 0, UPDATE_REFERENCE is 1 and NULL_ERROR is 2.
 */
public enum InterpolationStatus{
    OK, /* Everything ok or cannot get point */
    UPDATE_REFERENCE, /* Reference is missing or want to be updated */
    NULL_ERROR,
}
