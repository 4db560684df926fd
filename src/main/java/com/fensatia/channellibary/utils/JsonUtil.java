/*
 * Serializes objects with fastjson, writing dates in its default date format rather than as
 * timestamps. getJsonObject then reparses that text into a JSONObject.
 */
package com.fensatia.channellibary.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class JsonUtil {
	
	public static JSONObject getJsonObject(Object object){
		
		return JSONObject.parseObject(JSON.toJSONString(object, SerializerFeature.WriteDateUseDateFormat));
	}
	
	public static String objToString(Object object){
		
		return JSON.toJSONString(object, SerializerFeature.WriteDateUseDateFormat);
	}

}
