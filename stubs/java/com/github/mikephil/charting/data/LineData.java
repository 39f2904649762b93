/*
 * Stand-in for the chart library (a renderer, not served here): the data sets one chart shows,
 * and the x and y range that spans all their points.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets = new ArrayList<>();

    public void addDataSet(LineDataSet dataSet) {
        // A null set is added here too; the library skips it.
        dataSets.add(dataSet);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    /** {xMin, xMax, yMin, yMax} over every point, or null when there is none. */
    public float[] getRange() {
        float[] range = null;
        for (LineDataSet dataSet : dataSets) {
            for (Entry entry : dataSet.getValues()) {
                if (range == null) {
                    range = new float[] {entry.getX(), entry.getX(), entry.getY(), entry.getY()};
                }
                range[0] = Math.min(range[0], entry.getX());
                range[1] = Math.max(range[1], entry.getX());
                range[2] = Math.min(range[2], entry.getY());
                range[3] = Math.max(range[3], entry.getY());
            }
        }
        return range;
    }
}
