package com.fensatia.channellibary.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class JsonUtil {
	
	/**
	 * Round-trips through a JSON string, writing dates in the default date format rather than as
	 * timestamps.
	 */
	public static JSONObject getJsonObject(Object map){
		
		return JSONObject.parseObject(JSON.toJSONString(map, SerializerFeature.WriteDateUseDateFormat));
	}
	
	public static String objToString(Object map){
		
		return JSON.toJSONString(map, SerializerFeature.WriteDateUseDateFormat);
	}

}
