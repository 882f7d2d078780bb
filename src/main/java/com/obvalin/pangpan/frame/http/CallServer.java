/*
 * Singleton request queue that runs NoHttp requests on a three-thread pool and delivers results on
 * the main thread. Cancellation is keyed by the what number. When a canceled what's response
 * arrives, it is dropped and every callback, including onFinish, is skipped.
 */
package com.obvalin.pangpan.frame.http;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列：在后台线程执行请求，在主线程回调
 */
public class CallServer {
    private static CallServer callServer;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Object> canceled = new HashSet<>();

    private CallServer() {
    }

    public synchronized static CallServer getInstance() {
        if (callServer == null) {
            callServer = new CallServer();
        }
        return callServer;
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        synchronized (canceled) {
            // Clears any earlier cancel for this what so a stale mark cannot drop the new request.
            // For example, cancelBySign(7) followed by add(7, ...) still delivers normally.
            canceled.remove(what);
        }
        // onStart runs on the caller's thread, before the request is queued.
        listener.onStart(what);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = request.execute();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (canceled) {
                            if (canceled.remove(what)) {
                                return;
                            }
                        }
                        if (response.isSucceed()) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    /**
     * 取消尚未回调的请求
     */
    public void cancelBySign(Object sign) {
        // The sign is matched by equals against the boxed what, so it must be an Integer equal to
        // it. Any other object never matches and stays in the set.
        synchronized (canceled) {
            canceled.add(sign);
        }
    }
}
