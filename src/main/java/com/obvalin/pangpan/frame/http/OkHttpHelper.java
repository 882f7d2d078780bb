/*
 * Downloads a URL to a file on a new thread per call using HttpURLConnection, posting results to
 * the main thread through one Handler. The callbacks arrive in order: zero or more onProgress
 * calls, then exactly one of success or error.
 */
package com.obvalin.pangpan.frame.http;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载: 后台线程用 HttpURLConnection 下载, 回调(进度 0..100, 成功给保存路径, 失败给原因)回到主线程
 */
public class OkHttpHelper {

    private static OkHttpHelper instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpHelper getInstance() {
        if (instance == null) {
            instance = new OkHttpHelper();
        }
        return instance;
    }

    public void downLoadFile(final String url, final HttpCallback callback, final String savePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Any status other than 200 becomes an IOException, which reaches
                    // callback.error with a message such as HTTP 404.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    // getContentLength returns -1 when the size is unknown, and in that case
                    // progress stays 0 throughout.
                    long total = conn.getContentLength();
                    long done = 0;
                    int last = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(savePath)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            // The multiplication is done in long arithmetic. For example, with
                            // total 1,000,000 and done 8,192, the result is 819,200 / 1,000,000 =
                            // 0, so progress rises in whole percents.
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // Posts only when the whole percent changes, giving about one update
                            // per percent instead of one per 8 KB read.
                            if (progress != last) {
                                last = progress;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(progress);
                                    }
                                });
                            }
                        }
                    }
                    // Posted after try-with-resources has closed both streams, so the file is
                    // complete when success runs.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(savePath);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The message can be null for exceptions created without one.
                            callback.error(e.getMessage());
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
