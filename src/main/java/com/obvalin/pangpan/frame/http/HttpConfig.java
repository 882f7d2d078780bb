/*
 * Gathers NoHttp start-up settings on one InitializationConfig builder, and build then switches
 * NoHttp logging off and initializes NoHttp with them. The chained setters must run before build,
 * because build reads the builder only once. init applies default timeouts and retries and then
 * builds.
 */
package com.obvalin.pangpan.frame.http;

import android.content.Context;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;

public class HttpConfig  {
    InitializationConfig.Builder configBuilder;
    Context mContext;
    public static String RQTAG = "request";
    public static String RPTAG = "response";

    public HttpConfig(Context context){
        mContext=context;
        configBuilder= InitializationConfig.newBuilder(mContext);
    }

    /**
     * Each setter forwards to the builder and returns this, so calls can be chained.
     */
    public HttpConfig connectionTimeout(int connectionTimeout){
        configBuilder.connectionTimeout(connectionTimeout);
        return this;
    }
    public HttpConfig readTimeout(int readTimeout){
        configBuilder.readTimeout(readTimeout);
        return this;
    }
    public HttpConfig retry(int retry){
        configBuilder.retry(retry);
        return this;
    }
    public HttpConfig addHeader(String key,String value){
        configBuilder.addHeader(key,value);
        return this;
    }
    public HttpConfig addParam(String key,String value){
        configBuilder.addParam(key,value);
        return this;
    }

    public void build() {
        // Logging is switched off before initialization, so a caller cannot turn NoHttp debug
        // output on through this class.
        Logger.setDebug(false);// 关闭NoHttp调试模式。
        NoHttp.initialize(configBuilder.build());
    }

    /**
     * 默认配置
     */
    public void init() {
        // Sets 60000 for both the connection and the read timeout, and 2 retries.
        connectionTimeout(60000).readTimeout(60000).retry(2)
                .build();
    }

}
