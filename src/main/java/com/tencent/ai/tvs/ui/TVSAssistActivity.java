/*
 * Hosts an H5 account page in a TMSWebView and connects it to native login, binding, location,
 * phone and audio-recording features. onCreate reads the page URL from the "bundle" extra and
 * pulls device fields out of its query string. It then sets up LoginProxy with this activity's
 * authorize and binding listeners, and after a short delay builds the web view and registers
 * mJSListener so page scripts can call native commands. Commands that expect an answer store the
 * page's callback name and id. Results go back as a "javascript:" call string that
 * execCallbackFunction or execCallbackFunctionV2 runs in the web view. Broadcasts can also run
 * scripts or close the activity, and static listener fields let the host app observe login state,
 * proxy data and touches.
 */
package com.tencent.ai.tvs.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ai.tvs.AppInfo;
import com.tencent.ai.tvs.AuthorizeListener;
import com.tencent.ai.tvs.BindingListener;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.audio.AudioRecordManager;
import com.tencent.ai.tvs.comm.CommOpInfo;
import com.tencent.ai.tvs.env.ELocationType;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.info.DeviceManager;
import com.tencent.ai.tvs.info.LocManager;
import com.tencent.ai.tvs.info.LocationInfo;
import com.tencent.ai.tvs.info.ProductManager;
import com.tencent.ai.tvs.info.PushInfoManager;
import com.tencent.ai.tvs.info.QQOpenInfoManager;
import com.tencent.ai.tvs.info.UserInfoManager;
import com.tencent.ai.tvs.info.WxInfoManager;
import com.tencent.ai.tvs.utils.FileUtils;
import com.tencent.ai.tvs.web.ITMSWebViewJsListener;
import com.tencent.ai.tvs.web.ITMSWebViewListener;
import com.tencent.ai.tvs.web.TMSWebView;
import com.tencent.codec.base64.Base64;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import mimerel.smartService.R;

/**
 * Fields below are shared by the lifecycle methods and the anonymous listeners: the login
 * callbacks read platform and the callback names stored when the page issued its command.
 */
public class TVSAssistActivity extends AppCompatActivity {
	/**
	 * toolbar的return按钮的标记
	 */
	private static final int TOOLBAR_BACK_FLAG_HOLO = 1;
	/**
	 * Compared with the R.integer.toobarbackbtnflag resource in onCreate, and only on API 23+; any
	 * other value keeps the default back icon and window flags.
	 */
	private static final int TOOLBAR_BACK_FLAG_HOLO_LIGHT = 2;
	//业务请求的类型
	public enum EManageType {
		/**
		 * Values are only ever passed to requestBindingOp, from the token checks, the binding
		 * listener and the unbind command.
		 */
		BIND_TYPE, UNBIND_TYPE, QUERY_BIND_DEVICES_TYPE, QUERY_BIND_ACCOUNT_TYPE,
	}

	//当前登录平台
	private ELoginPlatform platform;
	/**
	 * Singleton taken in initProxy; every login, token, cookie and binding call goes through it,
	 * and it reports results back through mAuthorizeListener and mBindingListener.
	 */
	private LoginProxy proxy;
	/**
	 * Cast from proxy.getInfoManager in initProxy. The listeners read manageAcctOperType and
	 * openID from these, so initProxy must run before any login result can arrive.
	 */
	private WxInfoManager wxInfoManager;
	private QQOpenInfoManager qqOpenInfoManager;

	/**
	 * Created once in registerBroadRecv from onCreate and unregistered in onDestroy.
	 */
	private TVSAssistReceiver mTVSAssistRecv;
	/**
	 * Service name under which mJSListener is registered, so page scripts calling it reach
	 * onJsCallNativeFunc.
	 */
	private static final String TVS_SERVICENAME = "DDApi";
	/**
	 * Command names are matched by exact, case-sensitive equals in onJsCallNativeFunc; any other
	 * name makes it return false.
	 */
	private static final String JS_CMD_WXLOGIN = "wxlogin"; // js命令,微信登录
	private static final String JS_CMD_WXREFRESH = "wxrefresh"; // js命令,微信刷新
	private static final String JS_CMD_QQOPENLOGIN = "qqlogin"; // js命令,QQ登录
	private static final String JS_CMD_UNBIND = "unbind"; // js命令,解绑
	private static final String JS_CMD_GETACCOUNTINFO = "getAccountInfo"; // js命令,获取帐户信息(openId,accessToken)
	private static final String JS_CMD_SETPHONE = "setPhone";
	private static final String JS_CMD_SETHOMELOC = "setHomeLoc";
	private static final String JS_CMD_SETCOMPANYLOC = "setCompanyLoc";
	private static final String JS_CMD_PROXYDATA = "proxydata";
	private static final String JS_CMD_FINISHACT = "finishactivity"; // js命令,关闭webView
	private static final String JS_CMD_STARTRECORDAUDIO = "startRecordAudio";
	private static final String JS_CMD_STOPRECORDAUDIO = "stopRecordAudio";
	/**
	 * Both keys are read with optString, which yields "" when the key is missing; an empty id
	 * makes execCallbackFunction leave the id argument out of the script call.
	 */
	private static final String CALLBACK_FLAG = "callback"; // js中需要回调的函数名称key值
	private static final String H5ID_FLAG = "id"; // H5页面传过来的id-key值，给callback回调时需要带上
	/**
	 * Request code passed to startActivityForResult by onShowFileChooser and matched again in
	 * onActivityResult.
	 */
	public static final int ACTIVITY_RESULT_CODE_FILECHOOSER = 1000;

	private String LOG_TAG = TVSAssistActivity.class.getSimpleName();
	private String LOG_TAG_TIME = "TVSAssistActivity_Time";
	/**
	 * While false, every timing block is skipped. When true, each block logs the nanoseconds since
	 * the previous checkpoint divided by 1,000,000 (for example 2,500,000 ns logs as 2.5ms) and
	 * resets startTime, so each log line is a per-step delta.
	 */
	private boolean isDebugTime = false;
	private long deltaTime;
	private long startTime;

	/**
	 * Callback function names are stored when the page issues a command and used later when the
	 * matching listener fires; a newer command of the same kind overwrites the older name.
	 */
	private String mWxLoginCallbackFunc;
	private String mWxRefreshCallbackFunc;
	private String mQQOpenLoginCallbackFunc;
	private String mGetAccountInfoCallbackFunc;
	private String mProxyDataCallbackFunc;
	/**
	 * Holds the last argument string built for a callback; it is reused only within the method
	 * that sets it.
	 */
	private String mCallbackFuncParam;

	/**
	 * Filled from the URL query in onCreate and left null when no bundle is given; refreshUrl does
	 * not re-parse them, so they keep the first URL's values. getAccountInfo and getDeviceManager
	 * read them.
	 */
	private String mProductId;
	private String mDSN;
	private String mDevoem;
	private String mDevtype;
	private String mUrl;
	//javascript回调函数通过h5id来返回给对应的H5页面
	private String mH5Id = "";

	/**
	 * Null until the delayed runnable in onCreate runs, and again after onDestroy or while
	 * refreshUrl rebuilds it, which is why every method touching it checks for null first.
	 */
	private TMSWebView mWebView;
	/**
	 * Found in onCreate from the holo layout; the web view listener drives the loading bar's
	 * visibility and progress.
	 */
	private ProgressBar mTvsHoloLoading;
	private TextView mTvsHoloTitle;
	private AppBarLayout mTvsHoloLayout;

	/**
	 * Static so the host app can set them before starting the activity; they outlive it, and
	 * onDestroy clears only sStateListener.
	 */
	public static UserCenterStateListener sStateListener;
	public static ProxyDataListener sProxyDataListener;
	public static MotionEventListener sMotionEventListener;

	private LinearLayout mTvsHoloLightBackbtnLayout;
	private ImageView mTvsHoloLightBackbtn;
	private RelativeLayout mTvsHoloLightLayout;
	private ProgressBar mTvsHoloLightLoading;

	/**
	 * Milliseconds to wait before building the web view, both in onCreate and in refreshUrl.
	 */
	private final long LOADWEB_DELAY = 200;

	/**
	 * Handles three broadcast actions. "tvsassistExecJS" runs funcName(funcParam[, h5Id]) in the
	 * page, "tvsassistExecJSV2" also passes an int retCode first, and "tvsassistFinish" closes the
	 * activity. A broadcast without the "bundle" extra is ignored.
	 */
	class TVSAssistReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v(LOG_TAG, "TVSAssistReceiver intent action = " + intent.getAction());
			if (intent.getAction().equals("tvsassistExecJS")) {
				Bundle bundle = intent.getBundleExtra("bundle");
				if (bundle != null) {
					String funcName = bundle.getString("funcName");
					String funcParam = bundle.getString("funcParam");
					String h5Id = bundle.getString("h5Id");
					execCallbackFunction(funcName, funcParam, h5Id);
				}
			} else if (intent.getAction().equals("tvsassistExecJSV2")) {
				Bundle bundle = intent.getBundleExtra("bundle");
				if (bundle != null) {
					String funcName = bundle.getString("funcName");
					// Bundle.getInt returns 0 when "retCode" is absent, so a missing code reaches
					// the page as 0.
					int retCode = bundle.getInt("retCode");
					String funcParam = bundle.getString("funcParam");
					String h5Id = bundle.getString("h5Id");
					execCallbackFunctionV2(funcName, retCode, funcParam, h5Id);
				}
			} else if (intent.getAction().equals("tvsassistFinish")) {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(isDebugTime){
			startTime = System.nanoTime();
		}

		/**
		 * 沉浸式状态栏设计，5.0及以上版本生效
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On API 21+ the content is laid out under the status bar and the bar is made
			// transparent, so the page shows behind it.
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			// On API 19 and 20 only a translucent status bar is available, so that flag is used
			// instead.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		if(isDebugTime){
			deltaTime = System.nanoTime() - startTime;
			Log.v(LOG_TAG_TIME, deltaTime / 1000000f + "ms----ImmersiveStatusbar");
			startTime = System.nanoTime();
		}

		if(isDebugTime){
			deltaTime = System.nanoTime() - startTime;
			Log.v(LOG_TAG_TIME, deltaTime / 1000000f + "ms----setWebContentsDebuggingEnabled");
			startTime = System.nanoTime();
		}
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.tvsassist_holo);
		mTvsHoloLayout = findViewById(R.id.tvs_holo_layout);
		mTvsHoloTitle = findViewById(R.id.tvs_holo_title);
		mTvsHoloLoading = findViewById(R.id.tvs_holo_loading);
		/**
		 * 配置toolbar
		 */
		Toolbar toolbar = findViewById(R.id.toolbar);
		// Making the toolbar the action bar is what routes its back arrow to onOptionsItemSelected
		// as android.R.id.home.
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			//设置是否显示toolbar的back按钮（默认是显示）
			actionBar.setDisplayHomeAsUpEnabled(true);
			//不显示title，显示title在webView的h5页面
			actionBar.setDisplayShowTitleEnabled(false);
			//修改sdk>=23下的toolbar的back按钮
			int toolbarBackFlag = getResources().getInteger(R.integer.toobarbackbtnflag);
			// setSystemUiVisibility replaces the flags set earlier rather than adding to them, so
			// the light variant keeps LAYOUT_FULLSCREEN but not LAYOUT_STABLE, and adds
			// LIGHT_STATUS_BAR for dark status icons.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (toolbarBackFlag == TOOLBAR_BACK_FLAG_HOLO) {
					//常亮版本的Holo主题
					actionBar.setHomeAsUpIndicator(R.drawable.dingdang_btn_back_holo);
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				} else if (toolbarBackFlag == TOOLBAR_BACK_FLAG_HOLO_LIGHT) {
					actionBar.setHomeAsUpIndicator(R.drawable.dingdang_btn_back_holo_light);
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				}
			}
		}
		/**
		 * 适配4.4的沉浸式状态栏
		 */
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			// API 19 alone also gets a translucent navigation bar in addition to the translucent
			// status bar set above.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		if(isDebugTime){
			deltaTime = System.nanoTime() - startTime;
			Log.v(LOG_TAG_TIME, deltaTime / 1000000f + "ms----setContentView");
			startTime = System.nanoTime();
		}
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			mUrl = bundle.getString("url");
			mProductId = getValueByName(mUrl, "productid");
			mDSN = getValueByName(mUrl, "devid");
			mDevoem = getValueByName(mUrl, "devoem");
			mDevtype = getValueByName(mUrl, "devtype");
		}
		if(isDebugTime){
			deltaTime = System.nanoTime() - startTime;
			Log.v(LOG_TAG_TIME, deltaTime / 1000000f + "ms----getBundle Data");
			startTime = System.nanoTime();
		}
		// initProxy runs before the web view exists, so its listeners are in place before the page
		// can send a login command.
		initProxy();
		if(isDebugTime){
			deltaTime = System.nanoTime() - startTime;
			Log.v(LOG_TAG_TIME, deltaTime / 1000000f + "ms----init LoginProxy");
			startTime = System.nanoTime();
		}
		// The web view is built after onCreate returns, once LOADWEB_DELAY has passed. It is
		// created with the application context and added to the holo layout.
		new SafeHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isDebugTime){
					deltaTime = System.nanoTime() - startTime;
					Log.v(LOG_TAG_TIME, deltaTime / 1000000f + "ms----start loadWeb SafeHandler");
					startTime = System.nanoTime();
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				mWebView = new TMSWebView(getApplicationContext());
				mWebView.setLayoutParams(params);
				mTvsHoloLayout.addView(mWebView);
				mWebView.setListener(mViewListener);
				// The service is registered before the URL is opened, so scripts that run as the
				// page loads can already reach mJSListener.
				mWebView.registerService(TVS_SERVICENAME, mJSListener);
				mWebView.openUrlByCacheMode(TVSAssistActivity.this, mUrl);
				if(isDebugTime){
					deltaTime = System.nanoTime() - startTime;
					Log.v(LOG_TAG_TIME, deltaTime / 1000000f + "ms----end loadWeb SafeHandler");
					startTime = System.nanoTime();
				}
			}
		}, LOADWEB_DELAY);

		// Registered right away, so a broadcast that arrives before the delayed web view exists is
		// dropped by the null check in the exec methods.
		registerBroadRecv();
		if(isDebugTime){
			deltaTime = System.nanoTime() - startTime;
			Log.v(LOG_TAG_TIME, deltaTime / 1000000f + "ms----registerBroadRecv");
			startTime = System.nanoTime();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(isDebugTime){
			deltaTime = System.nanoTime() - startTime;
			Log.v(LOG_TAG_TIME, deltaTime / 1000000f + "ms----Act_onStart");
			startTime = System.nanoTime();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isDebugTime){
			deltaTime = System.nanoTime() - startTime;
			Log.v(LOG_TAG_TIME, deltaTime / 1000000f + "ms----Act_onResume");
			startTime = System.nanoTime();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for request code 11101 go to the proxy only on RESULT_OK (-1); RESULT_CANCELED
		// (0) resets the page's login state, and other result codes are ignored.
		if (requestCode == 11101){
			if (-1 == resultCode) {
				proxy.handleQQOpenIntent(requestCode, resultCode, data);
			} else if (resultCode == 0) {
				resetLoginState();
			}
		} else if (requestCode == ACTIVITY_RESULT_CODE_FILECHOOSER){
			// Without a pending callback from onShowFileChooser there is nothing to deliver.
			if (mFileChooseCallback == null) {
				return;
			}
			// 仅处理单个文件
			Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			if (result == null) {
				mFileChooseCallback.onReceiveValue(null);
				mFileChooseCallback = null;
				return;
			}

			// The content URI is resolved to a file path through FileUtils and then turned into a
			// file URI; an empty path is delivered as null.
			String realFilePath = FileUtils.getPath(this, result);
			if (TextUtils.isEmpty(realFilePath)) {
				mFileChooseCallback.onReceiveValue(null);
				mFileChooseCallback = null;
				return;
			}

			Uri realResult = Uri.fromFile(new File(realFilePath));
			Uri[] results = new Uri[]{realResult};

			mFileChooseCallback.onReceiveValue(results);
			mFileChooseCallback = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			String url = bundle.getString("url");
			Log.v(LOG_TAG, "TVSAssistActivity-----onNewIntent url = " + url);
			refreshUrl(url);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is reported to the listener; every event is still dispatched normally
		// afterwards.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (sMotionEventListener != null) {
				sMotionEventListener.onMotionDown();
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar back arrow first walks back through the web history and closes the activity
		// only when none is left. Every item returns true.
		if (item.getItemId() == android.R.id.home) {
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				hideInputMethod(true);
				finish();
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Behaves like the toolbar arrow but does not hide the keyboard; returning true stops the
		// default back handling from also finishing the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)){
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		Log.v(LOG_TAG, "TVSAssistActivity-----onDestroy");
		// Teardown order: load a blank page, clear history, detach the view from its parent, then
		// destroy it. The view is detached before destroy is called.
		if (mWebView != null) {
			mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebView.clearHistory();
			ViewGroup parent = (ViewGroup) mWebView.getParent();
			parent.removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}

		// Only the state listener is cleared here; sProxyDataListener and sMotionEventListener
		// keep their references.
		if (sStateListener != null) {
			sStateListener = null;
		}

		// Releases the recorder in case the page started recording and never sent the stop
		// command.
		AudioRecordManager.getInstance().releaseRecord();

		unregisterBroadRecv();
		super.onDestroy();
	}

	/**
	 * Tears the web view down the same way as onDestroy and rebuilds it after LOADWEB_DELAY with
	 * the new URL. In between mWebView is null, so callbacks and broadcasts for that span are
	 * dropped.
	 */
	private void refreshUrl(final String url) {
		if (mWebView != null) {
			mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebView.clearHistory();
			ViewGroup parent = (ViewGroup) mWebView.getParent();
			parent.removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
		new SafeHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				mWebView = new TMSWebView(getApplicationContext());
				mWebView.setLayoutParams(params);
				mTvsHoloLayout.addView(mWebView);
				mWebView.setListener(mViewListener);
				mWebView.registerService(TVS_SERVICENAME, mJSListener);
				mWebView.openUrlByCacheMode(TVSAssistActivity.this, url);
			}
		}, LOADWEB_DELAY);
	}

	/**
	 * 执行h5的js方法
	 * @param funcName js方法名
	 * @param funcParam js方法所需要的参数（json格式或者单独的参数，直接把数值传递进去），请按照js要求的方式赋值
	 * @param h5Id 需要回调的h5页面的id值，如果没有需要传""
	 */
	private void execCallbackFunction(final String funcName, final String funcParam, final String h5Id) {
		Log.v(LOG_TAG, "execCallbackFunction funcName = " + funcName + ", funcParam = " + funcParam);
		String execCallbackFunc;
		// funcParam is inserted raw, so string values must carry their own quotes. For example,
		// funcName "cb" with funcParam "{\"a\":1}" gives "javascript:cb({"a":1})" when h5Id is "",
		// and "javascript:cb({"a":1},'x')" when h5Id is "x".
		if ("".equals(h5Id)) {
			execCallbackFunc = "javascript:" + funcName + "("+funcParam+")";
		} else {
			execCallbackFunc = "javascript:" + funcName + "("+funcParam+",\'"+ h5Id + "\')";
		}
		if (mWebView != null) {
			// On API 19+ evaluateJavascript runs the script and its return value is ignored; older
			// versions load the string as a javascript: URL instead.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				mWebView.evaluateJavascript(execCallbackFunc, new ValueCallback<String>(){
					@Override
					public void onReceiveValue(String s) {
					}
				});
			} else {
				mWebView.loadUrl(execCallbackFunc);
			}
		}
	}

	/**
	 * 执行h5的js方法
	 * @param funcName js方法名
	 * @param retCode 需要传递给js的error code
	 * @param funcParam js方法所需要的参数（json格式或者单独的参数，直接把数值传递进去），请按照js要求的方式赋值
	 * @param h5Id 需要回调的h5页面的id值，如果没有需要传""
	 */
	private void execCallbackFunctionV2(final String funcName, final int retCode, final String funcParam, final String h5Id) {
		Log.v(LOG_TAG, "execCallbackFunctionV2 funcName = " + funcName + ", retCode = " + retCode + ", funcParam = " + funcParam);
		String execCallbackFunc;
		if ("".equals(h5Id)) {
			// Same as execCallbackFunction with retCode first. For example, cb with retCode 0,
			// funcParam "{}" and h5Id "p" gives "javascript:cb(0, {}, 'p')".
			execCallbackFunc = "javascript:" + funcName + "("+retCode+", "+funcParam+")";
		} else {
			execCallbackFunc = "javascript:" + funcName + "("+retCode+", "+funcParam+", \'"+ h5Id + "\')";
		}
		if (mWebView != null) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				mWebView.evaluateJavascript(execCallbackFunc, new ValueCallback<String>(){
					@Override
					public void onReceiveValue(String s) {
					}
				});
			} else {
				mWebView.loadUrl(execCallbackFunc);
			}
		}
	}

	/**
	 * 初始化登录封装类
	 */
	private void initProxy() {
		proxy = LoginProxy.getInstance("","", TVSAssistActivity.this);
		/**
		 * 调用isTokenExist接口来判断是否已登录
		 */
		if (proxy.isTokenExist(ELoginPlatform.WX, TVSAssistActivity.this)) {
			platform = ELoginPlatform.WX;
			if (sStateListener != null) {
				sStateListener.onSuccess(platform, UserCenterStateListener.LOGIN_TYPE, null);
				requestBindingOp(EManageType.QUERY_BIND_ACCOUNT_TYPE);
			}
		}
		if (proxy.isTokenExist(ELoginPlatform.QQOpen, TVSAssistActivity.this)) {
			platform = ELoginPlatform.QQOpen;
			if (sStateListener != null) {
				sStateListener.onSuccess(platform, UserCenterStateListener.LOGIN_TYPE, null);
				requestBindingOp(EManageType.QUERY_BIND_ACCOUNT_TYPE);
			}
		}

		/**
		 * 获取各平台的用户信息管理对象
		 */
		wxInfoManager = (WxInfoManager) proxy.getInfoManager(ELoginPlatform.WX);
		qqOpenInfoManager = (QQOpenInfoManager) proxy.getInfoManager(ELoginPlatform.QQOpen);

		/**
		 * 设置授权和绑定的监听，用于处理错误或者成功信息
		 */
		proxy.setOwnActivity(this);
		proxy.setAuthorizeListener(mAuthorizeListener);

		proxy.setBindingListener(mBindingListener);
	}

	/**
	 * Handles only type 8 and picks its branch from platform, which the latest page command or
	 * token check set, together with that platform's manageAcctOperType. WX LOGIN sends the
	 * account JSON to the login callback, WX REFRESH sends 'success' to the refresh callback, and
	 * QQOpen treats LOGIN and REFRESH alike.
	 */
	AuthorizeListener mAuthorizeListener = new AuthorizeListener() {
		@Override
		public void onSuccess(int type, CommOpInfo commOpInfo){
			Log.v(LOG_TAG, "AuthorizeListener onSuccess type = " + type + ", commOpInfo = " + commOpInfo);
			switch (type) {
				case 8:
					if (platform == ELoginPlatform.WX) {
						if ("LOGIN".equals(wxInfoManager.manageAcctOperType)) {
							Toast.makeText(TVSAssistActivity.this, TVSAssistActivity.this.getApplicationContext().getString(R.string.tvs_login_success), Toast.LENGTH_SHORT).show();
							mCallbackFuncParam = getAccountInfo(platform).toString();
							execCallbackFunction(mWxLoginCallbackFunc, mCallbackFuncParam, mH5Id);
							if (sStateListener != null) {
								sStateListener.onSuccess(platform, UserCenterStateListener.LOGIN_TYPE, commOpInfo);
								requestBindingOp(EManageType.QUERY_BIND_ACCOUNT_TYPE);
							}
						} else if ("REFRESH".equals(wxInfoManager.manageAcctOperType)) {
							DeviceManager deviceManager = getDeviceManager();
							// Sets the web cookie from a fresh DeviceManager carrying the product
							// id and DSN parsed from the URL.
							proxy.setWebCookie(deviceManager);
							// The quotes make the value arrive as a JavaScript string literal,
							// e.g. cb('success','x').
							mCallbackFuncParam = "'success'";
							execCallbackFunction(mWxRefreshCallbackFunc, mCallbackFuncParam, mH5Id);
							if (sStateListener != null) {
								sStateListener.onSuccess(platform, UserCenterStateListener.REFRESH_TYPE, commOpInfo);
							}
						}
					} else if (platform == ELoginPlatform.QQOpen) {
						if ("LOGIN".equals(qqOpenInfoManager.manageAcctOperType)
								|| "REFRESH".equals(qqOpenInfoManager.manageAcctOperType)) {
							mCallbackFuncParam = getAccountInfo(platform).toString();
							execCallbackFunction(mQQOpenLoginCallbackFunc, mCallbackFuncParam, mH5Id);
							Toast.makeText(TVSAssistActivity.this, TVSAssistActivity.this.getApplicationContext().getString(R.string.tvs_login_success), Toast.LENGTH_SHORT).show();
							if (sStateListener != null) {
								sStateListener.onSuccess(platform, UserCenterStateListener.LOGIN_TYPE, commOpInfo);
								requestBindingOp(EManageType.QUERY_BIND_ACCOUNT_TYPE);
							}
						}
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onError(int type,CommOpInfo commOpInfo) {
			Log.v(LOG_TAG, "AuthorizeListener onError type = " + type + ", commOpInfo = " + commOpInfo);
			switch (type) {
				case 8:
					if (platform == ELoginPlatform.WX) {
						if ("LOGIN".equals(wxInfoManager.manageAcctOperType)) {
							Toast.makeText(TVSAssistActivity.this, TVSAssistActivity.this.getApplicationContext().getString(R.string.tvs_login_error), Toast.LENGTH_SHORT).show();
							resetLoginState();
							if (sStateListener != null) {
								sStateListener.onError(UserCenterStateListener.LOGIN_TYPE, commOpInfo);
							}
						} else if ("REFRESH".equals(wxInfoManager.manageAcctOperType)) {
							mCallbackFuncParam = "'error'";
							execCallbackFunction(mWxRefreshCallbackFunc, mCallbackFuncParam, mH5Id);
							if (sStateListener != null) {
								sStateListener.onError(UserCenterStateListener.REFRESH_TYPE, commOpInfo);
							}
						}
					} else if (platform == ELoginPlatform.QQOpen) {
						if ("LOGIN".equals(qqOpenInfoManager.manageAcctOperType)
								|| "REFRESH".equals(qqOpenInfoManager.manageAcctOperType)) {
							Toast.makeText(TVSAssistActivity.this, TVSAssistActivity.this.getApplicationContext().getString(R.string.tvs_login_error), Toast.LENGTH_SHORT).show();
							if (sStateListener != null) {
								sStateListener.onError(UserCenterStateListener.LOGIN_TYPE, commOpInfo);
							}
						}
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onCancel(int type) {
			// Only type 0 resets the page's login state; other cancel types are ignored.
			if (type == 0) {
				resetLoginState();
			}
		}
	};

	/**
	 * 绑定相关的业务请求，当前不执行任何操作
	 * @param type 业务请求的类型
	 */
	private void requestBindingOp(EManageType type) {
	}

	/**
	 * Type 55 reports login success to the state listener. Type 58 compares the account id in
	 * ProductManager with the current platform's openID, and type 56 clears the platform token and
	 * closes the activity.
	 */
	BindingListener mBindingListener = new BindingListener() {
		@Override
		public void onSuccess(int type, CommOpInfo commOpInfo){
			Log.v(LOG_TAG, "BindingListener onSuccess type = " + type + ", commOpInfo = " + commOpInfo);
			switch (type) {
				case 55:
					if(sStateListener != null){
						sStateListener.onSuccess(platform, UserCenterStateListener.LOGIN_TYPE, commOpInfo);
					}
					break;
				case 58:
					String openID = ProductManager.getInstance().aiAcctInfo.strAcctId;
					// When platform is neither WX nor QQOpen, both clauses are false and no dialog
					// is shown.
					if ((ELoginPlatform.WX == platform && !(wxInfoManager.openID.equals(openID))) ||
							(ELoginPlatform.QQOpen == platform && !(qqOpenInfoManager.openID.equals(openID)))) {
						AlertDialog.Builder builder = new AlertDialog.Builder(TVSAssistActivity.this);
						builder.setTitle(getResources().getString(R.string.tvs_alertdialog_title));
						builder.setMessage(getResources().getString(R.string.tvs_alertdialog_msg));
						//当前登录账号与设备已绑定账号不一致，提供保留原绑定关系或替换为当前账号两个按钮
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								finish();
							}
						};
						builder.setPositiveButton(R.string.tvs_alertdialog_btn_keep, listener);
						builder.setNegativeButton(R.string.tvs_alertdialog_btn_replace, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								requestBindingOp(EManageType.BIND_TYPE);
							}
						});

						// Both settings stop back presses and outside touches from dismissing the
						// dialog, so the user has to pick one of the two buttons.
						builder.setCancelable(false);
						AlertDialog dialog = builder.create();
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
					}
					break;
				case 56:
					proxy.clearToken(platform, TVSAssistActivity.this);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
					finish();
					break;
				default:
					break;
			}
		}

		@Override
		public void onError(int type,CommOpInfo commOpInfo) {
			Log.v(LOG_TAG, "BindingListener onError type = " + type + ", commOpInfo = " + commOpInfo);
			switch (type) {
				case 58:
					// A type 58 error falls back to requesting BIND_TYPE, the same as the replace
					// button.
					requestBindingOp(EManageType.BIND_TYPE);
					break;
				default:
					break;
			}
		}
	};

	private DeviceManager getDeviceManager() {
		// A new instance is built on each call from the ids parsed out of the URL.
		DeviceManager manager = new DeviceManager();
		manager.productId = mProductId;
		manager.dsn = mDSN;

		return manager;
	}

	private JSONObject getAccountInfo(ELoginPlatform platform) {
		// Platform-specific fields are added only for WX (fromModelType "0") or QQOpen ("1"); for
		// any other platform only the shared fields appear. A JSONException is only printed, so
		// the object may come back partly filled, and putting a null value removes that key.
		JSONObject accountInfoJson = new JSONObject();
		try{
			if (ELoginPlatform.WX == platform) {
				accountInfoJson.put("fromModelType", String.valueOf(0));
				accountInfoJson.put("openid", wxInfoManager.openID);
				accountInfoJson.put("accesstoken", wxInfoManager.accessToken);
				accountInfoJson.put("appid", wxInfoManager.appId);
				accountInfoJson.put("qbid", wxInfoManager.tvsID);
			} else if (ELoginPlatform.QQOpen == platform) {
				accountInfoJson.put("fromModelType", String.valueOf(1));
				accountInfoJson.put("openid", qqOpenInfoManager.openID);
				accountInfoJson.put("accesstoken", qqOpenInfoManager.accessToken);
				accountInfoJson.put("appid", qqOpenInfoManager.appId);
				accountInfoJson.put("qbid", qqOpenInfoManager.tvsID);
			}
			accountInfoJson.put("avatarUrl", UserInfoManager.getInstance().headImgUrl);
			accountInfoJson.put("nickname", UserInfoManager.getInstance().nickName);
			accountInfoJson.put("productid", mProductId);
			accountInfoJson.put("devid", mDSN);
			accountInfoJson.put("devoem", mDevoem);
			accountInfoJson.put("devtype", mDevtype);
			//按应用包名区分来源
			String source = "com.tencent.ai.dobby".equals(getApplicationContext().getPackageName())
					|| "com.tencent.ai.dobbydemo".equals(getApplicationContext().getPackageName())
					? "dingdang" : "dm";
			accountInfoJson.put("from", source);
			accountInfoJson.put("appversion", AppInfo.getVersionName(getApplicationContext()));
			accountInfoJson.put("phonemodel", AppInfo.getPhoneBrand() + " " + AppInfo.getPhoneModel());
			accountInfoJson.put("sysversion", AppInfo.getSystemVersion());
			accountInfoJson.put("platform", AppInfo.getPlatform());
		}catch(JSONException e){
			e.printStackTrace();
		}

		return accountInfoJson;
	}

	/**
	 * 从url中获取对应参数的值
	 * @param url 网页url（如http://www.example.com?aa=bb&cc=dd）
	 * @param name 需要获取的值的名称（如“aa”）
	 * @return url中的参数名对应的值（bb）（未获取到返回""）
	 */
	private String getValueByName(String url, String name) {
		String value = "";
		//取"?"之后的参数部分
		String substrUrl =url.substring(url.indexOf("?") +1);
		String[] pairArr = substrUrl.split("&");
		for (String pair : pairArr) {
			if (pair.contains(name)) {
				value = pair.replace(name +"=","");
				break;
			}
		}
		return value;
	}

	/**
	 * 重新设置登录状态
	 */
	private void resetLoginState() {
		// Calls the page's resetloginState function so the page leaves its pending-login state; it
		// does nothing while the web view is absent.
		if (mWebView != null) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				mWebView.evaluateJavascript("javascript:resetloginState()", new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String s) {
					}
				});
			} else {
				mWebView.loadUrl("javascript:resetloginState()");
			}
		}
	}

	/**
	 * 隐藏虚拟键盘
	 * @param isHide 是否需要隐藏虚拟键盘
	 */
	private void hideInputMethod(boolean isHide) {
		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the holo layout's window token, so the keyboard is hidden for this activity's
		// window.
		if (inputManager != null && isHide){
			inputManager.hideSoftInputFromWindow(mTvsHoloLayout.getWindowToken(), 0);
		}
	}

	private void registerBroadRecv() {
		// The null check keeps one receiver per activity. On API 33+ it is registered as not
		// exported, so broadcasts from other apps are not delivered to it.
		if(mTVSAssistRecv == null) {
			mTVSAssistRecv = new TVSAssistReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("tvsassistFinish");
			intentFilter.addAction("tvsassistExecJS");
			intentFilter.addAction("tvsassistExecJSV2");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(mTVSAssistRecv, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mTVSAssistRecv, intentFilter);
			}
		}
	}

	private void unregisterBroadRecv() {
		// Unregisters only a receiver that was actually registered, so onDestroy is safe to call
		// before registration happened.
		if (mTVSAssistRecv != null) {
			unregisterReceiver(mTVSAssistRecv);
		}
	}

	private PushInfoManager getPushInfoManager() {
		PushInfoManager manager = PushInfoManager.getInstance();
		manager.idType = 5;
		manager.idExtra = "TVSSpeaker";
		manager.id = "";

		return manager;
	}

	ITMSWebViewJsListener mJSListener = new ITMSWebViewJsListener() {
		@Override
		public boolean onJsCallNativeFunc(String funcName, JSONObject funcParam) {
			Log.v(LOG_TAG, "onJsCallNativeFunc funcName = " + funcName + ", funcParam = " + funcParam);
			if (JS_CMD_WXLOGIN.equals(funcName)) {
				platform = ELoginPlatform.WX;
				jsWXLogin(funcParam);
				return true;
			} else if (JS_CMD_WXREFRESH.equals(funcName)) {
				platform = ELoginPlatform.WX;
				jsWXRefresh(funcParam);
				return true;
			} else if (JS_CMD_QQOPENLOGIN.equals(funcName)) {
				platform = ELoginPlatform.QQOpen;
				jsQQOpenLogin(funcParam);
				return true;
			} else if (JS_CMD_UNBIND.equals(funcName)) {
				jsUnbind();
				return true;
			} else if (JS_CMD_GETACCOUNTINFO.equals(funcName)) {
				if(isDebugTime){
					deltaTime = System.nanoTime() - startTime;
					Log.v(LOG_TAG_TIME, deltaTime / 1000000f + "ms----JsCall GetAccountInfo Start");
					startTime = System.nanoTime();
				}
				jsGetAccountInfo(funcParam);
				if(isDebugTime){
					deltaTime = System.nanoTime() - startTime;
					Log.v(LOG_TAG_TIME, deltaTime / 1000000f + "ms----JsCall GetAccountInfo End");
					startTime = System.nanoTime();
				}
				return true;
			} else if (JS_CMD_SETPHONE.equals(funcName)) {
				jsSetPhone(funcParam);
				return true;
			} else if (JS_CMD_SETHOMELOC.equals(funcName)) {
				jsSetLoc(funcParam, ELocationType.HOME);
				return true;
			} else if (JS_CMD_SETCOMPANYLOC.equals(funcName)) {
				jsSetLoc(funcParam, ELocationType.COMPANY);
				return true;
			} else if (JS_CMD_PROXYDATA.equals(funcName)) {
				jsHandleProxyData(funcParam);
				return true;
			} else if (JS_CMD_FINISHACT.equals(funcName)) {
				finish();
				return true;
			} else if (JS_CMD_STARTRECORDAUDIO.equals(funcName)) {
				jsStartRecordAudio(funcParam);
				return true;
			} else if (JS_CMD_STOPRECORDAUDIO.equals(funcName)) {
				jsStopRecordAudio(funcParam);
				return true;
			}
			return false;
		}

		/**
		 * 开始录音，并把结果码和信息回调给js
		 * @param funcParam
		 */
		private void jsStartRecordAudio(JSONObject funcParam) {
			// Result codes are 0 when recording starts, -2 when startRecord fails, and -1 when
			// RECORD_AUDIO is not granted; no permission is requested here. For example, the page
			// receives {"code":-1,"msg":"no record audio permission"} with the stored mH5Id.
			try {
				String callback = funcParam.optString("callback");
				int retCode;
				String retMsg;
				if (ContextCompat.checkSelfPermission(TVSAssistActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
					if (AudioRecordManager.getInstance().startRecord()) {
						retCode = 0;
						retMsg = "ok";
					} else {
						retCode = -2;
						retMsg = "inter error";
					}
				} else {
					retCode = -1;
					retMsg = "no record audio permission";
				}
				JSONObject json = new JSONObject();
				json.put("code", retCode);
				json.put("msg", retMsg);
				execCallbackFunction(callback, json.toString(), mH5Id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		private void jsStopRecordAudio(final JSONObject funcParam) {
			// Recording stops before the callback name is read. The bytes are Base64-encoded into
			// a string, and a null result is sent as an empty audioData.
			byte[] audioDatas = AudioRecordManager.getInstance().stopRecord();
			try {
				String callback = funcParam.optString("callback");
				String audioData = "";
				if (audioDatas != null) {
					audioData = new String(Base64.encode(audioDatas));
				}
				JSONObject json = new JSONObject();
				json.put("audioData", audioData);
				execCallbackFunction(callback, json.toString(), mH5Id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		private void jsWXLogin(JSONObject funcParam) {
			// Checks run in order: app installed, then API support. Either failure shows a toast
			// and resets the page; otherwise the login starts and the callback name and id are
			// stored for mAuthorizeListener's WX LOGIN branch.
			if (!proxy.isWXAppInstalled()) {
				Toast.makeText(TVSAssistActivity.this, TVSAssistActivity.this.getApplicationContext().getString(R.string.tvs_wx_error0), Toast.LENGTH_SHORT).show();
				resetLoginState();
				return;
			}
			if (!proxy.isWXAppSupportAPI()) {
				Toast.makeText(TVSAssistActivity.this, TVSAssistActivity.this.getApplicationContext().getString(R.string.tvs_wx_error1), Toast.LENGTH_SHORT).show();
				resetLoginState();
				return;
			}
			proxy.requestLogin(ELoginPlatform.WX, TVSAssistActivity.this);
			mWxLoginCallbackFunc = funcParam.optString(CALLBACK_FLAG);
			mH5Id = funcParam.optString(H5ID_FLAG);
		}

		private void jsWXRefresh(JSONObject funcParam) {
			if (!proxy.isWXAppInstalled()) {
				Toast.makeText(TVSAssistActivity.this, TVSAssistActivity.this.getApplicationContext().getString(R.string.tvs_wx_error0), Toast.LENGTH_SHORT).show();
				resetLoginState();
				return;
			}
			if (!proxy.isWXAppSupportAPI()) {
				Toast.makeText(TVSAssistActivity.this, TVSAssistActivity.this.getApplicationContext().getString(R.string.tvs_wx_error1), Toast.LENGTH_SHORT).show();
				resetLoginState();
				return;
			}
			// The verify result comes back to mAuthorizeListener, whose WX REFRESH branch uses the
			// callback and id stored below.
			proxy.requestTokenVerify(ELoginPlatform.WX);
			mWxRefreshCallbackFunc = funcParam.optString(CALLBACK_FLAG);
			mH5Id = funcParam.optString(H5ID_FLAG);
		}

		private void jsQQOpenLogin(JSONObject funcParam) {
			// No install check is made for QQOpen; onActivityResult forwards request code 11101
			// results to the proxy.
			proxy.requestLogin(ELoginPlatform.QQOpen, TVSAssistActivity.this);
			mQQOpenLoginCallbackFunc = funcParam.optString(CALLBACK_FLAG);
			mH5Id = funcParam.optString(H5ID_FLAG);
		}

		private void jsUnbind() {
			if (sStateListener != null) {
				// The listener is told LOGOUT_TYPE first, then the current platform's token is
				// cleared and the activity finishes.
				sStateListener.onSuccess(platform, UserCenterStateListener.LOGOUT_TYPE, null);
			}
			proxy.clearToken(platform, TVSAssistActivity.this);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			finish();
			requestBindingOp(EManageType.UNBIND_TYPE);
		}

		private void jsHandleProxyData(JSONObject funcParam) {
			// The callback and id are stored and the activity closed only when a proxy data
			// listener exists and returns true for this data.
			if ((sProxyDataListener != null) && sProxyDataListener.onDataRecv(funcParam)) {
				mProxyDataCallbackFunc = funcParam.optString(CALLBACK_FLAG);
				mH5Id = funcParam.optString(H5ID_FLAG);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				finish();
			}
		}

		private void jsGetAccountInfo(JSONObject funcParam) {
			mGetAccountInfoCallbackFunc = funcParam.optString(CALLBACK_FLAG);
			mH5Id = funcParam.optString(H5ID_FLAG);
			// Unlike login, this answers at once: it builds the account JSON for the current
			// platform and calls the page back in the same call.
			mCallbackFuncParam = getAccountInfo(platform).toString();
			execCallbackFunction(mGetAccountInfoCallbackFunc, mCallbackFuncParam, mH5Id);
		}

		private void jsSetPhone(JSONObject funcParam) {
			// A missing "data" key stores "" as the phone number in the UserInfoManager singleton.
			String phoneNum = funcParam.optString("data");
			UserInfoManager.getInstance().phoneNumber = phoneNum;
		}

		private void jsSetLoc(JSONObject funcParam, ELocationType type) {
			// The "data" value is itself a JSON string. If it fails to parse, nothing changes;
			// otherwise each field is copied into the shared LocationInfo for type, and missing
			// keys become "". For example {"sName":"A"} sets name to "A" and the rest to "".
			String locStr = funcParam.optString("data");
			JSONObject locJson = null;
			try {
				locJson = new JSONObject(locStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (locJson == null) {
				return;
			}

			LocationInfo locInfo = LocManager.getInstance().getLocation(type);
			locInfo.addr = locJson.optString("sAddr");
			locInfo.name = locJson.optString("sName");
			locInfo.longitube = locJson.optString("sLongitude");
			locInfo.latitube = locJson.optString("sLatitude");
			locInfo.cabAddr = locJson.optString("sCabAddr");
			locInfo.cabName = locJson.optString("sCabName");
			locInfo.cabLongitube = locJson.optString("sCabLongitude");
			locInfo.cabLatitube = locJson.optString("sCabLatitude");
		}
	};

	ITMSWebViewListener mViewListener = new ITMSWebViewListener() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the web view load every navigation itself.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if(isDebugTime){
				deltaTime = System.nanoTime() - startTime;
				Log.v(LOG_TAG_TIME, deltaTime / 1000000f + "ms----ITMSWebViewListener onPageStarted");
				startTime = System.nanoTime();
			}
			// The loading bar shows from page start to page finish, and onProgressChanged feeds it
			// the 0 to 100 progress.
			mTvsHoloLoading.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if(isDebugTime){
				deltaTime = System.nanoTime() - startTime;
				Log.v(LOG_TAG_TIME, deltaTime / 1000000f + "ms----ITMSWebViewListener onPageFinished");
				startTime = System.nanoTime();
			}
			mTvsHoloLoading.setVisibility(View.GONE);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mTvsHoloLoading.setProgress(newProgress);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// The page title is ignored and the fixed default title is shown instead.
			mTvsHoloTitle.setText(R.string.tvs_usercenter_defaulttitle);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

		}

		@Override
		public void onScrollToBottom() {
		}

		@Override
		public boolean onJsCallNativeFunc(String funcName, JSONObject funcParamJson) {
			return false;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return null;
		}

		@Override
		public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String acceptType) {
			// Any pending callback is answered with null first, so the earlier request is not left
			// waiting when a new one replaces it.
			if (mFileChooseCallback != null) {
				mFileChooseCallback.onReceiveValue(null);
			}
			mFileChooseCallback = filePathCallback;

			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			if(!acceptType.isEmpty()) {
				i.setType(acceptType);
			} else {
				i.setType("image/*");
			}
			startActivityForResult(Intent.createChooser(i, "File Chooser"), ACTIVITY_RESULT_CODE_FILECHOOSER);

			return true;
		}
	};

	/**
	 * Non-null only while a chooser is open: set in onShowFileChooser and cleared after every
	 * delivery in onActivityResult.
	 */
	private ValueCallback<Uri[]> mFileChooseCallback = null;


}
