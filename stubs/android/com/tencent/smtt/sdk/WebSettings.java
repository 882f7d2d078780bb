// Stand-in for Tencent X5 (com.tencent.smtt), written for this app.
package com.tencent.smtt.sdk;

/**
 * Settings of a WebView, handed on to android.webkit.WebSettings. App cache and plugin settings
 * have no effect: Android's WebView no longer has an app cache or plugins.
 */
public class WebSettings {
    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    public enum PluginState { ON, ON_DEMAND, OFF }

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) { this.settings = settings; }

    public void setAllowFileAccess(boolean allow) { settings.setAllowFileAccess(allow); }
    @SuppressWarnings("deprecation")
    public void setLayoutAlgorithm(LayoutAlgorithm l) { settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(l.name())); }
    public void setSupportZoom(boolean support) { settings.setSupportZoom(support); }
    public void setBuiltInZoomControls(boolean enabled) { settings.setBuiltInZoomControls(enabled); }
    public void setDisplayZoomControls(boolean enabled) { settings.setDisplayZoomControls(enabled); }
    public void setUseWideViewPort(boolean use) { settings.setUseWideViewPort(use); }
    public void setSupportMultipleWindows(boolean support) { settings.setSupportMultipleWindows(support); }
    public void setLoadWithOverviewMode(boolean overview) { settings.setLoadWithOverviewMode(overview); }
    public void setDatabaseEnabled(boolean flag) { settings.setDatabaseEnabled(flag); }
    public void setDomStorageEnabled(boolean flag) { settings.setDomStorageEnabled(flag); }
    public void setJavaScriptEnabled(boolean flag) { settings.setJavaScriptEnabled(flag); }
    public void setGeolocationEnabled(boolean flag) { settings.setGeolocationEnabled(flag); }
    @SuppressWarnings("deprecation")
    public void setDatabasePath(String path) { settings.setDatabasePath(path); }
    @SuppressWarnings("deprecation")
    public void setGeolocationDatabasePath(String path) { settings.setGeolocationDatabasePath(path); }
    /** No effect (Android's WebView has no app cache any more). */
    public void setAppCacheEnabled(boolean flag) {}
    /** No effect (Android's WebView has no app cache any more). */
    public void setAppCacheMaxSize(long size) {}
    /** No effect (Android's WebView has no app cache any more). */
    public void setAppCachePath(String path) {}
    /** No effect (Android's WebView has no plugins any more). */
    public void setPluginState(PluginState state) {}
}
