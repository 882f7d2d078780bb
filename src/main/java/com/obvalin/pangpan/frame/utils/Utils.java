/*
 * Reads app and device identity values through the Application stored by init: the app code and
 * channel come from manifest meta-data, the version name and code from package info, the device
 * name from Build, and the IMEI or IMSI from the telephony service. Each getter caches its result
 * in a static string and treats an empty string as not yet loaded, so a value that resolves to
 * empty or fails is looked up again on the next call. init must run before any getter, because
 * each lookup goes through getApp, which throws otherwise.
 */
package com.obvalin.pangpan.frame.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class Utils {


    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;

    /**
     * Caches filled lazily by the getters below; the empty string marks a value not yet read.
     */
    private static String appCode = "";
    private static String versionName = "";
    private static String versionCode = "";
    private static String chanel = "";
    private static String deviceName = "";
    private static String imei = "";

    /**
     * Init utils.
     * <p>Init it in the class of Application.</p>
     *
     * @param app application
     */
    public static void init(@NonNull Application app) {
        sApplication = app;
    }

    /**
     * Return the context of Application object.
     * 获取 Application.
     *
     * @return the context of Application object
     */
    public static Application getApp() {
        // Every getter reaches the system through here, so calling one before init fails at this
        // point with a NullPointerException.
        if (sApplication == null) {
            throw new NullPointerException("u should init first");
        }
        return sApplication;
    }


    /**
     * 获得appCode
     *
     * @return appCode
     */
    public static String getAppCode() {
        if (!TextUtils.isEmpty(appCode)) {
            return "" + appCode;
        }

        // Returned when the meta-data lookup throws, e.g. when the application has no meta-data
        // bundle, or when the bundle has no APPCODE.
        Object value = "itown2";
        try {
            ApplicationInfo ai = getApp().getPackageManager().getApplicationInfo(
                    getApp().getPackageName(), PackageManager.GET_META_DATA);
            // If the bundle exists but lacks APPCODE, value keeps its default; a non-string entry
            // such as an integer becomes text through the concatenation below.
            if (ai.metaData.containsKey("APPCODE")) value = ai.metaData.get("APPCODE");
        } catch (Exception e) {
        }

        appCode = value + "";

        return value + "";
    }


    /**
     * 获取APP版本名
     *
     * @return 版本名
     */
    public static String getVersionName() {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        try {
            PackageInfo pi = getApp().getPackageManager().getPackageInfo(getApp().getPackageName(), 0);
            // A null versionName leaves the cache empty, so TextUtils.isEmpty sends the next call
            // back to the package manager.
            versionName = pi.versionName;
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取APP版本号
     *
     * @return 版本号
     */
    public static String getVersionCode() {
        if (!TextUtils.isEmpty(versionCode)) {
            return versionCode;
        }
        try {
            PackageInfo pi = getApp().getPackageManager().getPackageInfo(getApp().getPackageName(), 0);
            versionCode = pi.versionCode + "";
            return pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 获取应用的渠道(meta-data UMENG_CHANNEL)
     * 默认返回"cmuc"
     */
    public static String getChanel() {

        if (!TextUtils.isEmpty(chanel)) {
            return chanel;
        }

        Object value = null;

        try {
            PackageManager pm = getApp().getPackageManager();
            ApplicationInfo info = pm
                    .getApplicationInfo(getApp().getPackageName(),
                            PackageManager.GET_META_DATA);
            // A missing UMENG_CHANNEL entry gives null here, the toString below throws and the
            // catch swallows it, so the cache stays empty and the method returns "cmuc"; a channel
            // of 5 comes back as "05".
            value = info.metaData.get("UMENG_CHANNEL");
            chanel = formatChinnel(value.toString());
        } catch (Exception e) {
        }

        return value != null ? formatChinnel(value.toString()) : "cmuc";
    }

    /**
     * 获取设备的名字
     *
     * @return 设备的名字
     */
    public static String getDeviceName() {
        if (!TextUtils.isEmpty(deviceName)) {
            return deviceName;
        }

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The match is case-sensitive: manufacturer "samsung" with model "samsung X" gives
        // "Samsung X", while model "SM-G" gives "Samsung SM-G".
        if (model.startsWith(manufacturer)) {
            deviceName = capitalize(model);
            return capitalize(model);
        } else {
            deviceName = capitalize(manufacturer) + " " + model;
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * 获取设备的 IMEI 或 IMSI
     * 指定传"imei" -> IMEI
     * 指定传"imsi"-> IMSI
     * 无权限则返回 ""
     *
     * @return IMEI 或 IMSI
     */

    public static String getImei(String type) {
        // Only the IMEI is cached; the IMSI is read each time.
        if ("imei".equals(type) && !TextUtils.isEmpty(imei)) {
            return imei;
        }

        String result = "";
        try {
            // A missing permission or any other failure is caught below and leaves result as ""; a
            // type other than "imei" or "imsi" also returns "".
            TelephonyManager mTelephonyMgr = (TelephonyManager) getApp().getSystemService(Context.TELEPHONY_SERVICE);
            if ("imei".equals(type)) {
                result = mTelephonyMgr.getDeviceId();
            } else if ("imsi".equals(type)) {
                result = mTelephonyMgr.getSubscriberId();
            }
        } catch (Exception e) {
        }
        // A null or empty IMEI is stored as "", which the check at the top treats as uncached, so
        // the next call asks the telephony service again.
        if ("imei".equals(type)) imei = TextUtils.isEmpty(result) ? "" : result;
        return TextUtils.isEmpty(result) ? "" : result;
    }


    /**
     * 不足两位时在前面补 0
     * 将 1 格式化成 01
     */
    private static String formatChinnel(String cid) {
        // Strings of two or more characters come back unchanged because padCount is then zero or
        // negative; "7" becomes "07" and "" becomes "00".
        int padCount = (2 - cid.length());
        for (int i = 0; i < padCount; i++) {
            cid = "0" + cid;
        }
        return cid;
    }

    /**
     * 将字符串第一个字符转大写
     */
    private static String capitalize(final String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        // Only the first character changes, e.g. "xiaomi" becomes "Xiaomi".
        return Character.isUpperCase(first) ? s : Character.toUpperCase(first) + s.substring(1);
    }


}
