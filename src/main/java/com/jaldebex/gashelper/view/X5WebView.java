package com.jaldebex.gashelper.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obvalin.pangpan.frame.x5webview.X5Webview;

/**
 * The frame's X5Webview under the name the app's layouts use.
 */
public class X5WebView extends X5Webview {
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
