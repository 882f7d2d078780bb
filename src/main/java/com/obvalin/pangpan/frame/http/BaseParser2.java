/*
 * Parses reply text with fastjson into a ResponseBody envelope and, depending on the constructor,
 * also a single entity, a list of entities, or the dataList array of a paged reply. Null input or
 * a parse exception leaves body as a new ResponseBody with status -1. The one exception is the
 * paged constructor, which leaves body null when given null input.
 */
package com.obvalin.pangpan.frame.http;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONObject;

public class BaseParser2<T extends BaseEntity> {
    public ResponseBody body;
    public T info;
    public List<T> infoList;

    public BaseParser2(String jsonStr,Class<T> c) {
        this.body = null;
        this.info = null;
        if (jsonStr != null) {
            try {
                this.body = JSON.parseObject(jsonStr, ResponseBody.class);
                // The test looks only at the first character, so text with whitespace before '['
                // takes the single-object path.
                if (!jsonStr.startsWith("[")) {
                    this.info = JSON.parseObject(jsonStr, c);
                } else {
                    this.infoList = JSON.parseArray(jsonStr, c);
                }
            }catch (Exception e){
                body=new ResponseBody();
                body.setStatus(-1);
            }
        } else {
            body=new ResponseBody();
            body.setStatus(-1);
        }
    }
    /**
     * Fills infoList only when both total and dataList keys are present, otherwise it stays null;
     * info is never set here.
     */
    public BaseParser2(String jsonStr,Class<T> c,boolean isTotal) {
        this.body = null;
        if(jsonStr!=null) {
            JSONObject obj;
            try {
                this.body = JSON.parseObject(jsonStr, ResponseBody.class);
                obj = new JSONObject(jsonStr);
                if (obj.has("total") && obj.has("dataList")) {
                    // dataList is turned back into text and parsed as a list of c. If this fails
                    // after the envelope was read, the catch keeps that envelope rather than
                    // replacing it with status -1.
                    this.infoList = JSON.parseArray(obj.getJSONArray("dataList").toString(), c);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A body that is no envelope reads as status -1, as in the first constructor.
                if (body == null) {
                    body=new ResponseBody();
                    body.setStatus(-1);
                }
            }
        }
    }
    /**
     * Reads only the envelope; NohttpStringRequestNew uses it to check status and message before
     * deciding whether to resend.
     */
    public BaseParser2(String jsonStr) {
        this.body = null;
        if (jsonStr != null) {
            try {
                this.body = JSON.parseObject(jsonStr, ResponseBody.class);
            } catch (Exception e) {
                body=new ResponseBody();
                body.setStatus(-1);
            }
        } else {
            body=new ResponseBody();
            body.setStatus(-1);
        }
    }

}
