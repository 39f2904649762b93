/*
 * Stand-in for the chart library (a renderer, not served here): turns an axis value into the
 * label text the chart draws beside that axis.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
