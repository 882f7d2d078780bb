/*
 * Static check for an active LTE connection. It returns false when the connectivity service or
 * active network is missing or unavailable. It compares only the subtype with NETWORK_TYPE_LTE,
 * not the network type.
 */
package com.obvalin.pangpan.frame.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtils {

    private NetworkUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 当前是否连着 4G(LTE) 移动网络
     */
    public static boolean is4G() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isAvailable() && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }
}
