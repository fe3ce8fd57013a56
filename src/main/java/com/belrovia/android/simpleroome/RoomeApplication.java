/*
 * Sets up process-wide services at startup and keeps them in static fields for the rest of the
 * code. onCreate runs the setup in a fixed order: crash reporting, DFU settings, push
 * registration, locale capture, feedback keys, a foreground/background listener, the WeChat API,
 * the OSS client, a connectivity receiver on newer Android versions, and finally the notification
 * websocket. The foreground listener and the OSS setup both read the SharedPreferences file
 * "roomesetting". The listener also reads the logged-in user from RoomeConstants, refreshing state
 * when the app returns and saving a home-page cache when it leaves.
 */
package com.belrovia.android.simpleroome;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.base.ForegroundCallbacks;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.HomePageCacheModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.network.RoomeOkHttp;
import com.belrovia.android.simpleroome.nrf.service.UartService;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;
import com.belrovia.android.simpleroome.push.WebSocketListener;
import com.belrovia.android.simpleroome.receiver.NetBroadcastReceiver;
import com.belrovia.android.simpleroome.util.ConnectUtil;
import com.belrovia.android.simpleroome.util.TMDfuSettingsHelper;
import com.belrovia.android.simpleroome.websocket.IWsManager;
import com.belrovia.android.simpleroome.websocket.WsManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Locale;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

/**
 *@Description Application类
 */
public class RoomeApplication extends MultiDexApplication {//解决方法数超过65535的问题

    private static final String TAG = "RoomeApplication";
    /** 上下文 */
    private static Context mContext;
	/** 程序实例 */
    private static RoomeApplication roomeApplication;
	/** 	是否退到了后台 */
	private static ForegroundCallbacks callBacks = null;
	/** OKHttp连接池 */
	public static OkHttpClient roomemOkHttpClient;
	/** 微信API */
	public static IWXAPI mWxApi;
    /**
     * OSS实例
     */
    public static OSS mOss;
    private NetBroadcastReceiver netBroadcastReceiver;
    public static UartService roomeService;
    /** 服务器推送通知的websocket */
    private static IWsManager mWsManager;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate, so secondary dex files are loaded before any setup code needs
        // their classes.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
		super.onCreate();
		// Stored first because GetContext and the foreground listener read it. GetInstance returns
		// null until roomeApplication is assigned a few steps later.
		mContext = getApplicationContext();
        RoomeConstants.NUMBER_TYPEFACE = Typeface.createFromAsset(RoomeApplication.this.getAssets(), "fonts/flama.otf");
        // When the bugly.server system property is set, crash reports are sent to that server.
        String buglyServer = System.getProperty("bugly.server");
        if (buglyServer != null) {
            CrashReport.setServerUrl(buglyServer);
        }
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		roomeApplication = this;
        TMDfuSettingsHelper.initialize(this);
        initCloudChannel(this);

		// Captured once at startup, so a locale change while the process lives is not reflected in
		// these values.
		RoomeConstants.LANGUAGE = Locale.getDefault().getLanguage();
		RoomeConstants.COUNTRY = Locale.getDefault().getCountry();
        setFeedback();
        setForeground();
        registerToWX();
        initOSSConfig();
        registerNetReceiver();
        startWebSocket();
	}

    public static RoomeApplication GetInstance(){
		return roomeApplication;
    }

    public static Context GetContext(){
		return mContext;
    }
    
    public static CommonPrefs getCommonPrefs() {
		return CommonPrefs.getInstance(ApplicationContext.get());
    }

	private void setFeedback(){
		//Alibaba feedback
		int val = RoomeConstants.getLocalNum();
		// Only a local number of exactly 0 selects the first key pair. Every other value,
		// including negatives, uses the second.
		if(val == 0){
            FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY_0", "YOUR_FEEDBACK_APP_SECRET_0");
        } else {
            FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY_1", "YOUR_FEEDBACK_APP_SECRET_1");

        }
	}

    private void setForeground(){
        // getForegroundCallbacks creates the shared instance if it is still null, which guarantees
        // that callBacks is non-null when it is registered for activity lifecycle events below.
        getForegroundCallbacks().addListener(new ForegroundCallbacks.Listener() {
            @Override public void onBecameForeground() {
                // Refreshes only for a logged-in user (model present and userId not 0) whose
                // current SSID does not contain "ROOME". The event is posted before the server
                // call, and homeId falls back to 0 when none was saved.
                if(RoomeConstants.mUserModel != null && RoomeConstants.mUserModel.userId != 0 && !ConnectUtil.getSSid(mContext).contains("ROOME")){
                    EventBus.getDefault().post(new RefreshEvent(0));
                    SharedPreferences sharedPreferences = getSharedPreferences("roomesetting", Context.MODE_PRIVATE);
                    Long homeId = sharedPreferences.getLong("homeId", 0);
                    // The server reply is ignored on success, and a failure gets only the base
                    // callback's handling.
                    RoomeCommand.startApp(homeId, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> model) {

                        }

                        @Override
                        public void onFailure(String message) {
                            super.onFailure(message);
                        }
                    });
                }
            }

            @Override public void onBecameBackground() {
                // Each move to the background records the exit time in epoch milliseconds and then
                // saves the home-page cache.
                CommonPrefs.getInstance(getApplicationContext()).setExit_Time(System.currentTimeMillis());
                saveHomePagerCache();
            }
        });
        registerActivityLifecycleCallbacks(callBacks);
    }

    /**
     * 阿里云推送
     */
    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // The outcome is only logged, so a failed registration does not stop the rest of startup.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "init cloudchannel success");
            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    private void saveHomePagerCache() {
        HomePageCacheModel cacheModel = new HomePageCacheModel();
        cacheModel.save(this);
    }

	public static ForegroundCallbacks getForegroundCallbacks() {
        // Created on the first call, so every caller shares one instance whether or not
        // setForeground has run yet.
        if (callBacks == null) {
            callBacks = new ForegroundCallbacks();
        }
        return callBacks;
	}

    /**
     * 注册到微信
     */
    private void registerToWX() {
        // The same app id is used both to create the API object and to register it. mWxApi is
        // available to other classes only after onCreate reaches this step.
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 初始化阿里云OSS配置（地址来自 "ossHost" 设置）
     */
    void initOSSConfig() {
        // Uses the saved "ossHost" value when present and the built-in default otherwise. A
        // changed preference takes effect only when this method runs again.
        String endpoint = getSharedPreferences("roomesetting", Context.MODE_PRIVATE).getString("ossHost", "http://oss-cn-beijing.aliyuncs.com");
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(
                "YOUR_ACCESS_KEY_ID",
                "YOUR_ACCESS_KEY_SECRET");

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        Uri uri = Uri.parse(endpoint);
        if (uri.getHost() != null && uri.getHost().matches("[0-9.]+")) {
            conf.setIpWithHeader(uri.getAuthority()); // an IP endpoint is sent with this Host header
        }

        // Replaces the shared static client each time this method runs, and callers read mOss
        // directly.
        mOss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);

    }

    /**
     * 连接推送通知的websocket（地址来自 "roomeHost" 设置），带着登录时存下的cookie
     */
    private void startWebSocket() {
        // A separate client from roomemOkHttpClient, built only for the websocket so that the
        // connection carries the cookies held by CookiesManager.
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(new RoomeOkHttp.CookiesManager()).build();
        mWsManager = new WsManager(this, client, new WebSocketListener(this));
        mWsManager.startConnect();
    }

    private void registerNetReceiver() {
        // The receiver is registered in code only from Android N on, and the same version check
        // guards unregistering in onTerminate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netBroadcastReceiver = new NetBroadcastReceiver();
            registerReceiver(netBroadcastReceiver, filter);
        }
    }

    @Override
    public void onTerminate() {
        // Errors from unregistering are printed and swallowed, so super.onTerminate still runs.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && netBroadcastReceiver != null) {
                unregisterReceiver(netBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onTerminate();
    }
}
