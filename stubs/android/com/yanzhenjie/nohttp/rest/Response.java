// Stand-in for NoHttp (com.yanzhenjie.nohttp), written for this app.
package com.yanzhenjie.nohttp.rest;

/** Outcome of {@link Request#execute()}: the parsed result, or the exception that prevented it. */
public final class Response<T> {
    private final int responseCode;
    private final T result;
    private final Exception exception;

    Response(int responseCode, T result, Exception exception) {
        this.responseCode = responseCode;
        this.result = result;
        this.exception = exception;
    }

    /** The parsed body; null when the request failed. */
    public T get() { return result; }

    /** True when a response was received and parsed (then hand it to onSucceed, else onFailed). */
    public boolean isSucceed() { return exception == null; }

    public Exception getException() { return exception; }

    /** HTTP status code, or -1 if none was received. */
    public int responseCode() { return responseCode; }
}
