package fi.velvotro.polarmathsmart.types;

/**
 * Handedness (weared arm / hand)
 */
public enum Handedness {
    /**
     * Ordinals follow this order, with the left hand as 0 and the right hand as 1.
     */
    I_WEAR_MY_DEVICE_IN_LEFT_HAND,
    I_WEAR_MY_DEVICE_IN_RIGHT_HAND,
}
