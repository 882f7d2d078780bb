// Stand-in for NoHttp (com.yanzhenjie.nohttp), written for this app.
package com.yanzhenjie.nohttp;

/** Debug switch: when on, requests and their outcome are written to logcat under tag "NoHttp". */
public final class Logger {
    private static volatile boolean debug;

    private Logger() {}

    public static void setDebug(boolean isDebug) { debug = isDebug; }

    public static boolean isDebug() { return debug; }
}
