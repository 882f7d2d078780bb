/*
 * Banner image loader that hands each path to Picasso, which loads it into the view
 * asynchronously.
 */
package com.jaldebex.gashelper.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图加载网络图片
 */
public class MyImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path must be a String; any other type throws ClassCastException.
        Picasso.with(context).load((String) path).into(imageView);
    }
}
