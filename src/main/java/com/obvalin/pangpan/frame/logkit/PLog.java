/*
 * Tagged logger gated by a static debug flag that init sets. debug starts false, so nothing is
 * logged until init(true, ...) is called. Log tags read globalTag-tag, so the static i logs as
 * PLog-PLog by default.
 */
package com.obvalin.pangpan.frame.logkit;

import android.util.Log;

/**
 * 日志工具：debug 时输出
 */
public class PLog {
    private static boolean debug;
    private static String globalTag = "PLog";
    private final String tag;

    private PLog(String tag) {
        this.tag = tag;
    }

    public static void init(boolean isDebug, String tag) {
        debug = isDebug;
        globalTag = tag;
    }

    public static PLog setTag(String tag) {
        return new PLog(tag);
    }

    public static void i(String msg) {
        // The (Object) cast selects the instance method. Without it, i(String) would resolve to
        // this static method again.
        setTag(globalTag).i((Object) msg);
    }

    public void i(Object msg) {
        if (debug) {
            Log.i(globalTag + "-" + tag, String.valueOf(msg));
        }
    }

    public void json(String json) {
        i((Object) json);
    }
}
