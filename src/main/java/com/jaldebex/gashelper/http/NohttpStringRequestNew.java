/*
 * Builds one HTTP request and sends it through the shared CallServer queue, either as a JSON body
 * (from the param map via fastjson, or from an object via Gson) or as form fields and files. The
 * builder methods fill the request. Then one of the two post methods or postfile records the
 * callbacks and the mode, and queues the request under a new sign. The response listener parses
 * the reply. On status -2 with the exact message compared in the code, it logs in again once with
 * stored credentials, puts the new token in the Authorization header and resends in the recorded
 * mode. After a reply is handled, request and param are nulled, so the builder and send methods
 * cannot run again on this instance.
 */
package com.jaldebex.gashelper.http;

import com.alibaba.fastjson.JSON;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.entity.UserEntity;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.http.CallServer;
import com.obvalin.pangpan.frame.logkit.PLog;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NohttpStringRequestNew {
    private StringRequest request;
    private FaileCallBack faileCallBack;
    private SuccessCallBack successCallBack;
    private Map<String, Object> param = new HashMap<>();
    /**
     * Body object from post(Object, ...), kept so a resend after re-login can send the same object
     * again.
     */
    private Object obj;
    /**
     * Static and shared by every instance; only its size matters, since createSign appends and
     * then returns the new size.
     */
    private static List<Integer> signs = new ArrayList<>();
    /**
     * Tells the re-login path to resend through postfile instead of a JSON post.
     */
    private boolean isFile = false;
    /**
     * Allows a single re-login per instance. A second denial with the same status and message
     * passes the condition and goes to the success callback.
     */
    private boolean relogged;

    public NohttpStringRequestNew(String url, RequestMethod method) {
        request = new StringRequest(url, method);
    }

    public NohttpStringRequestNew addHeader(String key, String headerValue) {
        request.addHeader(key, headerValue);
        return this;
    }

    /**
     * Values stored here only reach the wire through post(SuccessCallBack, FaileCallBack);
     * post(Object, ...) and postfile ignore the map.
     */
    public NohttpStringRequestNew addStringParam(String key, String v) {
        param.put(key, v);
        return this;
    }


    /**
     * Serializes the whole param map as the JSON body on every call, so a resend after re-login
     * rebuilds the same body from the map kept in place.
     */
    public void post(SuccessCallBack callBack, FaileCallBack faileCallBack) {
        isFile = false;
        successCallBack = callBack;
        this.faileCallBack = faileCallBack;
        String paramStr = JSON.toJSONString(param);
        PLog.setTag("request").i(paramStr);
        request.setDefineRequestBody(paramStr, "application/json; charset=utf-8");
        CallServer.getInstance().add(createSign(), request, onResponseListener);
    }

    public void post(Object object, SuccessCallBack callBack, FaileCallBack faileCallBack) {
        isFile = false;
        // Stored before sending so getTokenReqeust can tell this mode apart from the map-based
        // post.
        obj = object;
        successCallBack = callBack;
        this.faileCallBack = faileCallBack;
        String paramStr = new Gson().toJson(object);
        PLog.setTag("request").json(paramStr);
        request.setDefineRequestBody(paramStr, "application/json; charset=utf-8");
        CallServer.getInstance().add(createSign(), request, onResponseListener);
    }

    public NohttpStringRequestNew addFromParamsfile(String key, File file) {
        request.add(key, file);
        return this;
    }

    /**
     * postfile sets no body of its own, so these form fields and files are what it relies on.
     */
    public NohttpStringRequestNew addFromParams(String key, String value) {
        request.add(key, value);
        return this;
    }

    public void postfile(SuccessCallBack callBack, FaileCallBack faileCallBack) {
        successCallBack = callBack;
        this.faileCallBack = faileCallBack;
        isFile = true;
        CallServer.getInstance().add(createSign(), request, onResponseListener);
    }

    /**
     * The first call appends 0 and returns 1, and the second appends 1 and returns 2. Signs
     * therefore count up from 1 for the life of the process, and the value reaches the listener as
     * what.
     */
    public static int createSign() {
        signs.add(signs.size());
        return signs.size();
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        public void onStart(int what) {
        }

        public void onSucceed(int what, Response<String> response) {
            try {
                // A null body skips parsing and goes to the failure callback with null.
                if (response.get() != null) {
                    BaseParser2 parser = new BaseParser2(response.get());
                    // Returning here leaves request and param intact, which the resend in
                    // getTokenReqeust needs. The cleanup below would otherwise null them.
                    if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage()) && !relogged) {
                        relogged = true;
                        getTokenReqeust();
                        return;
                    }
                    if (successCallBack != null) {
                        successCallBack.callBack(response.get());
                    }
                } else {
                    if (faileCallBack != null) {
                        faileCallBack.callBack(response.get());
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                if (faileCallBack != null) {
                    faileCallBack.callBack(response.get());
                }
            }
            if (request != null) {
                request = null;
            }
            if (param != null) {
                param.clear();
                param = null;
            }
        }

        public void onFailed(int what, Response<String> response) {
            if (faileCallBack != null) {
                faileCallBack.callBack(response.get());
            }
            // Drops any queued work filed under this request's sign.
            CallServer.getInstance().cancelBySign(what);
            if (request != null) {
                request = null;
            }
            if (param != null) {
                param.clear();
                param = null;
            }
        }

        public void onFinish(int what) {
        }
    };

    public interface FaileCallBack {
        void callBack(String json);
    }

    public interface SuccessCallBack {
        void callBack(String json);
    }

    /**
     * Sends a separate login request with the phone number and password kept in the "jaldebex"
     * preferences. On success it stores the user, with the phone number filled in, as JSON under
     * "user". A login reply that is not successful, or a failed login request, goes to this
     * instance's failure callback.
     */
    public void getTokenReqeust() {
        NohttpStringRequestNew requestNew = new NohttpStringRequestNew(AppCons.BASE_URL + "/login", RequestMethod.POST);
        requestNew.addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"))
                .addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"))
                .post(new SuccessCallBack() {
                    @Override
                    public void callBack(String json) {
                        BaseParser2<UserEntity> parser = new BaseParser2<>(json, UserEntity.class);
                        if (parser.body.isSuccess()) {
                            UserEntity userEntity = parser.info;
                            userEntity.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                            SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(userEntity));
                            request.setHeader("Authorization", userEntity.getToken());
                            // The mode check runs in order. A file upload resends through
                            // postfile, a stored object through post(Object, ...), and anything
                            // else through the param map.
                            if (isFile) {
                                postfile(successCallBack, faileCallBack);
                            } else if (obj != null) {
                                post(obj, successCallBack, faileCallBack);
                            } else {
                                post(successCallBack, faileCallBack);
                            }
                        } else if (faileCallBack != null) {
                            faileCallBack.callBack(json);
                        }
                    }
                }, new FaileCallBack() {
                    @Override
                    public void callBack(String json) {
                        if (faileCallBack != null) {
                            faileCallBack.callBack(json);
                        }
                    }
                });
    }

}
