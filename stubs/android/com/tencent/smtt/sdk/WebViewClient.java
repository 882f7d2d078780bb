// Stand-in for Tencent X5 (com.tencent.smtt), written for this app.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/** Page callbacks; WebView adapts android.webkit.WebViewClient calls to these. */
public class WebViewClient {
    /** false keeps the navigation in the WebView. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) { return false; }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {}

    public void onPageFinished(WebView view, String url) {}
}
