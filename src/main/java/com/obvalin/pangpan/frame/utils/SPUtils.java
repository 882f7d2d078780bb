/*
 * Thin wrapper over a private SharedPreferences file, and getInstance makes a new wrapper on every
 * call. Writes use apply, so they are stored in the background while a read right afterwards
 * already sees the in-memory value.
 */
package com.obvalin.pangpan.frame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具
 */
public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    /**
     * 不存在时返回 ""
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
