package com.tencent.ai.tvs.web;

/**
 * @brief JavaScript回调接口
 */
public interface IJsCallBackListener {
	/**
	 * @brief js调用native接口的回调函数
	 * 
	 * @param[in] errcode Native接口调用结果。0为成功， 其他为失败
	 * @return 暂时无作用，返回true就可以了
	 */
	public boolean onJsCallBack(int errcode);
}
