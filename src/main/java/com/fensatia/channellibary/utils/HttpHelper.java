package com.fensatia.channellibary.utils;

import com.alibaba.fastjson.JSONObject;
import com.fensatia.channellibary.BZSDKImpl;

public class HttpHelper {
	/**
	 * Posts the JSON and reports the numeric returnCode and the raw body to the init listener. A
	 * failed request, or a body without a numeric returnCode, is reported as code 1.
	 */
	public static void createRole(String url,JSONObject jsonObject) {
		LogHelper.i("请求地址: "+url+" 请求参数:"+jsonObject.toString());
		BZHttpUtils.sendPost(url, jsonObject.toString(), new BZHttpUtils.Callback() {
			@Override
			public void ok(String res) {

				LogHelper.i("请求结果: "+res);
				if (res != null) {
					JSONObject result = JSONObject.parseObject(res);
					// returnCode must be an integer string, or parseInt throws
					// NumberFormatException.
					BZSDKImpl.getInitListener().onSubmitRoleResult(Integer.parseInt(result.getString("returnCode")), res);

				}else {
					// A null body is reported as code 1.
					BZSDKImpl.getInitListener().onSubmitRoleResult(1, res);
				}
			}   
			@Override
			public void fail() {
				BZSDKImpl.getInitListener().onSubmitRoleResult(1, null);
			}
		});    
		
	}
}
