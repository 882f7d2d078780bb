// Stand-in for NoHttp (com.yanzhenjie.nohttp), written for this app.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import org.json.JSONObject;

/** A request whose result is the body parsed as a JSON object; a body that is not one fails. */
public class JsonObjectRequest extends Request<JSONObject> {
    public JsonObjectRequest(String url, RequestMethod method) {
        super(url, method);
        addHeader("Accept", "application/json");
    }

    @Override
    protected JSONObject parseResponse(byte[] body, String charset) throws Exception {
        return new JSONObject(new String(body, charset));
    }
}
