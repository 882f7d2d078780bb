// Stand-in for NoHttp (com.yanzhenjie.nohttp), written for this app.
package com.yanzhenjie.nohttp.rest;

/** Callbacks for one queued request; {@code what} is the id it was queued with. */
public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
