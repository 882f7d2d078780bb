/*
 * Runs once per process start, before any activity, and sets up the shared libraries in order: the
 * framework with its global log tag, xUtils, the greenDAO manager that activities later query, and
 * the Album picker. Album thumbnails are drawn by an inline loader that uses Glide.
 */
package com.jaldebex.gashelper;

import android.app.Application;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaldebex.gashelper.greendao.GreenDaoManager;
import com.obvalin.pangpan.frame.App;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

import org.xutils.x;

/**
 * 程序入口：初始化框架（日志、网络、bugly、x5、工具类）和 xUtils
 */
public class GasHelperApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new App(this).setGlobalTag("gashelper").init();
        x.Ext.init(this);
        GreenDaoManager.init(this);
        // 相册用Glide显示缩略图
        Album.initialize(AlbumConfig.newBuilder(this).setAlbumLoader(new AlbumLoader() {
            @Override
            public void load(ImageView imageView, AlbumFile albumFile) {
                // Album files are shown from their local path, so this overload only forwards to
                // the URL overload.
                load(imageView, albumFile.getPath());
            }

            @Override
            public void load(ImageView imageView, String url) {
                Glide.with(imageView.getContext()).load(url).into(imageView);
            }
        }).build());
    }
}
