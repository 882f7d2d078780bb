// Stand-in for NoHttp (com.yanzhenjie.nohttp), written for this app.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST;

    /** Whether the method sends a request body. */
    public boolean allowRequestBody() { return this == POST; }
}
