// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** What the charts share: their data, axes, legend and description, the no-data text and the legend row. */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    protected final Legend legend = new Legend();
    protected final Description description = new Description();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected T data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setNoDataText(String text) { noDataText = text; }
    public void setNoDataTextColor(int color) { noDataTextColor = color; }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }

    public T getData() { return data; }

    /**
     * This only stores the data and redraws; the library's setData also gives data sets without
     * one a default value formatter and recalculates min/max and offsets.
     */
    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    /** Writes the no-data text in the middle and returns true when there is nothing to chart. */
    protected boolean drawNoData(Canvas canvas, float dp) {
        if (data != null && data.getEntryCount() > 0) return false;
        paint.setColor(noDataTextColor);
        paint.setTextSize(12 * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, paint);
        return true;
    }

    /** One square in the set's colour and its label per data set, along the bottom edge. */
    protected void drawLegend(Canvas canvas, float dp, float pad) {
        // Entries always run left to right from the bottom-left corner, whereas the library places
        // the legend by its alignment and orientation settings.
        float x = pad, size = legend.getFormSize() * dp, bottom = getHeight() - pad;
        paint.setTextSize(10 * dp);
        paint.setTextAlign(Paint.Align.LEFT);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IDataSet<?> set = data.getDataSetByIndex(s);
            paint.setColor(set.getColor());
            canvas.drawRect(x, bottom - size, x + size, bottom, paint);
            x += size + pad;
            paint.setColor(Color.DKGRAY);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, bottom, paint);
            x += paint.measureText(label) + legend.getXEntrySpace() * dp;
        }
    }
}
