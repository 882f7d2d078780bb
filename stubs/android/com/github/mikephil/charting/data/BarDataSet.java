// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Bars of one series, in one colour. */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private boolean drawIcons = true;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setDrawIcons(boolean enabled) { drawIcons = enabled; }
}
