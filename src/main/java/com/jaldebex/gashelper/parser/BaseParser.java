/*
 * Turns a JSON object into a ResponseBody envelope. When an entity class is given, it also parses
 * an entity of that class from the same text, so envelope and entity fields share one JSON level.
 * A null input yields only an envelope with status -1.
 */
package com.jaldebex.gashelper.parser;

import com.alibaba.fastjson.JSON;
import com.jaldebex.gashelper.entity.BaseEntity;
import com.jaldebex.gashelper.http.ResponseBody;

import java.util.List;

import org.json.JSONObject;

public class BaseParser<T extends BaseEntity> {

	public ResponseBody body;
	public T info;
	public List<T> listInfo;
	
	public BaseParser(JSONObject responseData, Class<T> clazz) {
		if (responseData != null) {
			body = JSON.parseObject(responseData.toString(),
					ResponseBody.class);
			if (responseData.toString().startsWith("[")) {
				listInfo = JSON.parseArray(responseData.toString(),
						clazz);
			} else {
				info = JSON.parseObject(responseData.toString(),
						clazz);
			}
		} else {
			body = new ResponseBody();
			body.setStatus(-1);
		}
	}

	public BaseParser(JSONObject responseData) {
		if (responseData != null) {
			body = JSON.parseObject(responseData.toString(),
					ResponseBody.class);
		} else {
			body = new ResponseBody();
			body.setStatus(-1);
		}
	}
	
	
}
