/*
 * Binds a network image into an ImageView through the xUtils image loader.
 */
package com.jaldebex.gashelper.utils;

import android.widget.ImageView;

import org.xutils.x;

/**
 * 用xUtils加载网络图片
 */
public class xUtilsImageUtils {
    public static void display(ImageView imageView, String url) {
        x.image().bind(imageView, url);
    }
}
