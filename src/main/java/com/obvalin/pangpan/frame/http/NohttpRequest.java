/*
 * Sends one request whose reply NoHttp parses as a JSONObject, through CallServer, and passes that
 * object to a SuccessCallBack. Parameters go on the request either as key/value pairs or as a JSON
 * body that fastjson serializes from a given object. The listener calls the callback on success
 * when the body is not null, and on failure with whatever the response holds. It then sets request
 * and param to null, so an instance serves one send.
 */
package com.obvalin.pangpan.frame.http;

import com.alibaba.fastjson.JSON;
import com.obvalin.pangpan.frame.logkit.PLog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.JsonObjectRequest;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NohttpRequest {

    private JsonObjectRequest request;
    private Map<String, Object> param = new HashMap<>();
    private SuccessCallBack successCallBack;

    public NohttpRequest(String url, RequestMethod requestMethod) {
        request = new JsonObjectRequest(url, requestMethod);
    }


    /**
     * Adds the pair to the request itself, not to the param map; the object post replaces these
     * with its JSON body.
     */
    public NohttpRequest addStringParam(String key, String v) {
        request.add(key, v);
        return this;
    }

    public void post(SuccessCallBack callBack) {
        successCallBack = callBack;
        // Logs the request's own key/value pairs, since this post sends no custom body.
        PLog.setTag("request").i(request.getParamKeyValues());
        CallServer.getInstance().add(createSign(), request, onResponseListener);
    }

    public void post(Object obj, SuccessCallBack callBack) {
        successCallBack = callBack;
        String paramStr = JSON.toJSONString(obj);
        PLog.setTag("request").i(paramStr);
        request.setDefineRequestBody(paramStr, "application/json; charset=utf-8");
        CallServer.getInstance().add(createSign(), request, onResponseListener);
    }


    public interface SuccessCallBack {
        void callBack(JSONObject jsonObject);
    }


    private static List<Integer> signs = new ArrayList<>();

    /**
     * Appends the current size and returns the new size, so signs run 1, 2, 3 and so on; with an
     * empty list it adds 0 and returns 1. The list is static and shared by every instance of this
     * class.
     */
    public static int createSign() {
        signs.add(signs.size());
        return signs.size();
    }


    private OnResponseListener<JSONObject> onResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            try {
                // A null body skips the callback entirely, and an exception thrown inside the
                // callback is caught, so the cleanup below still runs.
                if (response.get() != null) {
                    if (successCallBack != null) {
                        successCallBack.callBack(response.get());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cleanup runs after the callback, so a callback that runs right away still sees the
            // request.
            if (request != null) {
                request = null;
            }
            if (param != null) {
                param.clear();
                param = null;
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            if (successCallBack != null) {
                // A failure goes to the same success callback with whatever response.get()
                // returns, so the callback must handle both outcomes.
                successCallBack.callBack(response.get());
            }
            // what is the sign createSign gave when the request was queued, so this cancels the
            // entry under that sign.
            CallServer.getInstance().cancelBySign(what);
            if (request != null) {
                request = null;
            }
            if (param != null) {
                param.clear();
                param = null;
            }
        }

        @Override
        public void onFinish(int what) {
        }
    };
}
