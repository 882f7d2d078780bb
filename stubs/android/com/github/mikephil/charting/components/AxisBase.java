// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Axis settings; a range end that is not set follows the data. */
public abstract class AxisBase extends ComponentBase {
    private boolean drawAxisLine = true, drawGridLines = true;
    private Float axisMinimum, axisMaximum;
    private int labelCount = 6;
    private IAxisValueFormatter valueFormatter;

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
    /** The set minimum, or fallback when none was set. */
    public float getAxisMinimum(float fallback) { return axisMinimum != null ? axisMinimum : fallback; }
    /** The set maximum, or fallback when none was set. */
    public float getAxisMaximum(float fallback) { return axisMaximum != null ? axisMaximum : fallback; }
    public void setLabelCount(int count) { labelCount = Math.max(2, Math.min(count, 25)); }
    public int getLabelCount() { return labelCount; }
    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }
    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }
}
