/*
 * Pairs a header from MobileRequestHeader.getInstance with a body that names the called method.
 * putParameter forwards to the body, and setIsEsbSystem picks the system value written into the
 * body's service info.
 */
package com.obvalin.pangpan.frame.http;

import java.util.HashMap;

/**
 * 为了和ESB通信对齐的类,不能随意修改字段名称
 */
public class MobileRequest {
    public BaseHeader mobileReqHeader = MobileRequestHeader.getInstance();
    public MobileRequestBody mobileReqBody;

    /**
     * Only this constructor sets the header's appCode; the map constructor leaves the header as
     * getInstance returned it.
     */
    public MobileRequest(String method) {
        ((MobileRequestHeader)mobileReqHeader).appInfo.appCode = "itown2";
        mobileReqBody = new MobileRequestBody(method);
    }

    /**
     * The map is stored as the body's parameter map itself, so later putParameter calls add to the
     * caller's map.
     */
    public MobileRequest(HashMap<String, String> hashMap, String method) {
        mobileReqBody = new MobileRequestBody(hashMap, method);
    }


    public void putParameter(String key, String value) {
        mobileReqBody.putParameter(key, value);
    }
    public void setIsEsbSystem(boolean isesb) {
        if (isesb) {
            mobileReqBody.servReqInfo.system="plainesb";
        }else{
            mobileReqBody.servReqInfo.system="itown2";
        }

    }
}
