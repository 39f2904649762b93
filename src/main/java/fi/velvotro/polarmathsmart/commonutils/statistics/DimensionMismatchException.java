package fi.velvotro.polarmathsmart.commonutils.statistics;

/**
 * Exception to be thrown when the dimensions of two objects differ.
 */
public class DimensionMismatchException extends IllegalArgumentException
{

    /**
     * Construct an exception from the mismatched dimensions.
     *
     * @param a first dimension
     * @param b second dimension
     */
    public DimensionMismatchException(int a, int b)
    {

    }
}
