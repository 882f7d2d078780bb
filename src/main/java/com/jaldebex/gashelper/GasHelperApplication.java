package com.jaldebex.gashelper;

import android.app.Application;

import com.jaldebex.gashelper.greendao.GreenDaoManager;
import com.obvalin.pangpan.frame.App;

import org.xutils.x;

/**
 * 程序入口：初始化框架（日志、网络、bugly、x5、工具类）和 xUtils
 */
public class GasHelperApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new App(this).setDebug(AppCons.isDEBUG).setGlobalTag("gashelper").init();
        x.Ext.init(this);
        GreenDaoManager.init(this);
    }
}
