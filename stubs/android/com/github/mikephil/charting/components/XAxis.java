// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app.
package com.github.mikephil.charting.components;

/** The category axis (vertical in a horizontal bar chart). */
public class XAxis extends AxisBase {
    private XAxisPosition position = XAxisPosition.TOP;

    public enum XAxisPosition { TOP, BOTTOM }

    /** BOTTOM draws the labels at the left of a horizontal bar chart, TOP at the right. */
    public void setPosition(XAxisPosition pos) { position = pos; }
    public XAxisPosition getPosition() { return position; }
}
