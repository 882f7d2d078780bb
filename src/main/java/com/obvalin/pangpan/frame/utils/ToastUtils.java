/*
 * Shows long toasts through the application context and turns null text into an empty string.
 * showLongSafe can be called from any thread: off the main thread it posts the call to the main
 * looper through one shared handler.
 */
package com.obvalin.pangpan.frame.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具，null 显示为空
 */
public class ToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showLong(CharSequence text) {
        Toast.makeText(Utils.getApp(), text == null ? "" : text, Toast.LENGTH_LONG).show();
    }

    /**
     * 可在任意线程调用
     */
    public static void showLongSafe(final CharSequence text) {
        // Already on the main thread, so the toast is shown at once instead of being queued behind
        // other messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showLong(text);
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                showLong(text);
            }
        });
    }
}
