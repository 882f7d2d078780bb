// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;

/**
 * Line chart: each data set's points (x left to right, y up on the left axis) joined by a line
 * in the set's colour. X labels come from the XAxis formatter (below the plot for
 * XAxisPosition.BOTTOM, above for TOP), y labels along the left, the legend (when enabled) below.
 * The description has no text here, so it is not drawn. The chart does not react to touch.
 */
public class LineChart extends Chart<LineData> {
    private final DecimalFormat defaultFormat = new DecimalFormat("###,###,##0.##");

    public LineChart(Context context) { this(context, null); }

    public LineChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private String format(AxisRange axis, float v) {
        IAxisValueFormatter f = axis.axis.getValueFormatter();
        return f != null ? f.getFormattedValue(v, axis.axis) : defaultFormat.format(v);
    }

    /** An axis and its value range. */
    private static class AxisRange {
        final AxisBase axis;
        final float min, max;

        AxisRange(AxisBase axis, float dataMin, float dataMax) {
            this.axis = axis;
            float lo = axis.getAxisMinimum(dataMin), hi = axis.getAxisMaximum(dataMax);
            min = lo;
            max = hi > lo ? hi : lo + 1;
        }

        float pos(float v, float from, float to) { return from + (v - min) / (max - min) * (to - from); }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density, pad = 4 * dp;
        paint.setStyle(Paint.Style.FILL);
        if (drawNoData(canvas, dp)) return;
        paint.setTextSize(10 * dp);
        float xMin = data.getXMin(), xMax = data.getXMax(), yMin = data.getYMin(), yMax = data.getYMax();
        float spread = Math.max((yMax - yMin) * 0.1f, 0.1f);
        AxisRange x = new AxisRange(xAxis, xMin, xMax), y = new AxisRange(axisLeft, yMin - spread, yMax + spread);

        // Margins: value labels on the left, x labels below or above, legend and description below.
        float textH = paint.getFontSpacing(), labelWidth = 0;
        int yTicks = axisLeft.getLabelCount(), xTicks = xAxis.getLabelCount();
        if (axisLeft.isEnabled())
            for (int i = 0; i < yTicks; i++) labelWidth = Math.max(labelWidth, paint.measureText(format(y, y.min + i * (y.max - y.min) / (yTicks - 1))));
        boolean below = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float xLabels = xAxis.isEnabled() ? textH + pad : 0;
        float firstLabel = xAxis.isEnabled() ? paint.measureText(format(x, x.min)) / 2 : 0;
        float lastLabel = xAxis.isEnabled() ? paint.measureText(format(x, x.max)) / 2 : 0;
        RectF c = new RectF(pad + Math.max(labelWidth + (labelWidth > 0 ? pad : 0), firstLabel),
                pad + textH / 2 + (below ? 0 : xLabels),
                getWidth() - pad - lastLabel,
                getHeight() - pad - (below ? xLabels : 0) - (legend.isEnabled() ? legend.getFormSize() * dp + pad : 0));
        if (c.width() <= 0 || c.height() <= 0) return;

        // Value axis: grid lines and labels.
        paint.setStrokeWidth(dp);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < yTicks; i++) {
            // Ticks split the range into labelCount − 1 equal steps from the exact minimum to the
            // exact maximum, with no rounding to round numbers as MPAndroidChart does, so labels
            // here can show fractions.
            float v = y.min + i * (y.max - y.min) / (yTicks - 1), py = y.pos(v, c.bottom, c.top);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(c.left, py, c.right, py, paint);
            }
            if (axisLeft.isEnabled()) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(format(y, v), c.left - pad, py + textH / 3, paint);
            }
        }
        paint.setColor(Color.GRAY);
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) canvas.drawLine(c.left, c.top, c.left, c.bottom, paint);
        // The right axis only gets its line in this stub; in MPAndroidChart the right axis also
        // draws its labels and grid lines by default.
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) canvas.drawLine(c.right, c.top, c.right, c.bottom, paint);

        // X axis: at most labelCount labels, evenly spread over the range.
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xTicks; i++) {
            float v = x.min + i * (x.max - x.min) / (xTicks - 1), px = x.pos(v, c.left, c.right);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(px, c.top, px, c.bottom, paint);
            }
            if (xAxis.isEnabled()) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(format(x, v), px, below ? c.bottom + pad + textH * 0.8f : c.top - pad, paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(c.left, below ? c.bottom : c.top, c.right, below ? c.bottom : c.top, paint);
        }

        // Lines, points and their values.
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(2 * dp);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = x.pos(e.getX(), c.left, c.right), py = y.pos(e.getY(), c.bottom, c.top);
                if (i > 0) {
                    Entry p = set.getEntryForIndex(i - 1);
                    canvas.drawLine(x.pos(p.getX(), c.left, c.right), y.pos(p.getY(), c.bottom, c.top), px, py, paint);
                }
                canvas.drawCircle(px, py, 2 * dp, paint);
                // Values are always written with defaultFormat in the line colour here, while
                // MPAndroidChart uses the data set's value formatter and value text colour.
                if (set.isDrawValuesEnabled()) canvas.drawText(defaultFormat.format(e.getY()), px, py - pad, paint);
            }
        }

        if (legend.isEnabled()) drawLegend(canvas, dp, pad);
    }
}
