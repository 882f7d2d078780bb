// Stand-in for NoHttp (com.yanzhenjie.nohttp), written for this app.
package com.yanzhenjie.nohttp;

/** Holds the global configuration used by {@link com.yanzhenjie.nohttp.rest.Request#execute()}. */
public final class NoHttp {
    private static volatile InitializationConfig config;

    private NoHttp() {}

    public static void initialize(InitializationConfig initializationConfig) {
        config = initializationConfig;
    }

    /** The config given to initialize, or a default one (10 s timeouts, no retry) if none was. */
    public static InitializationConfig getInitializeConfig() {
        InitializationConfig c = config;
        return c != null ? c : InitializationConfig.newBuilder(null).build();
    }
}
