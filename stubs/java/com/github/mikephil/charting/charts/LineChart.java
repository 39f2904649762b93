/*
 * Stand-in for the chart library (a renderer, not served here): a View that keeps the LineData
 * it is given and draws it. onDraw scales the points to the x and y range of all the sets,
 * draws each set as a line through its points in the set's colour, and around the plot the
 * y labels and grid of each enabled y axis, the x labels and grid along the bottom, and the
 * legend (a colour mark and label per set) below.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * This extends View, unlike the library's LineChart, which is a ViewGroup through its Chart base
 * class. It also offers only the (Context, AttributeSet) constructor, so it can't be built from
 * code with a Context alone.
 */
public class LineChart extends View {
    /** Labels, and so grid lines, per axis, spread evenly from the low end to the high end. */
    private static final int LABELS = 5;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private LineData data;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * density);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(LineData data) {
        // Only the reference is stored here; the library's setData also works out the axis ranges
        // and legend from the data.
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] range = data == null ? null : data.getRange();
        // With no data this draws nothing, whereas the library's chart draws its no-data text.
        if (range == null) {
            return;
        }
        float xMin = range[0];
        float xMax = range[1];
        float yMin = range[2];
        float yMax = range[3];
        if (xMax == xMin) {
            xMin -= 1;
            xMax += 1;
        }
        // A flat line sits mid-height; otherwise 5% room above and below keeps it off the edges.
        float yPad = yMax == yMin ? Math.max(1, Math.abs(yMax) / 10) : (yMax - yMin) / 20;
        yMin -= yPad;
        yMax += yPad;

        float pad = 4 * density;
        float textHeight = textPaint.getTextSize();
        float left = pad + labelsWidth(axisLeft, yMin, yMax);
        float right = getWidth() - pad - labelsWidth(axisRight, yMin, yMax);
        float top = pad + textHeight / 2;
        float bottom = getHeight() - pad;
        boolean drawLegend = legend.isEnabled() && !data.getDataSets().isEmpty();
        if (drawLegend) {
            bottom -= textHeight + pad;
        }
        float legendBaseline = bottom + pad + textHeight * 0.8f;
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            bottom -= textHeight + pad;
        }
        if (right <= left || bottom <= top) {
            return;
        }

        for (int i = 0; i < LABELS; i++) {
            float value = yMin + (yMax - yMin) * i / (LABELS - 1);
            float y = bottom - (bottom - top) * i / (LABELS - 1);
            drawYAxis(canvas, axisLeft, value, y, left, right, Paint.Align.RIGHT, left - pad);
            drawYAxis(canvas, axisRight, value, y, left, right, Paint.Align.LEFT, right + pad);
        }
        if (xAxis.isEnabled()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < LABELS; i++) {
                float value = xMin + (xMax - xMin) * i / (LABELS - 1);
                float x = left + (right - left) * i / (LABELS - 1);
                if (xAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(x, top, x, bottom, gridPaint);
                }
                if (xAxis.isDrawLabelsEnabled()) {
                    String label = xAxis.format(value);
                    float half = textPaint.measureText(label) / 2;
                    float labelX = Math.max(half, Math.min(getWidth() - half, x));
                    canvas.drawText(label, labelX, bottom + pad + textHeight * 0.8f, textPaint);
                }
            }
        }

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (LineDataSet dataSet : data.getDataSets()) {
            List<Entry> values = dataSet.getValues();
            Path path = new Path();
            linePaint.setColor(dataSet.getColor());
            linePaint.setStrokeWidth(dataSet.getLineWidth() * density);
            for (int i = 0; i < values.size(); i++) {
                Entry entry = values.get(i);
                float x = left + (entry.getX() - xMin) / (xMax - xMin) * (right - left);
                float y = bottom - (entry.getY() - yMin) / (yMax - yMin) * (bottom - top);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                if (dataSet.isDrawCirclesEnabled()) {
                    linePaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x, y, 2 * dataSet.getLineWidth() * density, linePaint);
                    linePaint.setStyle(Paint.Style.STROKE);
                }
                if (dataSet.isDrawValuesEnabled()) {
                    canvas.drawText(String.format("%.1f", entry.getY()), x, y - pad, textPaint);
                }
            }
            canvas.drawPath(path, linePaint);
        }
        canvas.restore();

        if (drawLegend) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            Paint markPaint = new Paint();
            float x = left;
            for (LineDataSet dataSet : data.getDataSets()) {
                markPaint.setColor(dataSet.getColor());
                canvas.drawRect(x, legendBaseline - textHeight * 0.7f, x + textHeight * 0.7f, legendBaseline, markPaint);
                x += textHeight;
                String label = dataSet.getLabel() == null ? "" : dataSet.getLabel();
                canvas.drawText(label, x, legendBaseline, textPaint);
                x += textPaint.measureText(label) + 2 * pad;
            }
        }
    }

    /** Room the axis's labels need beside the plot: the widest label, or none if not drawn. */
    private float labelsWidth(YAxis axis, float min, float max) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0;
        }
        float width = 0;
        for (int i = 0; i < LABELS; i++) {
            width = Math.max(width, textPaint.measureText(axis.format(min + (max - min) * i / (LABELS - 1))));
        }
        return width + 4 * density;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float value, float y, float left, float right,
                           Paint.Align align, float labelX) {
        if (!axis.isEnabled()) {
            return;
        }
        if (axis.isDrawGridLinesEnabled()) {
            canvas.drawLine(left, y, right, y, gridPaint);
        }
        if (axis.isDrawLabelsEnabled()) {
            textPaint.setTextAlign(align);
            canvas.drawText(axis.format(value), labelX, y + textPaint.getTextSize() / 3, textPaint);
        }
    }
}
