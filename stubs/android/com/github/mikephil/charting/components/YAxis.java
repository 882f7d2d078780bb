// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app.
package com.github.mikephil.charting.components;

/** A value axis (horizontal in a horizontal bar chart; the left one is drawn at the top). */
public class YAxis extends AxisBase {
}
