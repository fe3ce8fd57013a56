package com.tencent.ai.tvs.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * @brief JavaScript交云接口
 *        JavaScript回调接口
 */
public interface ITMSWebViewListener {
	/**
	 * @brief js调用native接口的回调函数
	 * 
	 * @param[in] functionName 交云函数名
	 * @param[in] data 参数内容
	 * @return 成功返回true，失败返回false
	 */
	public boolean onJsCallNativeFunc(String functionName, JSONObject data);
	/**
	 * @brief 拦截URL请求
	 * 
	 * @param[in] view WebView
	 * @param[in] url 需要loading的url
	 * @return 拦截成功
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url);
	/**
	 * @brief 页面进度回调
	 * 
	 * @param[in] view WebView
	 * @param[in] newProgress 新进度
	 */
	public void onProgressChanged(WebView view, int newProgress);
	/**
	 * @brief title更新回调
	 * 
	 * @param[in] view WebView
	 * @param[in] title 新title
	 */
	public void onReceivedTitle(WebView view, String title);
	/**
	 * @brief 文件选择
	 * 
	 * @param[in] valueCallback Android5.0回调callback
	 * @param[in] acceptType Android5.0上传文件类型
	 * @return 拦截成功
	 */
	public boolean onShowFileChooser(ValueCallback<Uri[]> valueCallback, String acceptType);
	/**
	 * @brief loading开始回调
	 * 
	 * @param[in] view WebView
	 * @param[in] url loading的url
	 * @param[in] favicon 负载
	 */
	public void onPageStarted(WebView view, String url, Bitmap favicon);
	/**
	 * @brief loading结束回调
	 * 
	 * @param[in] view WebView
	 * @param[in] url loading的url
	 */
	public void onPageFinished(WebView view, String url);
	/**
	 * @brief 页面滑动到底部回调
	 */
	public void onScrollToBottom();
	/**
	 * @brief 加载错误回调
	 * 
	 * @param[in] view WebView
	 * @param[in] errorCode 错误码
	 * @param[in] description 错误描述
	 * @param[in] failingUrl 失败请求的url
	 */
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
	/**
	 * @brief SSL错误回调
	 * 
	 * @param[in] view WebView
	 * @param[in] handler SSL错误句柄
	 * @param[in] error SSL错误描述
	 */
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
	/**
	 * @brief 拦截请求回调
	 * 
	 * @param[in] view WebView
	 * @param[in] url 需要拦截的请求url
	 */
	public WebResourceResponse shouldInterceptRequest(WebView view, String url);
}
