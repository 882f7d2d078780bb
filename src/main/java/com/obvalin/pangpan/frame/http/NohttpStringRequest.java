/*
 * Builds a string request with headers and a map of string parameters. It serializes either that
 * map or a given object to a JSON body with fastjson and queues the request on CallServer under a
 * new sign. The listener sends a non-null body to SuccessCallBack. A null body, an exception or a
 * network failure goes to FaileCallBack. Afterwards request and param are set to null, so each
 * instance serves one send.
 */
package com.obvalin.pangpan.frame.http;

import com.alibaba.fastjson.JSON;
import com.obvalin.pangpan.frame.logkit.PLog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NohttpStringRequest {

    private StringRequest request;
    private Map<String, Object> param = new HashMap<>();
    private SuccessCallBack successCallBack;
    private FaileCallBack faileCallBack;

    public NohttpStringRequest(String url, RequestMethod requestMethod) {
        request = new StringRequest(url, requestMethod);
    }

    public NohttpStringRequest addHeader(String key, String headerValue) {
        request.addHeader(key, headerValue);
        return this;
    }

    public NohttpStringRequest addStringParam(String key, String v) {
        // These pairs are sent only by the map post; the object post leaves them out.
        param.put(key, v);
        return this;
    }

    public void post(SuccessCallBack callBack, FaileCallBack faileCallBack) {
        successCallBack = callBack;
        this.faileCallBack = faileCallBack;
        String paramStr = JSON.toJSONString(param);
        // The parameter JSON is logged through the json method rather than i, unlike the object
        // post.
        PLog.setTag("request").json(paramStr);
        request.setDefineRequestBody(paramStr,"application/json; charset=utf-8");
        CallServer.getInstance().add(createSign(), request, onResponseListener);
    }
    /**
     * Serializes obj as the whole body; the param map is ignored.
     */
    public void post(Object obj, SuccessCallBack callBack, FaileCallBack faileCallBack) {
        successCallBack = callBack;
        this.faileCallBack = faileCallBack;
        String paramStr = JSON.toJSONString(obj);
        PLog.setTag("request").i(paramStr);
        request.setDefineRequestBody(paramStr,"application/json; charset=utf-8");
        CallServer.getInstance().add(createSign(), request, onResponseListener);
    }


    public interface SuccessCallBack {
        void callBack(String result);
    }

    public interface FaileCallBack {
        void callBack(String object);
    }

    private static List<Integer> signs = new ArrayList<>();

    /**
     * Appends the current size and returns the new size, so signs run 1, 2, 3 and so on across
     * every instance of this class; this counter is separate from the one in NohttpRequest.
     */
    public static int createSign() {
        signs.add(signs.size());
        return signs.size();
    }


    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                // Only the body's null check picks the callback; the body's content is never
                // inspected here.
                if (response.get() != null) {
                    if (successCallBack != null) {
                        successCallBack.callBack(response.get());
                    }
                } else {
                    if (faileCallBack != null) {
                        faileCallBack.callBack(response.get());
                    }
                }

            } catch (Exception e) {
                // An exception thrown by the success callback also lands here, so one response can
                // reach both callbacks with the same body.
                e.printStackTrace();
                if (faileCallBack != null) {
                    faileCallBack.callBack(response.get());
                }
            }
            // Cleanup runs after the callbacks on every success path, so a callback that runs
            // right away still sees request and param.
            if (request != null) {
                request = null;
            }
            if (param != null) {
                param.clear();
                param = null;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Network failures reach faileCallBack, with the null body.
            if (faileCallBack != null) {
                faileCallBack.callBack(response.get());
            }

            // Cancels the CallServer entry under the sign this request was queued with.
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
