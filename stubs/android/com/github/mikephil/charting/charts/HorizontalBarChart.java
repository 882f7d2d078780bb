// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Bar chart with horizontal bars: one row per x value (x = 0 in the top row), bar length by y on
 * the left value axis (drawn along the top). Category labels come from the XAxis formatter (left
 * of the rows for XAxisPosition.BOTTOM, right for TOP); bar values are written with the data's
 * IValueFormatter when fewer entries than setMaxVisibleValueCount exist. Touch, zoom and
 * fit-bars settings are kept but the chart does not react to touch.
 */
public class HorizontalBarChart extends Chart<BarData> {
    private static final float BAR_WIDTH = 0.85f;

    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    /**
     * This fixed pattern (at most one decimal, no trailing zero) serves values and axis labels
     * when no formatter is set; the library sizes its default formatters' decimals from the data
     * range or axis interval.
     */
    private final DecimalFormat defaultFormat = new DecimalFormat("###,###,##0.#");

    private boolean fitBars, touchEnabled = true, drawBarShadow, doubleTapToZoom = true,
            drawValueAboveBar = true, pinchZoom, drawGridBackground;
    private int maxVisibleValueCount = 100;
    private float phaseY = 1f;
    private float yMin, yMax = 1f;

    public HorizontalBarChart(Context context) { this(context, null); }

    public HorizontalBarChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setData(BarData data) {
        this.data = data;
        notifyDataSetChanged();
        invalidate();
    }

    /** Recomputes the value range from the data and the left axis settings (call invalidate to redraw). */
    public void notifyDataSetChanged() {
        float dMin = data != null ? Math.min(0, data.getYMin()) : 0, dMax = data != null ? data.getYMax() : 1;
        yMin = axisLeft.getAxisMinimum(dMin);
        yMax = axisLeft.getAxisMaximum(dMax);
        if (yMax <= yMin) yMax = yMin + 1;
    }

    public void setFitBars(boolean enabled) { fitBars = enabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; invalidate(); }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }
    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; invalidate(); }
    public void setMaxVisibleValueCount(int count) { maxVisibleValueCount = count; invalidate(); }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; invalidate(); }

    /** Grows the bars from zero over durationMillis. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, durationMillis));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                phaseY = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private String categoryLabel(int index) {
        IAxisValueFormatter f = xAxis.getValueFormatter();
        return f != null ? f.getFormattedValue(index, xAxis) : String.valueOf(index);
    }

    private String valueText(float value, BarEntry e, int set) {
        IValueFormatter f = data.getValueFormatter();
        return f != null ? f.getFormattedValue(value, e, set, viewPortHandler) : defaultFormat.format(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density, pad = 4 * dp;
        paint.setStyle(Paint.Style.FILL);
        if (drawNoData(canvas, dp)) return;
        int rows = Math.max(Math.round(data.getXMax()) + 1, 1);
        boolean drawValues = data.getEntryCount() < maxVisibleValueCount;

        // Margins: category labels, value axis labels, value texts, legend.
        paint.setTextSize(10 * dp);
        float labelWidth = 0;
        if (xAxis.isEnabled()) for (int i = 0; i < rows; i++) labelWidth = Math.max(labelWidth, paint.measureText(categoryLabel(i)));
        float textH = paint.getFontSpacing();
        paint.setTextSize(data.getValueTextSize() * dp);
        float valueWidth = 0;
        if (drawValues && drawValueAboveBar) {
            for (int s = 0; s < data.getDataSetCount(); s++) {
                IBarDataSet set = data.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    valueWidth = Math.max(valueWidth, paint.measureText(valueText(e.getY(), e, s)) + pad);
                }
            }
        }
        boolean labelsLeft = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        RectF c = viewPortHandler.getContentRect();
        c.set(pad + (labelsLeft && labelWidth > 0 ? labelWidth + pad : 0),
                pad + (axisLeft.isEnabled() ? textH + pad : 0),
                getWidth() - pad - valueWidth - (!labelsLeft && labelWidth > 0 ? labelWidth + pad : 0),
                getHeight() - pad - (legend.isEnabled() ? legend.getFormSize() * dp + pad : 0)
                        - (description.isEnabled() && !description.getText().isEmpty() ? textH : 0));
        if (c.width() <= 0 || c.height() <= 0) return;
        float range = yMax - yMin, rowH = c.height() / rows;

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, paint);
        }

        // Value axis (left axis, drawn along the top): grid lines and labels.
        paint.setStrokeWidth(dp);
        paint.setTextSize(10 * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        // Ticks split the value range into labelCount - 1 equal parts, e.g. 0..100 with 6 labels
        // gives 0, 20, 40, 60, 80, 100; the library rounds its interval to a round step unless
        // labels are forced.
        int ticks = axisLeft.getLabelCount();
        for (int i = 0; i < ticks; i++) {
            float v = yMin + i * range / (ticks - 1), x = c.left + (v - yMin) / range * c.width();
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, c.top, x, c.bottom, paint);
            }
            if (axisLeft.isEnabled()) {
                paint.setColor(Color.DKGRAY);
                IAxisValueFormatter f = axisLeft.getValueFormatter();
                canvas.drawText(f != null ? f.getFormattedValue(v, axisLeft) : defaultFormat.format(v), x, c.top - pad, paint);
            }
        }
        paint.setColor(Color.GRAY);
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) canvas.drawLine(c.left, c.top, c.right, c.top, paint);
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) canvas.drawLine(c.left, c.bottom, c.right, c.bottom, paint);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            float x = labelsLeft ? c.left : c.right;
            canvas.drawLine(x, c.top, x, c.bottom, paint);
        }

        // Category rows: grid lines and labels (at most labelCount labels).
        int step = (int) Math.ceil(rows / (float) xAxis.getLabelCount());
        paint.setTextAlign(labelsLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < rows; i++) {
            float top = c.top + i * rowH;
            if (xAxis.isDrawGridLinesEnabled() && i > 0) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(c.left, top, c.right, top, paint);
            }
            if (xAxis.isEnabled() && i % step == 0) {
                paint.setColor(Color.DKGRAY);
                float x = labelsLeft ? c.left - pad : getWidth() - pad - labelWidth;
                canvas.drawText(categoryLabel(i), x, top + rowH / 2 + textH / 3, paint);
            }
        }

        // Bars and their values.
        int sets = data.getDataSetCount();
        float barH = rowH * BAR_WIDTH / sets, zeroX = c.left + (Math.max(yMin, Math.min(0, yMax)) - yMin) / range * c.width();
        paint.setTextSize(data.getValueTextSize() * dp);
        for (int s = 0; s < sets; s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float top = c.top + Math.round(e.getX()) * rowH + rowH * (1 - BAR_WIDTH) / 2 + s * barH;
                if (drawBarShadow) {
                    // A fixed translucent black, whereas the library fills the shadow with the
                    // data set's bar shadow colour.
                    paint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(c.left, top, c.right, top + barH, paint);
                }
                float v = Math.max(yMin, Math.min(yMax, e.getY() * phaseY));
                float end = c.left + (v - yMin) / range * c.width();
                paint.setColor(set.getColor());
                canvas.drawRect(Math.min(zeroX, end), top, Math.max(zeroX, end), top + barH, paint);
                if (drawValues) {
                    paint.setColor(data.getValueTextColor());
                    paint.setTextAlign(drawValueAboveBar ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(valueText(e.getY(), e, s), drawValueAboveBar ? end + pad : end - pad,
                            top + barH / 2 + paint.getTextSize() / 3, paint);
                }
            }
        }

        float bottom = getHeight() - pad;
        if (legend.isEnabled()) drawLegend(canvas, dp, pad);
        // The description is drawn in dark grey at the value text size still set on the paint,
        // where the library uses the Description's own text size and colour.
        if (description.isEnabled() && !description.getText().isEmpty()) {
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - pad, bottom, paint);
        }
    }
}
