/*
 * Converts dp and sp sizes to pixels with the application's display metrics. It also reads the
 * screen's pixel width and height from a given context.
 */
package com.obvalin.pangpan.frame.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸工具
 */
public class SizeUtils {

    public static int dp2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive results. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, so 28px.
        return (int) (dpValue * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * Utils.getApp().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
