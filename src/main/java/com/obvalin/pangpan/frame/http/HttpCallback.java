/*
 * Receives an HTTP result: success and error each get a string, and onProgress does nothing unless
 * overridden.
 */
package com.obvalin.pangpan.frame.http;

/**
 * http请求结果回调
 */
public abstract class HttpCallback {
    public abstract void success(String object);
    public abstract void error(String mResult);
    public void onProgress(int progress){

    }
}
