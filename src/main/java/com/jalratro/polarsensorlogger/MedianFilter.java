/*
 * Computes medians: a sliding median over the most recent listSize values, and static medians of
 * an array or a list.
 */
package com.jalratro.polarsensorlogger;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MedianFilter {
    int listSize;
    LinkedList<Double> values;
    public MedianFilter(int listSize) {
        this.listSize = listSize;
        values = new LinkedList<Double>();
    }

    /**
     * Appends rr, drops the oldest value once there are more than listSize, then sorts a copy of
     * the window. An odd count gives the middle value and an even count the mean of the two middle
     * ones: {3,1,2,4} sorts to 1,2,3,4 and gives 2.5. listSize must be at least 1.
     */
    public double put(double rr) {
        values.add(rr);
        if(values.size() > listSize) {
            values.removeFirst();
        }

        int i;
        double[] tmp = new double[values.size()];
        for(i = 0; i < values.size(); i++) {
            tmp[i] = values.get(i);
        }
        Arrays.sort(tmp);
        if ((tmp.length & 0x1) == 1) {
            return tmp[tmp.length / 2];
        } else {
            return (tmp[tmp.length/2 - 1] + tmp[tmp.length / 2]) / 2.0;
        }
    }
    /**
     * Sorts a copy, so the caller's array keeps its order; an empty array makes the even branch
     * index -1 and throw.
     */
    static public double filter(double[] array) {
        int i;
        double[] tmp = new double[array.length];
        for (i = 0; i < array.length; i++) {
            tmp[i] = array[i];
        }
        Arrays.sort(tmp);
        if ((array.length & 0x1) == 1) {
            return tmp[array.length / 2];
        } else {
            return (tmp[array.length/2 - 1] + tmp[array.length / 2]) / 2.0;
        }
    }
    /**
     * Unboxes each element into an array; a null element throws.
     */
    static public double filter(List<Double> list) {
        double[] array = new double[list.size()];
        for(int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        return filter(array);
    }
}
