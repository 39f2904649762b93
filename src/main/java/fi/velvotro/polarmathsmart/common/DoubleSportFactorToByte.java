package fi.velvotro.polarmathsmart.common;

public class DoubleSportFactorToByte {

    /**
     * Adding 0.05 rounds the first decimal. For example, 1.26 gives 0.31 / 0.1 = 3 for the decimal
     * and 1 for the integer part, so the byte is 0x13.
     */
    public byte DoubleSportFactorToByte(double value) {
        final double ROUND = 0.05;
        byte FirstDecimalDigit = (byte)(((value + ROUND) - (byte)(value + ROUND)) / 0.1);
        byte FirstIntegerDigit = (byte)(value);

        // integer part in the high nibble, first decimal in the low bits
        byte DoubleToByte = (byte)((byte)(FirstIntegerDigit << 4) | FirstDecimalDigit);
        return(DoubleToByte);
    }
}
