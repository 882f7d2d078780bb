/*
 * A web view from the x5 SDK. When inflated from a layout, it turns on JavaScript and DOM storage
 * in its settings.
 */
package com.obvalin.pangpan.frame.x5webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * x5 WebView：开启 JavaScript 和 DOM 存储
 */
public class X5Webview extends WebView {

    public X5Webview(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
