/*
 * Parses a response string into a ResponseBody envelope plus an optional payload read from the
 * same text. The payload is a single entity or list, a paged list taken from the total and
 * dataList keys, or nothing. Parse failures never escape the constructors; they leave the envelope
 * at status -1 unless it was already parsed.
 */
package com.jaldebex.gashelper.parser;

import com.alibaba.fastjson.JSON;
import com.jaldebex.gashelper.entity.BaseEntity;
import com.jaldebex.gashelper.http.ResponseBody;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseParser2<T> {

	public ResponseBody body;
	public T info;
	public List<T> infoList;
	public int total;

	public BaseParser2(String responseData, Class<T> clazz) {
		if (responseData != null) {
			try {
				body = JSON
						.parseObject(responseData, ResponseBody.class);
				// A null class skips the payload, leaving info and infoList null.
				if (clazz != null) {
					if (responseData.startsWith("[")) {
						infoList = JSON.parseArray(responseData, clazz);						
					} else {
						info = JSON.parseObject(responseData, clazz);
					}
				}
			} catch (Exception e) {
				// If the envelope parsed but the payload failed, the envelope's own status is
				// kept.
				if (body == null) {
					body = new ResponseBody();
					body.setStatus(-1);
				}
				
			}

		} else {	
			body = new ResponseBody();
			body.setStatus(-1);
		}
	}
	
	public BaseParser2(String responseData, Class<T> clazz, boolean jsonList) {
		if (responseData != null) {
			// A body that is no envelope reads as status -1, as in the first constructor.
			try {
				body = JSON
						.parseObject(responseData, ResponseBody.class);
				JSONObject jsonObject = new JSONObject(responseData);
				// Both keys are required; otherwise total stays 0 and infoList stays null.
				if(jsonObject.has("total")&&jsonObject.has("dataList")){
					total = jsonObject.getInt("total");

					JSONArray jsonArray = jsonObject
							.getJSONArray("dataList");
					infoList = JSON.parseArray(jsonArray.toString(), clazz);						

					
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (body == null) {
					body = new ResponseBody();
					body.setStatus(-1);
				}
			}

		} 
	}

	public BaseParser2(String responseData) {
		if (responseData != null) {
			try {
				body = JSON
						.parseObject(responseData, ResponseBody.class);
			} catch (Exception e) {
				body = new ResponseBody();
				body.setStatus(-1);
			}
		} else {
			body = new ResponseBody();
			body.setStatus(-1);
		}
	}

}
