// Stand-in for Tencent X5 (com.tencent.smtt), written for this app.
package com.tencent.smtt.sdk;

/**
 * Settings of a WebView, handed on to android.webkit.WebSettings. App cache and plugin settings
 * have no effect: Android's WebView no longer has an app cache or plugins.
 */
public class WebSettings {
    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    public enum PluginState { ON, ON_DEMAND, OFF }

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings settings) { s = settings; }

    public void setAllowFileAccess(boolean allow) { s.setAllowFileAccess(allow); }
    @SuppressWarnings("deprecation")
    public void setLayoutAlgorithm(LayoutAlgorithm l) { s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(l.name())); }
    public void setSupportZoom(boolean support) { s.setSupportZoom(support); }
    public void setBuiltInZoomControls(boolean enabled) { s.setBuiltInZoomControls(enabled); }
    public void setDisplayZoomControls(boolean enabled) { s.setDisplayZoomControls(enabled); }
    public void setUseWideViewPort(boolean use) { s.setUseWideViewPort(use); }
    public void setSupportMultipleWindows(boolean support) { s.setSupportMultipleWindows(support); }
    public void setLoadWithOverviewMode(boolean overview) { s.setLoadWithOverviewMode(overview); }
    public void setDatabaseEnabled(boolean flag) { s.setDatabaseEnabled(flag); }
    public void setDomStorageEnabled(boolean flag) { s.setDomStorageEnabled(flag); }
    public void setJavaScriptEnabled(boolean flag) { s.setJavaScriptEnabled(flag); }
    public void setGeolocationEnabled(boolean flag) { s.setGeolocationEnabled(flag); }
    @SuppressWarnings("deprecation")
    public void setDatabasePath(String path) { s.setDatabasePath(path); }
    @SuppressWarnings("deprecation")
    public void setGeolocationDatabasePath(String path) { s.setGeolocationDatabasePath(path); }
    /** No effect (Android's WebView has no app cache any more). */
    public void setAppCacheEnabled(boolean flag) {}
    /** No effect (Android's WebView has no app cache any more). */
    public void setAppCacheMaxSize(long size) {}
    /** No effect (Android's WebView has no app cache any more). */
    public void setAppCachePath(String path) {}
    /** No effect (Android's WebView has no plugins any more). */
    public void setPluginState(PluginState state) {}
}
