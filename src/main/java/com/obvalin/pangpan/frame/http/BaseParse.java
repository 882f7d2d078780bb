/*
 * Reads a JSON reply envelope with an integer code, a string message and an optional data member
 * into public fields, and isSuc treats code 0 as success. A data member that is absent or JSON
 * null leaves data null. Any exception while parsing, including a missing code or message, sets
 * code to -1.
 */
package com.obvalin.pangpan.frame.http;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class BaseParse<T> {
    public int code;
    public String message;
    public T data;

    public BaseParse(String jsonStr, Type c) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            code = obj.getInt("code");
            message = obj.getString("message");
            // For String, data is read as raw text with getString, which throws when data is
            // absent, so such a reply ends with code -1.
            if(c==String.class) {
                data = (T)obj.getString("data");
            }else if (obj.has("data")) {
                if (!obj.isNull("data")) {
                    // The data value is turned back into text and parsed by fastjson into type c.
                    data = JSON.parseObject(obj.get("data").toString(), c);
                }
            }
        }catch (Exception e){
            code=-1;
            e.printStackTrace();
        }

    }

    public BaseParse(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            code = obj.getInt("code");
            message = obj.getString("message");
            if (obj.has("data")) {
                if (!obj.isNull("data")) {
                    // With no target type, fastjson yields its generic object, array or primitive,
                    // and the cast to T is unchecked.
                    data = (T)JSON.parse(obj.get("data").toString());
                }
            }
        }catch (Exception e){
            code=-1;
            e.printStackTrace();
        }

    }

    public boolean isSuc() {
        return code == 0;
    }
    public boolean is110(){
        return 110 == code;
    }

}
