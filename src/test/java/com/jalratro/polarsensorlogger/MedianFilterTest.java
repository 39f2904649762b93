/*
 * Checks MedianFilter's sliding-window median from put() with a window of 3, and the static
 * filter() over odd and even counts.
 */
package com.jalratro.polarsensorlogger;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class MedianFilterTest {

    @Test
    public void putGivesMedianOfSlidingWindow() {
        MedianFilter filter = new MedianFilter(3);
        assertEquals(3.0, filter.put(3), 0);
        assertEquals(2.0, filter.put(1), 0);   // even count: mean of the middle two
        assertEquals(2.0, filter.put(2), 0);
        assertEquals(2.0, filter.put(10), 0);  // window 1, 2, 10
        assertEquals(10.0, filter.put(20), 0); // window 2, 10, 20: the 1 has left
    }

    @Test
    public void filterGivesMedianOfOddAndEvenCounts() {
        assertEquals(3.0, MedianFilter.filter(new double[]{5, 1, 3}), 0);
        // Sorted, 4, 1, 3, 2 becomes 1, 2, 3, 4, and the mean of 2 and 3 is 2.5.
        assertEquals(2.5, MedianFilter.filter(Arrays.asList(4.0, 1.0, 3.0, 2.0)), 0);
    }
}
