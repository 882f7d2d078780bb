// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app.
package com.github.mikephil.charting.components;

/** Chart description (drawn bottom-right when enabled and its text is not empty). */
public class Description extends ComponentBase {
    private String text = "";

    public String getText() { return text; }
}
