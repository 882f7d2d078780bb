// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app.
package com.github.mikephil.charting.components;

/** Legend: one coloured square plus label per data set, drawn in a row at the bottom left. */
public class Legend extends ComponentBase {
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;
    private float formSize = 8f, xEntrySpace = 6f;

    public void setVerticalAlignment(LegendVerticalAlignment v) { verticalAlignment = v; }
    public void setHorizontalAlignment(LegendHorizontalAlignment h) { horizontalAlignment = h; }
    public void setOrientation(LegendOrientation o) { orientation = o; }
    public void setDrawInside(boolean value) { drawInside = value; }
    /** Square size in dp. */
    public void setFormSize(float size) { formSize = size; }
    public float getFormSize() { return formSize; }
    /** Space between entries in dp. */
    public void setXEntrySpace(float space) { xEntrySpace = space; }
    public float getXEntrySpace() { return xEntrySpace; }
}
