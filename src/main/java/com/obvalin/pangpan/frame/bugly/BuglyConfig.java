/*
 * Starts Bugly crash reporting in one of two ways. The static init call starts it directly.
 * Otherwise a builder gathers channel, version, package name, scene tag and report delay, and
 * build copies the set ones onto a shared CrashReport.UserStrategy before starting. The context,
 * app ID and strategy are static, so every instance and every static method shares them, and the
 * last constructor or init call decides the context. getStrategy creates the strategy from the
 * stored context on first use, so a context must be stored before it runs.
 */
package com.obvalin.pangpan.frame.bugly;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyConfig {
    private static  Context mContext;
    /**
     * Bugly sdk 实例化 strategy后调用
     */
    public static CrashReport.UserStrategy strategy;
    /**
     * bugly ID
     */
    private static String APP_ID;
    /**
     * 渠道
     */
    private String channel;
    /**
     * 版本号
     */
    private String version;
    /**
     * 包名
     */
    private String packageName;
    /**
     * 场景TAG
     */
    private int tagIndex = 0;
    /**
     * 应用在后台延迟上报的时间
     */
    private int delayReportTime = 0;

    /**
     * Overwrites the shared static context, which later getStrategy, build and updateStrategy
     * calls all use.
     */
    public BuglyConfig(Context context){
        mContext = context;
    }

    /**
     * 不使用UserStrategy主动设置
     * @param context
     */
    public static void init(Context context,String APP_ID,boolean isDebug) {
        mContext = context;
        BuglyConfig.APP_ID = APP_ID;
        CrashReport.initCrashReport(context, APP_ID, isDebug);
    }

    /**
     * Writes a static field, so the ID changes for every instance and for updateStrategy, not only
     * for this builder.
     */
    public BuglyConfig setAPP_ID(String APP_ID) {
        BuglyConfig.APP_ID = APP_ID;
        return this;
    }

    public BuglyConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public BuglyConfig setVersion(String version) {
        this.version = version;
        return this;
    }

    public BuglyConfig setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public BuglyConfig setTagIndex(int tagIndex) {
        this.tagIndex = tagIndex;
        return this;
    }

    public BuglyConfig setDelayReportTime(int delayReportTime) {
        this.delayReportTime = delayReportTime;
        return this;
    }

    public static CrashReport.UserStrategy getStrategy() {
        // Created once and then reused, so a later context change does not reach an existing
        // strategy.
        if (strategy == null){
            strategy = new CrashReport.UserStrategy(mContext);
        }
        return strategy;
    }


    /**
     * Copies only non-empty strings and a non-zero delay; because the strategy is shared and never
     * reset, values set by an earlier build stay in place when a later build leaves them empty.
     */
    private void setStrategyDetail() {
        if (!TextUtils.isEmpty(channel)) {
            getStrategy().setAppChannel(channel);
        }
        if (!TextUtils.isEmpty(version)) {
            getStrategy().setAppVersion(version);
        }

        if (!TextUtils.isEmpty(packageName)) {
            getStrategy().setAppPackageName(packageName);
        }

        // Zero counts as unset, so a delay of 0 is never passed to the strategy.
        if (delayReportTime != 0) {
            getStrategy().setAppReportDelay(delayReportTime);
        }
    }

    /**
     * 配置策略
     */
    public  void build(boolean isDebug) {
        setStrategyDetail();
        // A tag of 0 is skipped, so scene tag 0 cannot be set this way.
        if (tagIndex != 0) {
            CrashReport.setUserSceneTag(mContext, tagIndex);
        }
        // Without an app ID, build still fills the strategy and sets the tag but does not start
        // reporting.
        if (!TextUtils.isEmpty(APP_ID)){
            CrashReport.initCrashReport(mContext,APP_ID,isDebug,getStrategy());
        }
    }


    /**
     * @param strategy 需要传入实例化的 strategy
     */
    public static void updateStrategy(CrashReport.UserStrategy strategy) {
        // Uses whichever APP_ID init or setAPP_ID stored last, and always passes true as the debug
        // flag, whatever build was given.
        CrashReport.initCrashReport(mContext, APP_ID, true, strategy);
    }

}
