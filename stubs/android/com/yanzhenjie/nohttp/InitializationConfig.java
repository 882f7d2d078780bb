// Stand-in for NoHttp (com.yanzhenjie.nohttp), written for this app.
package com.yanzhenjie.nohttp;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Global NoHttp settings: timeouts (ms), retry count, headers and params added to every request. */
public final class InitializationConfig {
    private final Context context;
    private final int connectionTimeout, readTimeout, retry;
    private final List<String[]> headers, params;

    private InitializationConfig(Builder b) {
        context = b.context;
        connectionTimeout = b.connectionTimeout;
        readTimeout = b.readTimeout;
        retry = b.retry;
        headers = Collections.unmodifiableList(new ArrayList<>(b.headers));
        params = Collections.unmodifiableList(new ArrayList<>(b.params));
    }

    public static Builder newBuilder(Context context) { return new Builder(context); }

    public Context getContext() { return context; }
    public int getConnectionTimeout() { return connectionTimeout; }
    public int getReadTimeout() { return readTimeout; }
    public int getRetry() { return retry; }
    /** Pairs {name, value}. */
    public List<String[]> getHeaders() { return headers; }
    /** Pairs {name, value}. */
    public List<String[]> getParams() { return params; }

    /**
     * Only timeouts, retry, headers and params can be set here; NoHttp's builder also takes cookie
     * and cache stores and a network executor.
     */
    public static final class Builder {
        private final Context context;
        private int connectionTimeout = 10000, readTimeout = 10000, retry = 0;
        private final List<String[]> headers = new ArrayList<>(), params = new ArrayList<>();

        private Builder(Context context) {
            this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder connectionTimeout(int ms) { connectionTimeout = ms; return this; }
        public Builder readTimeout(int ms) { readTimeout = ms; return this; }
        public Builder retry(int count) { retry = Math.max(0, count); return this; }
        public Builder addHeader(String key, String value) { headers.add(new String[]{key, value}); return this; }
        public Builder addParam(String key, String value) { params.add(new String[]{key, value}); return this; }
        public InitializationConfig build() { return new InitializationConfig(this); }
    }
}
