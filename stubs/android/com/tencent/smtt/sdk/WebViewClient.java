// Stand-in for Tencent X5 (com.tencent.smtt), written for this app.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/** Page callbacks; the WebView calls them on the main thread as a page loads. */
public class WebViewClient {
    /** false keeps the navigation in the WebView. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) { return false; }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {}

    public void onPageFinished(WebView view, String url) {}
}
