/*
 * Static helper that reads the app's versionCode through the package manager and returns -1 when
 * the package cannot be found. The private constructor throws even if it is reached by reflection.
 */
package com.obvalin.pangpan.frame.utils;

import android.content.pm.PackageManager;

public final class AppUtils {

    private AppUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取APP版本号, 取不到时为 -1
     */
    public static int getAppVersionCode() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
