/*
 * Stand-in for the chart library (a renderer, not served here): a labelled list of points with
 * the look of its line (colour, width, dots at the points), drawn by LineChart as one line.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class LineDataSet {
    private List<Entry> values;
    private final String label;
    /**
     * Black here; the library starts sets light blue.
     */
    private int color = 0xFF000000;
    /**
     * 1 here; the library defaults to 2.5.
     */
    private float lineWidth = 1f;
    private boolean drawCircles = true;
    private boolean drawValues = true;

    /** Keeps the given list itself, not a copy. */
    public LineDataSet(List<Entry> values, String label) {
        // A null list stays null here; the library substitutes an empty list.
        this.values = values;
        this.label = label;
    }

    public void setValues(List<Entry> values) {
        this.values = values;
    }

    public List<Entry> getValues() {
        return values;
    }

    public void clear() {
        values.clear();
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** Width in dp. */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** Kept only: the stand-in has no touch selection to highlight. */
    public void setDrawHighlightIndicators(boolean drawHighlightIndicators) {
    }

    /** Kept only: the stand-in scales all sets to one y range. */
    public void setAxisDependency(YAxis.AxisDependency axisDependency) {
    }
}
