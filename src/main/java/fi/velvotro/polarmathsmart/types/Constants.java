package fi.velvotro.polarmathsmart.types;

public class Constants {
    /**
     * Negating this value overflows back to itself, so check for it before any arithmetic.
     */
    public static final int NO_INT_VALUE = Integer.MIN_VALUE; // can be used to indicate for example erroneous value or stub
}
