package com.tencent.ai.tvs.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.ai.tvs.LoginProxy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mimerel.smartService.R;

/**
 * @brief 扩展的WebView，比系统的WebView多了一些自定义的操作
 */
public class TMSWebView extends WebView {
	private static final String TAG = TMSWebView.class.getName();
	private String mUrl = null;
	/**
	 * Holds the last "javascript:" URL built by invokeWebJs or jsCallNativeCallBack;
	 * Loadurl_Runnable reads it only when it runs on the UI thread, so a newer call made before
	 * then replaces it.
	 */
	private String mJsStr = null;
	private Context mContext;
	private ITMSWebViewListener mListener = null;
	/**
	 * Keyed by the service prefix of a "tmsjsbridge" call (the text before the first dot); init
	 * puts the invokeWebJs service here.
	 */
	private Map<String, ITMSWebViewJsListener> mServiceMap = null;
	/**
	 * Looked up by InvokeWebJsService using the callbackId a page reports.
	 */
	private Map<Long, IJsCallBackListener> mCallBackMap = null;
	/**
	 * Set to this object by initWebView; it stays null if init fails earlier, which the null
	 * checks below treat as having no view.
	 */
	private TMSWebView wv;
	private ArrayList<String> mWhiteList = null;
	
	/**
	 * Payloads with this prefix go to mListener; payloads with SCHEME_NEW go to a service from
	 * mServiceMap.
	 */
	private static final String SCHEME = "jsbridge";
	private static final String SCHEME_NEW = "tmsjsbridge";
	/**
	 * Channel tags passed to dispatchUrl; dispatchUrl only rejects an empty tag and does not
	 * branch on its value.
	 */
	private static final String CONSOLE_CALL = "console";
	private static final String PROMPT_CALL = "prompt";
	private static final String OVERRIDE_CALL = "overrideurl";
	/**
	 * Names of page-side JS functions that native code calls through "javascript:" URLs.
	 */
	private static final String CALLBACK_FUNCTION = "tmsCallback";
	private static final String PROGRESSCALLBACK_FUNCTION = "tmsProgressCallback";
	private static final String INVOKE_JS_FUNCTION = "tmsFireEvent";
    private static final String INVOKEWEBJS_FUNCNAME="callback";
    private static final String INVOKEWEBJS_SERVICE = "invokeWebjs";
	
	/**
	 * 8 * 1024 * 1024 = 8388608 bytes.
	 */
	private static final int WEBVIEW_MAX_APPCACHE = 8*1024*1024;
	private static final String WEBVIEW_CACHE = "/webviewCache";
	private static final String WEBVIEW_UA = "TVSAccountSDK-android";
	private boolean isAutoClearCache = false;
	private boolean isAddImgScript = false;

	/**
	 * Its UI thread runs every posted load and script, and it hosts alert dialogs;
	 * openUrlByCacheMode, invokeWebJs and the callback methods set it.
	 */
	private Activity mAct;
	
	/**
	 * @brief 构造函数
	 * 
	 * @param[in] context 应用上下文
	 */
	public TMSWebView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	/**
	 * @brief 构造函数
	 * 
	 * @param[in] context 应用上下文
	 * @param[in] attrs 属性
	 */
	public TMSWebView(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		init();
	}

	/**
	 * The maps are built before initInvokeWebJsService registers into mServiceMap; any exception
	 * is printed and swallowed, which can leave the view only partly configured.
	 */
	private void init(){
		try{
			mServiceMap = new HashMap<String, ITMSWebViewJsListener>();
			mCallBackMap = new HashMap<Long,IJsCallBackListener>();
			initWhiteList();
			initInvokeWebJsService();
			System.nanoTime();
			initWebView();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * @brief 获取WebView对象
	 * 
	 * @return 成功返回对应的WebView，失败返回null
	 */
	public TMSWebView getWebViewObj(){
		return this.wv;
	}

	/**
	 * @brief 加载指定url网页
	 * 
	 * @param[in] url 需要加载的url
	 */
	public void openUrlByCacheMode(Activity act, String url){
		// Nothing loads here: the URL is stored and loaded later by a UI-thread Runnable once the
		// reachability probe finishes, and only if act is non-null.
		mAct = act;
		mUrl = url;
		checkNetworkConnected();
	}

	public void setAutoClearCache(boolean autoClearCache){
		isAutoClearCache = autoClearCache;
	}

	public void setAddImgScript(boolean addImgScript){
		isAddImgScript = addImgScript;
	}


	private void initWhiteList(){
		mWhiteList = new ArrayList<String>();
		mWhiteList.add("qq.com");
		mWhiteList.add("tos.cn");
		mWhiteList.add("commonShowimg");
		mWhiteList.add("commonDownload");
		mWhiteList.add("commonShare");
	}

	/**
	 * Passes when the current page's host equals or ends in "." plus any entry, or when name
	 * exactly equals an entry; e.g. host "m.qq.com" passes through the "qq.com" entry. Returns
	 * false while no page URL is loaded.
	 */
	private boolean isInWhiteList(String name){
		String url = null;
		if(this.wv != null){
			url = this.wv.getUrl();
		}
		if(mWhiteList == null || mWhiteList.size() <= 0 || TextUtils.isEmpty(url) || TextUtils.isEmpty(name)){
			return false;
		}

		String host = Uri.parse(url).getHost();
		for(int i=0;i<mWhiteList.size();i++){
			String entry = mWhiteList.get(i);
			if(isHostInDomain(host, entry) || entry.equals(name)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Case-insensitive, and the "." keeps the match on a label boundary: "xqq.com" does not match
	 * domain "qq.com", but "a.qq.com" does.
	 */
	private boolean isHostInDomain(String host, String domain){
		if(TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)){
			return false;
		}
		String h = host.toLowerCase();
		String d = domain.toLowerCase();
		return h.equals(d) || h.endsWith("." + d);
	}


	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView(){
		wv = this;
		wv.requestFocus();
		wv.getSettings().setJavaScriptEnabled(true);  
		wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		wv.setScrollBarStyle(TMSWebView.SCROLLBARS_INSIDE_OVERLAY);
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setAppCacheEnabled(true);
		wv.getSettings().setAppCachePath(mContext.getCacheDir().getAbsolutePath()+WEBVIEW_CACHE);
		wv.getSettings().setAppCacheMaxSize(WEBVIEW_MAX_APPCACHE);
		wv.getSettings().setUserAgentString(WEBVIEW_UA);
		// Removes interfaces that these platform versions attach by default, before any page can
		// load.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {  
            this.removeJavascriptInterface("searchBoxJavaBridge_");  
            this.removeJavascriptInterface("accessibility");  
            this.removeJavascriptInterface("accessibilityTraversal");  
        }  
		MyWebViewClient webViewClient = new MyWebViewClient();
		wv.setWebViewClient(webViewClient);
		MyWebChromeClient webChromeClient = new MyWebChromeClient();
		wv.setWebChromeClient(webChromeClient);
		wv.setDownloadListener(new MyWebViewDownLoadListener());
	}

	/**
	 * 清除webview缓存
	 */
	public void clearAppCache(){
		// Deletes the directory set as app cache path in initWebView on a new thread, so this
		// method returns before deletion finishes.
		new Thread(new Runnable(){

			@Override
			public void run(){
				File cacheFile = new File(mContext.getCacheDir().getAbsolutePath()+WEBVIEW_CACHE);
				if(cacheFile.exists()){
					deleteFile(cacheFile);
				}
			}
		}).start();
	}

	/**
	 * Depth-first: children go before their directory because File.delete fails on a non-empty
	 * directory; a null listFiles result, as on an I/O error, is skipped.
	 */
	private static void deleteFile(File file){
		if(file.isDirectory()){
			File[] children = file.listFiles();
			if(children != null){
				for(File child : children){
					deleteFile(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * @brief 加载指定url网页
	 * 
	 * @param[in] url 需要加载的url
	 */
	public void openUrlByWebView(String url){
		// Loads at once under the current cache mode; a null or empty URL shows a toast instead.
		// addImageClickListner also runs its script through here.
		mUrl = url;
		if(mUrl != null && !mUrl.isEmpty() && wv != null){
			loadurl(wv, mUrl);
		}else{
			Toast.makeText(mContext, "url is null", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void loadurl(WebView v,String url){
		v.loadUrl(url);
	}

	/**
	 * webview onpause
	 */
	public void webviewOnPause(){
		// Below Honeycomb, onPause is reached by reflection and any error is ignored.
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB)   
			wv.onPause(); 
		else { 
			try { 
				Class.forName("android.webkit.WebView") 
				.getMethod("onPause", (Class[]) null) 
				.invoke(wv, (Object[]) null); 
			} catch(Exception e) { 

			} 
		}  
		// Stopping and loading empty HTML blanks the page; webviewOnResume goes back one history
		// entry when it can.
		wv.stopLoading(); 
		wv.loadData("","text/html",null);   //WebView界面变成白色  
	}

	/**
	 * webview onresume
	 */
	public void webviewOnResume(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			wv.onResume();
		else {
			try {
				Class.forName("android.webkit.WebView")
				.getMethod("onResume", (Class[]) null)
				.invoke(wv, (Object[]) null);
			} catch (Exception e) {

			}
		}  
		// On resume, steps back one page when history allows, clearing the cache first when
		// setAutoClearCache(true) was set.
		if(wv.WebViewcanGoBack()){
			if(isAutoClearCache){
				wv.clearCache(true);
			}
			wv.WebviewgoBack();
		}
	}
	
	/**
	 * @brief 设置WebView回调函数
	 * 
	 * @param[in] listen 回调listen
	 */
	public void setListener(ITMSWebViewListener listen){
		mListener = listen;
	}
	
	/**
	 * @brief WebView是否可以返回上一页
	 * 
	 * @return 可以返回true， 不可以返回false
	 */
	public boolean WebViewcanGoBack(){
		if(wv != null)
			return wv.canGoBack();
		else
			return false;
	}
	
	/**
	 * @brief WebView返回上一页
	 */
	public void WebviewgoBack(){
		if(wv != null)
			wv.goBack();
	}
	
	/**
	 * @brief 注册js中调用的native接口
	 * 
	 * @param[in] serviceName 函数的前缀，例如有个函数为openUrl则serviceName名是xxxx (格式为：xxxx.openUrl)
	 * @param[in] service 注册对象，会根据这个对象来执行具体的接口
	 */
	public void registerService(String serviceName,ITMSWebViewJsListener service){
		// Empty names and null services are ignored; an existing name is replaced, "invokeWebjs"
		// included.
		if(mServiceMap != null && !TextUtils.isEmpty(serviceName) && service != null){
			mServiceMap.put(serviceName, service);
		}
	}

	private boolean dispatchUrl(String type,String url){
		try {
			if(TextUtils.isEmpty(type) || TextUtils.isEmpty(url)){
				return false;
			}

			if(url.startsWith(SCHEME_NEW + "://")){
				url = url.replaceFirst(SCHEME_NEW + "://", "");
				JSONArray jsonAry = new JSONArray(url);
				String service = jsonAry.getString(0);
				// split takes a regex, hence the escaped dot; only the first two parts are used,
				// so "a.b.c" calls function "b" on service "a".
				String[] tmpAry = service.split("\\.");
				if(tmpAry.length < 2){
					return false;
				}
				String servStr = tmpAry[0];
				String callbackStr = tmpAry[1];
				JSONObject arg = jsonAry.getJSONObject(1);
				if(!isInWhiteList(servStr)){
					return false;
				}

				if(mServiceMap != null){
					ITMSWebViewJsListener cb = mServiceMap.get(servStr);
					if(cb != null){
						return cb.onJsCallNativeFunc(callbackStr, arg);
					}
				}
			}else if(url.startsWith(SCHEME + "://")){
				// No split here: the whole first element is both the whitelist name and the
				// function name given to mListener.
				url = url.replaceFirst(SCHEME + "://", "");
				JSONArray jsonAry = new JSONArray(url);
				String function = jsonAry.getString(0);
				JSONObject arg = jsonAry.getJSONObject(1);
				if(!isInWhiteList(function)){
					return false;
				}
				if(mListener != null) {
					return mListener.onJsCallNativeFunc(function, arg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
    @Override  
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {  
        // Content height times scale gives on-screen pixels; e.g. 1000 * 1.5 = 1500 against 800 +
        // scrollY 695 = 1495 leaves 5 < 10, so the listener fires, and it fires again on each
        // scroll inside that band.
        super.onScrollChanged(l, t, oldl, oldt);
        float webcontent = getContentHeight() * getScale();
        float webnow = getHeight() + getScrollY();
        if (webcontent - webnow < 10) { 
			if(mListener != null){
				mListener.onScrollToBottom();
			}
        }  
    }
	
	private class MyWebViewClient extends WebViewClient{

		/**
		 * The listener may supply a response; null falls back to the normal load. The platform
		 * calls this off the UI thread.
		 */
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			WebResourceResponse result = null;
			if(mListener != null){
				result = mListener.shouldInterceptRequest(view, url);
			}
			if(result != null){
				return result;
			}else{
				return super.shouldInterceptRequest(view, url);
			}
		}

		
		/**
		 * Payment-scheme URLs go to an external app through ACTION_VIEW with NEW_TASK; if the app
		 * is missing or too old a toast shows and the view goes back. Any other URL is cancelled
		 * when the listener or the bridge dispatch handles it.
		 */
		@Override  
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			boolean dispatched = false;
			boolean listenerHandled = false;

			if(url.startsWith("weixin://wap/pay?")){
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				if(!LoginProxy.getInstance("","",mContext).isWXAppInstalled()){
					Toast.makeText(mContext, 
							mContext.getApplicationContext().getString(R.string.tvs_wx_error0), Toast.LENGTH_SHORT).show();
					goBack();
					return true;
				}else if(!LoginProxy.getInstance("","",mContext).isWXAppSupportAPI()){
					Toast.makeText(mContext, 
							mContext.getApplicationContext().getString(R.string.tvs_wx_error1), Toast.LENGTH_SHORT).show();
					goBack();
					return true;
				}
				mContext.startActivity(intent);
				return true;
			}

			if(mListener != null){
				listenerHandled = mListener.shouldOverrideUrlLoading(view, url);
				// Both run even when the listener already handled the URL, and the bridge is
				// reached only while a listener is set.
				dispatched = dispatchUrl(OVERRIDE_CALL, url);
			}
			if(!listenerHandled && !dispatched){
				return super.shouldOverrideUrlLoading(view, url); 
			}else{
				return true;
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if(mListener != null){
				mListener.onReceivedError(view, errorCode, description, failingUrl);
			}
		}

		/**
		 * The failed secure load is cancelled first, then the error is reported to the listener.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			if(handler != null)
				handler.cancel();
			if(mListener != null){
				mListener.onReceivedSslError(view, handler, error);
			}
		}

		/**
		 * Resends form data on every reload request without asking the user.
		 */
		@Override
		public void onFormResubmission(WebView view, Message dontResend,
				Message resend) {
			resend.sendToTarget();
		}
		
		/**
		 * Network images are blocked while a page loads and unblocked in onPageFinished, so text
		 * lays out first.
		 */
		@Override  
		public void onPageStarted(WebView view, String url, Bitmap favicon) {  
			super.onPageStarted(view, url, favicon);
			wv.getSettings().setBlockNetworkImage(true);
			if(mListener != null)
				mListener.onPageStarted(view, url, favicon);
		} 
		
		@Override  
		public void onPageFinished(WebView view, String url) {  
			super.onPageFinished(view, url);
			wv.getSettings().setBlockNetworkImage(false);
			if(mListener != null)
				mListener.onPageFinished(view, url);
			// The image script is injected after each finished load while enabled.
			if(isAddImgScript){
				addImageClickListner();  
			}
		}  
	}
	
    /**
     * Injected script: for each img with a non-empty src other than the filter placeholder, it
     * walks up the parents looking for an A element. Until such an image is found (flag then stays
     * "1") each src is appended to myurl after "tms_#" and gets an onclick sending
     * commonShowimg.openWebViewImage through prompt(). The click reads myurl then, so arg holds
     * every collected URL, "tms_&" and the clicked src.
     */
    private void addImageClickListner() { 
        wv.openUrlByWebView(  
            "javascript:(function(){"  
            	+ "var myurl='';"
            	+ "var flag=\"0\";"
            	+ "var a=\"A\";"
            	+ "var imgUrl='';"
            	+ "var filterUrl=\"http://mat1.gtimg.com/www/mobi/image/blank.png\";"
                + "var objs = document.getElementsByTagName(\"img\"); "  
                + "for(var i=0;i<objs.length;i++)  "  
                + "{"  
                + "imgUrl=objs[i].src;"
                + "if(imgUrl!=null&&imgUrl!=''&&imgUrl!=filterUrl){"
                + "for (var j=0,n=objs[i]; n=n.parentNode; j++){"
                + "if(n==objs[i]){break;}"
                + "if(n.nodeName==a){"
                + "flag=\"1\";"
                + "break;"
                + "}"
                + "if(n==document.documentElement){break;}"
                + "}"
                + "if(flag==\"0\"){"
                + "myurl = myurl+'tms_#'+objs[i].src;" 
		        + "      objs[i].onclick=function()"  
		        + "      {  "  
		        + "var opt = { arg : myurl+'tms_&'+this.src};" 
		        + " var url = 'tmsjsbridge://[commonShowimg.openWebViewImage,' + JSON.stringify(opt) + ']';" 
                + " prompt('my function',url);"
		        + "     }  "
		        + "}"
                +"}"
                + "}"  
                + "})()");  
    } 
    
    private class MyWebChromeClient extends WebChromeClient {

        @Override  
        public void onProgressChanged(WebView view, int newProgress) {  
        	super.onProgressChanged(view, newProgress);
        	if(mListener != null)
        		mListener.onProgressChanged(view, newProgress);
        }

		/**
		 * The page calls prompt(text, bridgeUrl), so the URL arrives as defaultValue; when
		 * handled, confirm() ends the prompt with no dialog. Tried only while mListener is set.
		 */
		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			boolean handled = false;
			if(mListener != null){
				handled = dispatchUrl(PROMPT_CALL,defaultValue);
			}
			if(handled){
				result.confirm();
				return true;
			}else{
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		}

		/**
		 * Replaces the default alert with a non-cancelable dialog on mAct; the script stays
		 * blocked until OK calls result.confirm().
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
	        AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
	        builder.setTitle(getResources().getString(R.string.tvs_customdialog_title));
	        builder.setMessage(message);
	        builder.setPositiveButton(android.R.string.ok,
	            new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog,
	                    int which) {
	                	result.confirm();
	                }
	            });
	        builder.setCancelable(false);
	        builder.create().show();
			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if(!TextUtils.isEmpty(title) && mListener != null)
				mListener.onReceivedTitle(view, title);
		}
        
        /**
         * An empty frame filling its parent, shown while a video loads.
         */
        @Override
        public View getVideoLoadingProgressView() {
        	FrameLayout loadingView = new FrameLayout(mContext);
            loadingView.setLayoutParams(new AbsoluteLayout.LayoutParams(
                    AbsoluteLayout.LayoutParams.FILL_PARENT,
                    AbsoluteLayout.LayoutParams.FILL_PARENT, -1, -1 ));
            return loadingView;
        }
        
		/**
		 * Console output is a further bridge channel checked like prompt values; handled messages
		 * skip the default console handling.
		 */
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			String msg = consoleMessage.message();
			boolean handled = false;
			if(mListener != null){
				handled = dispatchUrl(CONSOLE_CALL,msg);
			}
			if(handled){
				return true;
			}else{
				return super.onConsoleMessage(consoleMessage);
			}
		}
    	
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if(mListener != null){
                mListener.onShowFileChooser(new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] uris) {
                        if (uris!=null && uris.length>0)
                            valueCallback.onReceiveValue(uris[0]);
                        else
                            valueCallback.onReceiveValue(null);
                    }
                }, acceptType);
            }
        }

        // For Android 5.0
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// Only the first accept type is passed on, "" when none; a true result means the
			// listener takes charge of calling filePathCallback.
			boolean ret = false;
			if(mListener != null){
				String acceptType = "";
                if(fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0){
                    acceptType = fileChooserParams.getAcceptTypes()[0];
                }
				ret =  mListener.onShowFileChooser(filePathCallback, acceptType);
			}
            if (ret){
                return true;
            }
			return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
		}
	}
    
    /**
     * Hands each download URL to any app that can view it; a failed start shows a toast.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype, long contentLength){
            try {
            	Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            } catch (Exception e) {
        		Toast.makeText(mContext, "no app to open", Toast.LENGTH_SHORT).show();
            	e.printStackTrace();
            }
        }
    }

    private void checkNetworkConnected(){
		sendRequestWithHttpClient();
    }

	/**
	 * Normal cache rules; used when the probe gets HTTP 200.
	 */
	Runnable Default_Runnable = new Runnable(){
		@Override
		public void run(){
			if(wv != null){
				wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				loadurlFunc();
			}
		}
	};

	/**
	 * Uses a cached copy even when stale, and the network only when none is cached; used after a
	 * failed probe or any non-200 status, such as a 404.
	 */
	Runnable Cache_Runnable = new Runnable(){
		@Override
		public void run(){
			if(wv != null){
				wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				loadurlFunc();
			}
		}
	};

	/**
	 * Does nothing while mUrl is empty.
	 */
	private void loadurlFunc(){
		if(!TextUtils.isEmpty(mUrl)){
			wv.loadUrl(mUrl);
		}
	}

	/**
	 * A new OkHttpClient per call; enqueue already runs asynchronously, so the thread only builds
	 * and queues the request. OkHttp follows redirects by default, so the status checked is the
	 * final one.
	 */
	private void sendRequestWithHttpClient(){
		new Thread(new Runnable(){
			@Override
			public void run(){
				OkHttpClient client = new OkHttpClient();
				Request request= new Request.Builder().get().url("http://m.baidu.com")	    
						.build();
				client.newCall(request).enqueue(
						new Callback() {
							@Override
							public void onFailure(Call call, IOException e) {
								runWebViewFunction(Cache_Runnable);
							}

							@Override
							public void onResponse(Call call, Response response) {
								try{
									if(response.code() == 200){
										runWebViewFunction(Default_Runnable);
									}else{
										runWebViewFunction(Cache_Runnable);                    			}
								}catch(Exception e){
									runWebViewFunction(Cache_Runnable);
									e.printStackTrace();
								}
							}
						}
						);
			}
		}).start();
	}

    /**
     * The runnable is dropped when no Activity has been set.
     */
    private void runWebViewFunction(Runnable runnable){
		if(mAct != null){
			mAct.runOnUiThread(runnable);
		}
	}

	/**
	 * 在WebView中执行mJsStr中的js
	 */
	Runnable Loadurl_Runnable = new Runnable(){
		@Override
		public void run(){
			// mJsStr is read when this runs, not when it is posted, so several quick posts each
			// run the latest script.
			if(wv != null){
				if(!TextUtils.isEmpty(mJsStr)){
					wv.loadUrl(mJsStr);
				}
			}
		}
	};

	private void initInvokeWebJsService(){
		registerService(INVOKEWEBJS_SERVICE, new InvokeWebJsService());
	}

	private class InvokeWebJsService implements ITMSWebViewJsListener{
		/**
		 * Handles only "callback": reads a long callbackId and an int iCode and hands iCode to the
		 * listener stored under that id. Missing keys throw JSONException, which is printed. It
		 * returns false in every case, even after the listener runs.
		 */
		@Override
		public boolean onJsCallNativeFunc(String functionName, JSONObject data){
			if(TextUtils.isEmpty(functionName) || data == null){
				return false;
			}
			if(functionName.equals(INVOKEWEBJS_FUNCNAME)){
				try {
					long callbackId = data.getLong("callbackId");
					int errCode = data.getInt("iCode");
					if(mCallBackMap != null && mCallBackMap.size() > 0){
						IJsCallBackListener callback = mCallBackMap.get(callbackId);
						callback.onJsCallBack(errCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return false;
		}
	}

	/**
	 * Builds "javascript:tmsFireEvent(topic,res)" with topic inserted raw, so a string topic must
	 * carry its own JS quotes: topic "'login'" with res {"a":1} gives
	 * javascript:tmsFireEvent('login',{"a":1}).
	 */
	public void invokeWebJs(Activity act, String topic, JSONObject res){
		if(wv != null){
			String argsPart1 = topic + ",";
			String argsPart2 = res + ")";
			mAct = act;
			mJsStr = "javascript:"+INVOKE_JS_FUNCTION+"("+argsPart1+argsPart2;
			runWebViewFunction(Loadurl_Runnable);
		}
	}

	/**
	 * Reports a result through the page's tmsCallback function.
	 */
	public void jsCallNativeCallBack(Activity act, String topic, int errcode, String backInfo){
		jsCallNativeCallBack(act,CALLBACK_FUNCTION,topic, errcode, backInfo);
	}

	/**
	 * Same shape as jsCallNativeCallBack, with progress in place of the error code, through
	 * tmsProgressCallback.
	 */
	public void jsProgressCallBack(Activity act, String topic, int process, String backInfo){
		jsCallNativeCallBack(act,PROGRESSCALLBACK_FUNCTION,topic,process,backInfo);
	}

	/**
	 * Arguments are inserted raw: funcName "tmsCallback", topic "'pay'", errcode 0 and backInfo
	 * "'ok'" give javascript:tmsCallback('pay', 0,'ok').
	 */
	public void jsCallNativeCallBack(Activity act, String funcName, String topic, int errcode, String backInfo){
		if(wv != null){
			String argsPart1 = "(" + topic;
			String argsPart2 = errcode + ",";
			String argsPart3 = backInfo + ")";
			
			mAct = act;
			
			mJsStr = "javascript:" + funcName + argsPart1 + ", " + argsPart2 + argsPart3; 
			runWebViewFunction(Loadurl_Runnable);
		}
	}
}
