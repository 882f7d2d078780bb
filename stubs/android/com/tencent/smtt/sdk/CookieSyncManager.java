// Stand-in for Tencent X5 (com.tencent.smtt), written for this app.
package com.tencent.smtt.sdk;

import android.content.Context;

/** sync() writes the WebView cookies to storage (android.webkit.CookieManager.flush()). */
public final class CookieSyncManager {
    private static CookieSyncManager instance;

    private CookieSyncManager() {}

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) instance = new CookieSyncManager();
        return instance;
    }

    /** @throws IllegalStateException before createInstance */
    public static synchronized CookieSyncManager getInstance() {
        if (instance == null) throw new IllegalStateException("CookieSyncManager::createInstance() needs to be called before CookieSyncManager::getInstance()");
        return instance;
    }

    public void sync() { android.webkit.CookieManager.getInstance().flush(); }
}
