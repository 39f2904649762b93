/*
 * Unboxes doubles into a primitive array, taking either one List argument or several separate
 * values.
 */
package fi.velvotro.polarmathsmart.commonutils.converter;

import java.util.List;

/**
 * Utility class for converting Lists to arrays.
 */
public class ListToArrayConverter {

    public static double[] convertTo1DDoubleArray(Object... list) {
        if(list == null || list.length == 0 || list[0] == null) {
            return null;
        }
        double[] row = null;
        int ind = 0;
        // A single non-List argument, even a lone Double, returns null; several arguments are each
        // cast to double, so a non-Double such as an Integer throws ClassCastException.
        if(list.length == 1) {
            if(list[0] instanceof List) {
                row = new double[((List) list[0]).size()];

                for (double d : (List<Double>) list[0]) {
                    row[ind++] = d;
                }
            } else {
                return null;
            }
        } else {
            row = new double[list.length];

            for (Object d : list) {
                row[ind++] = (double) d;
            }
        }
        return row;
    }

}
