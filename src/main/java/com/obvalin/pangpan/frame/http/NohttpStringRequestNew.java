/*
 * Builds and queues string requests the same way as NohttpStringRequest, and also keeps the posted
 * object and a resent flag so it can send again. Every non-null success body is first read by the
 * envelope-only BaseParser2 constructor. A resend calls post again on this same instance, reusing
 * the request and callbacks under a new sign. It returns before the cleanup, so request and param
 * are still there for the second send.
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

/**
 * Like NohttpStringRequest, except that a "无权限" reply with status -2 resends the same request
 * once instead of calling back.
 */
public class NohttpStringRequestNew {

    private StringRequest request;
    private Map<String, Object> param = new HashMap<>();
    private SuccessCallBack successCallBack;
    private FaileCallBack faileCallBack;
    private String url;
    /**
     * Starts false and is set true just before the resend, so at most one resend happens per
     * instance.
     */
    private boolean resent;

    public NohttpStringRequestNew(String url, RequestMethod requestMethod) {
        request = new StringRequest(url, requestMethod);
        this.url=url;
    }

    public NohttpStringRequestNew addHeader(String key, String headerValue) {
        request.addHeader(key, headerValue);
        return this;
    }

    public NohttpStringRequestNew addStringParam(String key, String v) {
        param.put(key, v);
        return this;
    }

    public void post(SuccessCallBack callBack, FaileCallBack faileCallBack) {
        successCallBack = callBack;
        this.faileCallBack = faileCallBack;
        String paramStr = JSON.toJSONString(param);
        PLog.setTag("request").i(paramStr);
        request.setDefineRequestBody(paramStr,"application/json; charset=utf-8");
        CallServer.getInstance().add(createSign(), request, onResponseListener);
    }

    /**
     * Stays null when the map post was used, and this decides which post a resend calls.
     */
    private Object obj;
    public void post(Object obj, SuccessCallBack callBack, FaileCallBack faileCallBack) {
        successCallBack = callBack;
        this.faileCallBack = faileCallBack;
        this.obj=obj;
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
                if (response.get() != null) {
                    if (successCallBack != null) {
                        // Every non-null body is parsed as an envelope first; a body that is no
                        // envelope reads as status -1 and goes to the success callback.
                        BaseParser2<BaseEntity> parser=new BaseParser2<BaseEntity>(response.get());
                        // A first reply {"status":-2,"message":"无权限"} sets resent and sends again.
                        // If the second reply is the same, resent is already true, so the success
                        // callback receives it. Status -2 with any other message is passed on at
                        // once.
                        if(parser.body.getStatus()==-2&&"无权限".equals(parser.body.getMessage())&&!resent){
                            // 无权限时重发一次请求，保留当前请求和参数；再次无权限时照常回调
                            resent=true;
                            // The object path serializes obj again; otherwise the map path
                            // serializes param again, which is still intact because the cleanup
                            // below was skipped.
                            if(obj!=null) {
                                post(obj,successCallBack,faileCallBack);
                                // The return skips the cleanup, so request, param and both
                                // callbacks stay set for the resend.
                                return;
                            }
                            post(successCallBack,faileCallBack);
                            return;
                        }else {
                            successCallBack.callBack(response.get());
                        }
                    }
                } else {
                    // A null body goes to the failure callback, with no envelope check.
                    if (faileCallBack != null) {
                        faileCallBack.callBack(response.get());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Here both callbacks can run for one response: an exception from the success
                // callback or from a resend post calls the failure callback too.
                if (faileCallBack != null) {
                    faileCallBack.callBack(response.get());
                }
            }
            // Reached only when no resend was made, so the instance serves no further sends after
            // this.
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
            // Network failures go to faileCallBack, and no permission check is made.
            if (faileCallBack != null) {
                faileCallBack.callBack(response.get());
            }

            // Cancels the CallServer entry under the sign the current send was queued with.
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
