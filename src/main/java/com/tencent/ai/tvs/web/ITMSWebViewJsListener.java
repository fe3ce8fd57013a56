package com.tencent.ai.tvs.web;

import org.json.JSONObject;

/**
 * @brief JavaScript交云接口
 *        JavaScript回调接口
 */
public interface ITMSWebViewJsListener {
	/**
	 * @brief js调用native接口的回调函数
	 * 
	 * @param[in] functionName 交云函数名
	 * @param[in] data 参数内容
	 * @return 成功返回true，失败返回false
	 */
	public boolean onJsCallNativeFunc(String functionName, JSONObject data);
}
