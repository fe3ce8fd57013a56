/*
 * Hosts a WebView page with a title bar, an optional right button and an optional bottom button,
 * whose details come from subclass hooks. onCreate only reads the title and URL extras and calls
 * getInfo. setView applies the hooks and calls initWeb, which configures the WebView and loads the
 * URL, so no page appears until setView runs. Page start and finish drive the loading dialog and
 * the onWebViewStarted and onWebViewFinished hooks. Fullscreen video moves into fl_video in
 * landscape, and a shared handler later hands orientation back to the sensor.
 */
package com.belrovia.android.simpleroome.base;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;

/**
 * 父类webview
 */
public abstract class BaseWebActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rl_topbar)
    RelativeLayout rl_topbar;
    //右上角按钮布局
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    // 右上角按钮
    @Bind(R.id.tv_right)
    TextView tv_right;
    //中间的标题栏
    @Bind(R.id.tv_center)
    TextView tv_center;
    // 中间的webview
    @Bind(R.id.wv_web)
    WebView wv_web;
    // 全屏视频布局
    @Bind(R.id.fl_video)
    FrameLayout fl_video;
    //底部按钮布局
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.btn_bottom)
    Button btn_bottom;

    /**
     * Used to post screenRunnable after fullscreen video starts or ends.
     */
    private Handler handler;
    private String mTitle;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);
        handler = new Handler();
        mTitle = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        if (mUrl == null) {   // 若没有限定页面则跳转到官网
            mUrl = "http://www.smarthome.example/";
        }
        // getInfo is the subclass's entry point; setView, which loads the page, is not called from
        // onCreate.
        getInfo();
    }



    public void setView() {
        if (mTitle != null) {
            tv_center.setText(mTitle);
        }
        rl_right.setVisibility(getShowRight() ? View.VISIBLE : View.GONE);
        // A hook value of 0 means no string resource was given, so the close string is used; the
        // bottom button falls back to the next string the same way.
        tv_right.setText(getShowRightText() == 0 ? R.string.close : getShowRightText());
        initWeb();

        ll_bottom.setVisibility(!getShowBottom() ? View.GONE : View.VISIBLE);
        btn_bottom.setText(getBottomText() == 0 ? R.string.next : getBottomText());//默认文本是"下一步"

        // Both clicks land in onClick, which dispatches by view id to rightClick or
        // bottomBtnClick.
        rl_right.setOnClickListener(this);
        btn_bottom.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                rightClick();
                break;
            case R.id.btn_bottom:
                bottomBtnClick();
                break;
        }
    }

    protected abstract void rightClick();

    protected abstract void bottomBtnClick();

    protected abstract  void getInfo();

    public abstract boolean getShowRight();

    public abstract int getShowRightText();

    public abstract boolean getShowBottom();

    public abstract int getBottomText();

    protected abstract void onWebViewStarted();

    protected abstract void onWebViewFinished();

    @SuppressLint("SetJavaScriptEnabled")
    private void initWeb() {
        WebSettings settings = wv_web.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // 只为自己的语音服务地址写入session cookie
        if(mUrl.startsWith("https://voice.smarthome.example:443/rmalexa-web/")){
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            // The session extra becomes the cookie string for this URL, and sync flushes it before
            // loadUrl runs at the end of this method.
            String session = getIntent().getStringExtra("session");
            cookieManager.setCookie(mUrl,session);
            CookieSyncManager.getInstance().sync();
        }
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptEnabled(true); //启用js
        wv_web.requestFocus();
        // A wide viewport combined with overview mode fits wide pages to the screen width, while
        // zoom stays available.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true); //可以缩放
        settings.setBlockNetworkImage(false); //不阻止网络图片

        wv_web.setInitialScale(25);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 使用WebView加载显示url
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!isLoading)
                    showLoading(); //避免重复显示加载框
                onWebViewStarted();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onlyClearLoading();
                // Without a title extra, the page's own title is shown after each load finishes.
                if (mTitle==null)
                    tv_center.setText("" + wv_web.getTitle());
                onWebViewFinished();
            }

        };
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_web.setWebViewClient(webViewClient);
        wv_web.setWebChromeClient(new MyWebChromeClient());
        wv_web.loadUrl(mUrl);
    }

    public void setBottomBtnEnable(boolean enable) {
        btn_bottom.setEnabled(enable);
    }

    /**
     * Routes the title bar's back action through onBackPressed, so it also steps through the page
     * history first.
     */
    @Override
    public void goBack(View view) {
        this.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy releases the WebView, which must not be used after this point.
        wv_web.destroy(); // 释放WebView资源
    }

    /**
     * Shows fullscreen video inside fl_video; mCustomView is non-null only while such a view is
     * shown.
     */
    private class MyWebChromeClient extends WebChromeClient {
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        private View mCustomView;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second request while a view is already shown is refused by telling its callback
            // the view is hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mCustomView.setVisibility(View.VISIBLE);
            mCustomViewCallback = callback;
            fl_video.addView(mCustomView);
            fl_video.setVisibility(View.VISIBLE);
            fl_video.bringToFront();
            // Landscape is forced at once, then screenRunnable switches to sensor orientation 3
            // seconds later. Removing the pending callback first keeps only one reset queued.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
            handler.removeCallbacks(screenRunnable);
            //至少控制3s,保证静止
            handler.postDelayed(screenRunnable, 3000);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (mCustomView == null)//不是全屏播放状态
                return;
            mCustomView.setVisibility(View.GONE);
            fl_video.removeView(mCustomView);
            mCustomView = null;
            fl_video.setVisibility(View.GONE);
            try {
                mCustomViewCallback.onCustomViewHidden();
            } catch (Exception e) {
            }
            // Restores the bars that landscape hid and forces portrait, again handing control back
            // to the sensor after 3 seconds.
            rl_topbar.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(getShowBottom() ? View.VISIBLE : View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            handler.removeCallbacks(screenRunnable);
            handler.postDelayed(screenRunnable, 3000);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and leaves the activity only when there is
        // no history left.
        if (wv_web.canGoBack()) {
            wv_web.goBack();
        } else {
            super.onBackPressed();
        }

    }

    private Runnable screenRunnable = new Runnable() {
        @Override
        public void run() {
            // The delayed post can fire after the activity is gone, so orientation is changed only
            // while the activity still exists.
            if (!isDestroyed())
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                rl_topbar.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(!getShowBottom() ? View.GONE : View.VISIBLE);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                rl_topbar.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
                break;
        }


    }

}
