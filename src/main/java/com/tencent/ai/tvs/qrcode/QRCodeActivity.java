/*
 * Full-screen activity that shows a QR-code login page in a TMSWebView and completes login through
 * LoginProxy. onCreate builds the views, registers the web and JS listeners, applies the
 * custom-button settings from the static mCustomViewListener, picks the page address from the
 * intent's bundle and attaches the proxy. onResume schedules the page load 200 ms later. When the
 * page navigates to a URL carrying a code query parameter, the code goes to proxy.manageAcct, and
 * mAuthorizeListener reports the result to the static mStateListener and closes the activity.
 * onDestroy tears down the web view and clears both static listeners, so callers must set them
 * again before every launch.
 */
package com.tencent.ai.tvs.qrcode;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ai.tvs.AuthorizeListener;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.comm.CommOpInfo;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.info.QQOpenInfoManager;
import com.tencent.ai.tvs.info.WxInfoManager;
import com.tencent.ai.tvs.ui.SafeHandler;
import com.tencent.ai.tvs.web.ITMSWebViewJsListener;
import com.tencent.ai.tvs.web.ITMSWebViewListener;
import com.tencent.ai.tvs.web.TMSWebView;

import org.json.JSONObject;

import mimerel.smartService.R;

/**
 * 二维码登录窗，登录成功后关闭。
 */
public class QRCodeActivity extends AppCompatActivity {

    private static final String LOG_TAG = QRCodeActivity.class.getSimpleName();

    /**
     * Public and static so a caller can set it before starting the activity. It is read from the
     * authorize callbacks and set to null in onDestroy.
     */
    public static QRStateListener mStateListener;
    /**
     * Read once in registerViewListeners during onCreate, so setting it after launch does not
     * change the button's text, visibility or enabled state. Click handlers read the current value
     * each time.
     */
    public static QRCustomViewListener mCustomViewListener;
    /**
     * Production and test base addresses. onCreate appends the login page path to one of them to
     * build mURL.
     */
    private static final String VALID_USERCENTER_URL = "https://ddsdk.html5.qq.com";
    private static final String VALID_USERCENTER_TESTENV_URL = "https://sdk.sparta.html5.qq.com";
    /**
     * Service name under which mJSListener is registered with the web view for calls from the page
     * to native code.
     */
    private static final String TVS_SERVICENAME = "DDApi";
    private RelativeLayout mQRCodeLayout;
    private ProgressBar mProgressBar;
    private TextView mRefreshView;
    private TextView mCustomView;
    private ELoginPlatform platform;
    private TMSWebView mWebView;
    private LoginProxy proxy;
    private WxInfoManager wxInfoManager;
    private QQOpenInfoManager qqOpenInfoManager;
    /**
     * Stays null when the intent carries no "bundle" extra. Both the delayed load and the refresh
     * button pass mURL unchanged.
     */
    private String mURL;

    /**
     * Posted from onResume, so every return to the activity loads the login page again.
     */
    private Runnable loadQRCodeRunnable = new Runnable() {
        public void run() {
            openUrlInWeb();
        }
    };

    /**
     * 加载二维码界面
     * @param savedInstanceState instance
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(LOG_TAG, "QRCodeActivity-----onCreate");
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which initViews calls next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The order matters: initViews creates mWebView, which registerWeb uses, and it also finds
        // the text views that registerViewListeners configures.
        initViews();
        registerWeb();
        registerViewListeners();

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            // Bundle.getBoolean returns false for a missing key, so by default the production
            // address is used and WebView debugging stays off.
            boolean isTestEnv = bundle.getBoolean("isTestEnv");
            boolean isDebugEnabled = bundle.getBoolean("isDebugEnabled");
            if (isTestEnv) {
                mURL = VALID_USERCENTER_TESTENV_URL + "/wx_qrcode_login.html";
            } else {
                mURL = VALID_USERCENTER_URL + "/wx_qrcode_login.html";
            }

            // setWebContentsDebuggingEnabled exists only from KITKAT (API 19), hence the version
            // check. It is a static switch that affects every WebView in the process.
            if (isDebugEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // initProxy runs last. It binds this activity and mAuthorizeListener to the proxy that
        // shouldOverrideUrlLoading later calls.
        initProxy();
    }

    /**
     * 唤起登录二维码
     */
    @Override
    protected void onResume() {
        Log.v(LOG_TAG, "QRCodeActivity-----onResume");
        super.onResume();
        // Each resume, including the first one after onCreate, posts another page load 200 ms
        // later.
        new SafeHandler().postDelayed(loadQRCodeRunnable, 200);
    }

    /**
     * 响应menu_item
     * @param item id
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home action first steps back through the web history and closes the activity only
        // when there is nothing to go back to.
        if (item.getItemId() == android.R.id.home) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                finish();
            }
        }
        // Returns true for every item, so all menu selections count as handled.
        return true;
    }

    /**
     * 二维码摧毁
     */
    @Override
    protected void onDestroy() {
        Log.v(LOG_TAG, "QRCodeActivity-----onDestroy");
        super.onDestroy();
        unregisterWeb();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Consumes every key, including Back, so hardware keys cannot close or navigate this
        // screen.
        return true;
    }

    private void registerWeb() {
        mWebView.setListener(mViewListener);
        mWebView.registerService(TVS_SERVICENAME, mJSListener);
    }

    private void unregisterWeb() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            // Setting mWebView to null lets the null checks in the refresh handler and in
            // shouldOverrideUrlLoading skip their work after teardown.
            mWebView = null;
        }
        // Dropping the static listeners releases the references the caller installed. The next
        // launch needs them set again.
        if (mStateListener != null) {
            mStateListener = null;
        }
        if (mCustomViewListener != null) {
            mCustomViewListener = null;
        }

    }


    // 加载二维码链接
    private void openUrlInWeb() {
        mWebView.openUrlByCacheMode(this, mURL);
    }

    /**
     * 获得授权接口
     */
    private void initProxy() {
        // The web instance is created with two empty strings. Both info managers are cast to
        // concrete types, so getInfoManager must return a WxInfoManager for WX and a
        // QQOpenInfoManager for QQOpen.
        proxy = LoginProxy.getWebInstance("", "", this);
        wxInfoManager = (WxInfoManager) proxy.getInfoManager(ELoginPlatform.WX);
        qqOpenInfoManager = (QQOpenInfoManager) proxy.getInfoManager(ELoginPlatform.QQOpen);
        // These two calls send the proxy's login results back into mAuthorizeListener.
        proxy.setOwnActivity(this);
        proxy.setAuthorizeListener(mAuthorizeListener);
    }

    /**
     * 加载Views
     */
    private void initViews() {
        setContentView(R.layout.qrcode_login);

        mQRCodeLayout = (RelativeLayout) findViewById(R.id.qrcoderelativelayout);
        RelativeLayout.LayoutParams layoutParamsCtrl = new
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The web view is built on the application context and added at index 0, so it draws
        // beneath the progress bar and the text views that come later in the layout.
        mWebView = new TMSWebView(getApplicationContext());
        mWebView.setLayoutParams(layoutParamsCtrl);
        mQRCodeLayout.addView(mWebView, 0);

        mProgressBar = (ProgressBar) findViewById(R.id.qrcodeWebLoading);
        mRefreshView = (TextView) findViewById(R.id.qrcodeRefreshView);
        mCustomView = (TextView) findViewById(R.id.qrcodeCustomView);

        // One ColorStateList is shared by the custom button and the refresh button.
        ColorStateList csl = createColorStateList();
        mCustomView.setTextColor(csl);
        mRefreshView.setTextColor(csl);
    }

    private void registerViewListeners() {
        // If mCustomViewListener is not set before onCreate, the custom button keeps its layout
        // defaults and gets no click handlers.
        if (mCustomView != null && mCustomViewListener !=  null) {
            mCustomView.setVisibility(mCustomViewListener.customViewVisibility());
            mCustomView.setEnabled(mCustomViewListener.customViewEnabled());
            mCustomView.setText(mCustomViewListener.customViewText());
            mCustomView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Checked again at click time because onDestroy sets the static listener to
                    // null.
                    if (mCustomViewListener != null) {
                        mCustomViewListener.customViewListener();
                    }
                }
            });

            mCustomView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mCustomViewListener != null) {
                        mCustomViewListener.customViewLongClickListener();
                    }
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }

        if (mRefreshView != null) {
            mRefreshView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mWebView != null) {
                        // The page is blanked and its history cleared before mURL is reopened, so
                        // the home action's goBack does not return to the old page.
                        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                        mWebView.clearHistory();
                        mWebView.openUrlByCacheMode(QRCodeActivity.this, mURL);
                    }
                }
            });
        }
    }

    // 设置二维码字体颜色
    private ColorStateList createColorStateList() {
        int colorRegular = ContextCompat.getColor(this, R.color.qrcodebtn_normal);
        int colorPressed = ContextCompat.getColor(this, R.color.qrcodebtn_selected);
        // ColorStateList uses the first state set that matches, so the order of the sets decides
        // the colour. A pressed enabled view gets colorPressed from the first set, and an enabled
        // unfocused view gets colorRegular from the third. A disabled view in a focused window
        // skips the first four sets and gets colorPressed from the fifth.
        int[] colorFont = new int[]{colorPressed, colorPressed, colorRegular, colorPressed, colorPressed, colorRegular};
        int[][] colorStateSets = new int[][]{
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_enabled, android.R.attr.state_focused},
                new int[]{android.R.attr.state_enabled},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_window_focused},
                new int[]{}
        };
        ColorStateList colorStateList = new ColorStateList(colorStateSets, colorFont);
        return colorStateList;
    }

    private AuthorizeListener mAuthorizeListener = new AuthorizeListener() {

        public void onSuccess(int type, CommOpInfo commOpInfo) {
            Log.v(LOG_TAG, "AuthorizeListener onSuccess type = " + type + ", commOpInfo = " + commOpInfo);
            // Type 3 sets QQOpen and reports success at once. Type 5 reports whatever platform was
            // recorded earlier, which is still null if no type 2 or type 3 came before it.
            switch (type) {
                case 2:
                    // 微信登录只记录平台，成功结果由类型5回调通知
                    platform = ELoginPlatform.WX;
                    break;
                case 5:
                    // The activity finishes only when a state listener is set, so without one it
                    // stays open after a successful login.
                    if (mStateListener != null) {
                        mStateListener.onSuccess(platform, QRStateListener.LOGIN_TYPE, commOpInfo);
                        finish();
                    }
                    break;
                case 3:
                    platform = ELoginPlatform.QQOpen;
                    if (mStateListener != null) {
                        mStateListener.onSuccess(platform, QRStateListener.LOGIN_TYPE, commOpInfo);
                        finish();
                    }
                    break;
                default:
                    break;
            }

        }

        // Cancellation is ignored. Nothing in this activity calls QRStateListener.onCancel.
        public void onCancel(int type) {

        }

        public void onError(int type, CommOpInfo commOpInfo) {
            Log.v(LOG_TAG, "AuthorizeListener onError type = " + type + ", commOpInfo = " + commOpInfo);
            // Types 5 and 8 both forward the error with LOGIN_TYPE, and neither one finishes the
            // activity.
            switch (type) {
                case 5:
                    if (mStateListener != null) {
                        mStateListener.onError(QRStateListener.LOGIN_TYPE, commOpInfo);
                    }
                    break;
                case 8:
                    if (mStateListener != null) {
                        mStateListener.onError(QRStateListener.LOGIN_TYPE, commOpInfo);
                    }
                    break;
                default:
                    break;
            }
        }

    };


    // web listener
    ITMSWebViewListener mViewListener = new ITMSWebViewListener() {


        public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String mCapturePath) {
            return false;
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.v(LOG_TAG, "shouldOverrideUrlLoading uri = " + url);

            // Every navigation is checked for a code query parameter. If one is present, the web
            // view is hidden and the code is passed to proxy.manageAcct as a WX "LOGIN", and the
            // result later arrives in mAuthorizeListener.
            Uri uri = Uri.parse(url);
            String wxCode = uri.getQueryParameter("code");
            if (wxCode != null && mWebView != null) {
                mWebView.setVisibility(View.GONE);
                proxy.manageAcct(ELoginPlatform.WX, null, "LOGIN", wxCode);
            }
            return false;
        }


        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return null;
        }


        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any SSL error cancels the load instead of proceeding.
            if (sslErrorHandler != null) {
                sslErrorHandler.cancel();
            }
        }


        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // The progress bar is shown while a page loads, tracks its progress and is hidden when
            // the page finishes.
            mProgressBar.setVisibility(View.VISIBLE);
        }


        public void onPageFinished(WebView webView, String url) {
            mProgressBar.setVisibility(View.GONE);
        }


        public void onProgressChanged(WebView webView, int prog) {
            mProgressBar.setProgress(prog);
        }


        public void onReceivedTitle(WebView webView, String s) {

        }


        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        }

        public void onScrollToBottom() {
        }


        public boolean onJsCallNativeFunc(String s, JSONObject jsonObject) {
            return false;
        }
    };


    // h5 js回调
    ITMSWebViewJsListener mJSListener = new ITMSWebViewJsListener() {
        // Every call from the page is answered with false, whatever the apiName.
        public boolean onJsCallNativeFunc(String apiName, JSONObject jsonObject)

        {

            return false;
        }
    };


}
