/*
 * Stand-in for the chart library (a renderer, not served here): one of the chart's two y axes;
 * LineChart draws the left one's labels on the left edge and the right one's on the right edge.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** The axis a data set is tied to; the stand-in scales every set to the one common y range. */
    public enum AxisDependency {
        /**
         * Only RIGHT here; the library also has LEFT.
         */
        RIGHT
    }
}
