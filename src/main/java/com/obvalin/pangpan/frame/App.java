/*
 * Collects startup settings through chainable setters and applies them in init. Init starts
 * logging, then HTTP setup, Bugly, X5 WebView and the utility helpers, in that order.
 */
package com.obvalin.pangpan.frame;

import android.app.Application;
import android.content.Context;

import com.obvalin.pangpan.frame.bugly.BuglyConfig;
import com.obvalin.pangpan.frame.http.HttpConfig;
import com.obvalin.pangpan.frame.logkit.PLog;
import com.obvalin.pangpan.frame.utils.Utils;
import com.obvalin.pangpan.frame.x5webview.X5Config;

public class App {
    private Context mContext;
    private boolean isDebug = false;
    private String globalTag = "zp";//日志TAG
    private String buglyAppId = "YOUR_BUGLY_APP_ID";
    public App(Context context) {
        mContext = context;
    }

    /**
     * The fields are read only here, so setters must be called before init. The context must be an
     * Application, or the cast for Utils throws ClassCastException.
     */
    public void init() {
        //初始化日志工具相关信息
        PLog.init(isDebug, globalTag);
        //初始化网络配置
        new HttpConfig(mContext).init();
        //初始化bugly
        BuglyConfig.init(mContext, buglyAppId, true);
        //初始化x5webview
        X5Config.init(mContext);
        //工具类初始化
        Utils.init((Application)mContext);
    }

    /**
     * 设置调试模式
     */
    public App setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    public App setGlobalTag(String globalTag) {
        this.globalTag = globalTag;
        return this;
    }
    public App setBuglyAppId(String buglyAppId) {
        this.buglyAppId = buglyAppId;
        return this;
    }


}
