/*
 * Stand-in for the chart library (a renderer, not served here): the chart's x axis, whose
 * labels LineChart draws along the bottom edge of the plot.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Where the x labels go; the app uses only BOTTOM, which is where LineChart draws them. */
    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * Ignored here; the library places labels accordingly.
     */
    public void setPosition(XAxisPosition position) {
        // The labels are always drawn at the bottom.
    }
}
