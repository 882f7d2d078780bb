/*
 * A request body made of a ServReqInfo block with fixed defaults plus the method name, a string
 * parameter map that is created on first use, and a separate list parameter.
 */
package com.obvalin.pangpan.frame.http;

import java.util.HashMap;
import java.util.List;

/**
 * 为了和ESB通信对齐的类,不能随意修改字段名称
 */
public class MobileRequestBody {
    public ServReqInfo servReqInfo = new ServReqInfo();
    public HashMap<String, String> parameter = null;
    public List<?> listparameter;

    public MobileRequestBody() {
    }

    public MobileRequestBody(String method) {
        servReqInfo.method = method;
    }

    public MobileRequestBody(HashMap<String, String> map, String method) {
        servReqInfo.method = method;
        parameter = map;
    }

    public void putParameter(String key, String value) {
        // The map is created on the first put, so a body built without a map keeps parameter null
        // until then.
        if (parameter == null) parameter = new HashMap<String, String>();
        parameter.put(key, value);
    }
    /**
     * Replaces any list set before rather than adding to it.
     */
    public void putListParameter(List<?> value) {
        listparameter =value;
    }

    /**
     * An inner class, so each instance belongs to its enclosing body; every field but method
     * starts with a default value.
     */
    public class ServReqInfo {
        public String system = "itown2";//接入系统
        public String intVer = "v1.0";//接口版本号
        public String testFlag = "1";//测试标志
        public String serviceName = "";//服务提供方地址
        public String method;//接口名称
    }

}
