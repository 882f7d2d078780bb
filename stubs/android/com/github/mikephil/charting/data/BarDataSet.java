// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/** Bars of one series, in one colour. */
public class BarDataSet implements IBarDataSet {
    private List<BarEntry> values;
    private final String label;
    private int color = 0xFF8CEAFF;
    private boolean drawIcons = true;

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.label = label;
        setValues(yVals);
    }

    public void setValues(List<BarEntry> values) {
        this.values = values == null ? new ArrayList<BarEntry>() : values;
    }

    public void setDrawIcons(boolean enabled) { drawIcons = enabled; }

    @Override public int getEntryCount() { return values.size(); }
    @Override public BarEntry getEntryForIndex(int index) { return values.get(index); }
    @Override public String getLabel() { return label; }
    @Override public int getColor() { return color; }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (BarEntry e : values) min = Math.min(min, e.getY());
        return values.isEmpty() ? 0 : min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (BarEntry e : values) max = Math.max(max, e.getY());
        return values.isEmpty() ? 0 : max;
    }
}
