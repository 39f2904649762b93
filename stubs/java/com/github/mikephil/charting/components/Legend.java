/*
 * Stand-in for the chart library (a renderer, not served here): the legend, drawn by LineChart
 * below the plot as a colour mark and label per data set while it is enabled.
 */
package com.github.mikephil.charting.components;

public class Legend {
    boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
