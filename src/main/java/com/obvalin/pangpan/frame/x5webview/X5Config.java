/*
 * init takes a context and does no work, so calling it has no effect.
 */
package com.obvalin.pangpan.frame.x5webview;

import android.content.Context;

/**
 * x5 内核配置：替身内核直接使用系统 WebView，无需初始化
 */
public class X5Config {

    public static void init(Context context) {
    }
}
