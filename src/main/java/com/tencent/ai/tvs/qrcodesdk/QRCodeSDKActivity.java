/*
 * Runs a full-screen WeChat QR-code login screen. It asks LoginProxy for a QR signature, starts a
 * DiffDevOAuth session with it, shows the returned image and reports the login outcome to a static
 * QRStateListener. Control starts in onResume with a Timer that posts to mHandler at once and then
 * every five minutes, so each refresh runs uiInitOrRefresh and requestGetQRCodeSig on the main
 * thread. The signature result reaches mAuthorizeListener, which calls qrAuth. WXQROAuthListener
 * then decodes the image off the main thread, posts it back through mHandler, and on success
 * passes the auth code to LoginProxy.manageAcct. The static hooks are read during onCreate, so
 * they must be assigned before the activity starts.
 */
package com.tencent.ai.tvs.qrcodesdk;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ai.tvs.AuthorizeListener;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.comm.CommOpInfo;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.info.WxInfoManager;
import com.tencent.ai.tvs.qrcode.QRCodeFontUICallback;
import com.tencent.ai.tvs.qrcode.QRCustomViewListener;
import com.tencent.ai.tvs.qrcode.QRStateListener;
import com.tencent.ai.tvs.ui.TVSToast;
import com.tencent.ai.tvs.zxing.util.QRKeyEventCallback;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.util.Timer;
import java.util.TimerTask;

import mimerel.smartService.R;

public class QRCodeSDKActivity extends AppCompatActivity {
    private static final String LOG_TAG = QRCodeSDKActivity.class.getSimpleName();

    /**
     * Static hooks set by the caller before launch. Each use checks for null, so any of them may
     * be left unset; onDestroy clears only sFontUICallback and sKeyEventCallback.
     */
    public static QRStateListener sStateListener;
    public static QRCodeFontUICallback sFontUICallback;
    public static QRCustomViewListener sCustomViewListener;
    public static QRKeyEventCallback sKeyEventCallback;

    private ProgressBar      qrLoadingProgress;
    private ImageView        qrScanedImageView;
    private TextView         qrTitleTextView;
    private ImageView        qrImageView     ;
    private TextView         qrHintTextView    ;
    private LoginProxy mLoginProxy;
    private WxInfoManager mWXInfoManager;

    /**
     * Current OAuth session. qrAuth replaces it and destroyQRAuth sets it to null, so every use
     * checks for null first.
     */
    private IDiffDevOAuth              mDevOAuth;
    /**
     * Listener of the current session; qrAuth creates a new one for each session.
     */
    private WXQROAuthListener          mWXQROAuthListener;
    private TextView mCustomView;
    private TextView mRefreshView;

    /**
     * Handler message codes: the first triggers a new signature request, and the second carries a
     * decoded Bitmap in msg.obj.
     */
    public static final int  MSG_REQ_WXQRSIG_FLAG        = 1;
    public static final int  MSG_REQ_HANDLE_QR_FLAG      = 2;
    /**
     * 300 * 1000 = 300000 ms between automatic signature requests.
     */
    public static final long MSG_REQWXQRSIG_REFRESH_PERIOD = 300 * 1000L; // 二维码刷新周期：5分钟

    private Timer mTimer; // QRCode Sig定时重新生成计时器
    private TimerTask mTimerTask; // QRCode Sig定时重新生成Task

    /**
     * Created on the main thread during field initialization, so handleMessage runs there. The
     * Timer thread and the decoding thread both post here so that view updates happen on the main
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Resets the screen to the loading state before requesting, so the old code is not
                // left visible while the new signature is fetched.
                case MSG_REQ_WXQRSIG_FLAG:
                    uiInitOrRefresh();
                    mLoginProxy.requestGetQRCodeSig();
                    break;
                case MSG_REQ_HANDLE_QR_FLAG:
                    // obj is the recoloured copy built by generateBitmap.
                    Bitmap qrcBitmap = (Bitmap) msg.obj;
                    uiQRCodeGot(qrcBitmap);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(LOG_TAG, "QRCodeSDKActivity-----onCreate");
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which initViews calls next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Views must exist before registerViewListeners configures them and hands them to
        // sFontUICallback. The proxy and auth object are set up last, and the first signature
        // request starts only in onResume.
        initViews();

        registerViewListeners();

        initProxy();

        createQRAuth();
    }

    @Override
    protected void onResume() {
        Log.v(LOG_TAG, "QRCodeSDKActivity-----onResume");
        super.onResume();
        // Restarts the refresh timer on every resume, which posts a signature request at once, so
        // returning to the screen always fetches a fresh code.
        generateSig();
    }

    @Override
    protected void onDestroy() {
        Log.v(LOG_TAG, "QRCodeSDKActivity-----onDestroy");
        super.onDestroy();
        // The timer is stopped first so no new scheduled request is posted while the proxy
        // listener and OAuth session are torn down.
        cancelGenerateSig();
        mLoginProxy.setAuthorizeListener(null);
        unregisterListener();
        destroyQRAuth();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The callback only observes the event: it is always passed to the default dispatch
        // afterwards, so the callback cannot consume it.
        if (null != sKeyEventCallback) {
            sKeyEventCallback.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Registering mAuthorizeListener here routes both the signature result and the login result
     * back into this activity.
     */
    private void initProxy() {
        // 初始化LoginProxy
        mLoginProxy = LoginProxy.getInstance("YOUR_WX_APP_ID", "", this);

        // 从LoginProxy里取微信InfoManager
        mWXInfoManager = (WxInfoManager) mLoginProxy.getInfoManager(ELoginPlatform.WX);

        // 注册Authorize监听器
        mLoginProxy.setAuthorizeListener(mAuthorizeListener);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        setContentView(R.layout.qrcodesdk_login);

        qrImageView  = (ImageView)    findViewById(R.id.qrimageview);
        qrScanedImageView  = (ImageView)    findViewById(R.id.qrstateimageview);
        qrTitleTextView  = (TextView) findViewById(R.id.qrtitletextview);
        qrHintTextView = (TextView) findViewById(R.id.qrhinttextview);
        qrLoadingProgress = (ProgressBar) findViewById(R.id.qrLoading);
        mRefreshView = findViewById(R.id.qrRefresh);
        mCustomView = findViewById(R.id.qrcodeCustom);

        // 根据需求设置color selector
        ColorStateList colorStateList = createColorStateList();
        // Both text buttons share one selector, so they change colour on focus or press in the
        // same way.
        mCustomView.setTextColor(colorStateList);
        mRefreshView.setTextColor(colorStateList);
    }

    /**
     * View事件监听注册
     */
    private void registerViewListeners() {
        // The custom view is configured only if a listener was set before onCreate; otherwise it
        // keeps the layout's own visibility, enabled state and text.
        if (null != mCustomView && null != sCustomViewListener) {
            mCustomView.setVisibility(sCustomViewListener.customViewVisibility());
            mCustomView.setEnabled(sCustomViewListener.customViewEnabled());
            mCustomView.setText(sCustomViewListener.customViewText());
            mCustomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-checked at click time because the static field can change after
                    // registration.
                    if (null != sCustomViewListener) {
                        sCustomViewListener.customViewListener();
                    }
                }
            });
            mCustomView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != sCustomViewListener) {
                        sCustomViewListener.customViewLongClickListener();
                    }
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
        }

        if (null != mRefreshView) {
            mRefreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restarts the timer, which posts a new signature request immediately and
                    // restarts the five-minute cycle.
                    generateSig();
                }
            });
        }

        // UI change callback
        if (null != sFontUICallback) {
            // Runs after the views are found, so the callback can restyle them in place.
            sFontUICallback.onFontChange(qrTitleTextView, qrHintTextView, mCustomView, mRefreshView);
        }
    }

    /**
     * 解注册一些监听事件，释放资源
     */
    private void unregisterListener() {
        // Clears two of the four static hooks; sStateListener and sCustomViewListener keep their
        // values.
        if (null != sFontUICallback) {
            sFontUICallback = null;
        }

        if (null != sKeyEventCallback) {
            sKeyEventCallback = null;
        }
    }

    /**
     * 创建selector
     * 状态按数组顺序匹配，第一个匹配的状态生效，因此顺序不能随意调整
     */
    private ColorStateList createColorStateList() {
        final int normal =  ContextCompat.getColor(this, R.color.qrcodebtn_normal);
        final int focused = ContextCompat.getColor(this, R.color.qrcodebtn_selected);
        // Colours pair with states by index, and the first match wins. A pressed, enabled view
        // matches states[0] and gets the focused colour, and an enabled idle view falls to
        // states[2] and gets normal. A disabled but focused view matches states[3], and a
        // disabled, unfocused view in a focused window matches states[4]; both get the focused
        // colour. Only without window focus does states[5] give normal.
        int[] colors = new int[]{focused, focused, normal, focused, focused, normal};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};//按压且普通情况下焦点颜色
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};//普通且有焦点情况下颜色
        states[2] = new int[]{android.R.attr.state_enabled};//普通颜色
        states[3] = new int[]{android.R.attr.state_focused};//有焦点颜色
        states[4] = new int[]{android.R.attr.state_window_focused};//窗口有焦点时颜色
        states[5] = new int[]{};//默认时颜色
        return new ColorStateList(states, colors);
    }

    /**
     * 创建QRCode Auth
     */
    public void createQRAuth() {
        // Reuses an existing instance, so destroyQRAuth must run first to obtain a new one.
        if (null == mDevOAuth) {
            mDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
        }
    }

    /**
     * QRCode SIG更新后，更新二维码
     */
    public void qrAuth() {
        // 重新发起
        destroyQRAuth();
        // Destroying and then creating gives a fresh session each time and drops the previous
        // session's listeners, so callbacks for the old code no longer reach the screen.
        createQRAuth();

        if (null != mDevOAuth) {
            mDevOAuth.stopAuth();
            // Each session gets a new listener, so its bitmap field starts empty. The nonce and
            // timestamp come from QRCodeUtil and the signature from WxQRCodeInfoManager, and all
            // three are read as they stand when the signature request has just succeeded.
            mWXQROAuthListener = new WXQROAuthListener();
            // WXLogin
            mDevOAuth.auth("YOUR_WX_APP_ID", "snsapi_userinfo", QRCodeUtil.sNoncestr, QRCodeUtil.sTimeStamp, WxQRCodeInfoManager.getInstance().qrcodeSig, mWXQROAuthListener);
        }
    }

    /**
     * Destroy QRCode Auth操作
     */
    public void destroyQRAuth() {
        // Does nothing when no session exists, so qrAuth and onDestroy can both call it.
        if (null != mDevOAuth) {
            mDevOAuth.removeAllListeners();
            mDevOAuth.detach();
            mDevOAuth = null;
        }
    }

    /**
     * 取消定时生成QRCode
     */
    public void cancelGenerateSig() {
        // 先取消已有的定时生成QRCode任务
        if (null != mTimerTask) {
            // Stops future runs of the task; a message that the task has already posted stays in
            // mHandler's queue.
            mTimerTask.cancel();
            mTimerTask = null;
        }

        // 再检查Timer是否已经取消，没有取消的话需要继续取消
        if (null != mTimer) {
            // A cancelled Timer cannot schedule again, so generateSig always builds a new one.
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 开始定时生成QRCode
     */
    public void generateSig() {

        // Cancelling first keeps only one timer alive, so repeated resumes or refresh clicks do
        // not stack up requests.
        cancelGenerateSig();

        // 开启新一轮的生成QRCode计时
        mTimer = new Timer();
        // run executes on the Timer's own thread, so it only posts a message and leaves the UI
        // work and the request to mHandler.
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                // 重新申请发起QRCode请求
                Message msg = new Message();
                msg.what = MSG_REQ_WXQRSIG_FLAG;
                mHandler.sendMessage(msg);
            }
        };

        // 立即发起，之后每5分钟重新发起
        mTimer.schedule(mTimerTask, 0, MSG_REQWXQRSIG_REFRESH_PERIOD);
    }

    /**
     * 拉取QRCode过程中，刷新UI界面
     */
    public void uiInitOrRefresh() {
        // Each ui* method sets the same views, so the screen shows whichever state was set last.
        // These methods touch views and must run on the main thread.
        qrTitleTextView.setText(R.string.tvs_qr_title_text);
        qrImageView.setImageDrawable(getResources().getDrawable(R.drawable.qrload_ing));
        qrImageView.setAlpha(1.0f);
        qrLoadingProgress.setVisibility(View.VISIBLE);
        qrScanedImageView.setVisibility(View.GONE);
        qrHintTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取微信二维码出错，刷新UI界面
     */
    public void uiNetworkFail() {
        qrTitleTextView.setText(R.string.qrstate_result_timeout_neterr);
        qrImageView.setImageDrawable(getResources().getDrawable(R.drawable.qrload_fail));
        qrImageView.setAlpha(1.0f);
        qrLoadingProgress.setVisibility(View.GONE);
        qrScanedImageView.setVisibility(View.GONE);
        qrHintTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取微信二维码成功，刷新UI界面
     */
    public void uiQRCodeGot(Bitmap qrBitmap) {
        qrTitleTextView.setText(R.string.tvs_qr_title_text);
        qrImageView.setImageBitmap(qrBitmap);
        qrImageView.setAlpha(1.0f);
        qrLoadingProgress.setVisibility(View.GONE);
        qrScanedImageView.setVisibility(View.GONE);
        qrHintTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 微信二维码扫描成功，刷新UI界面
     */
    public void uiQRCodeScanned() {
        qrTitleTextView.setText(R.string.tvs_qr_success_text);
        // An alpha of 0.03 leaves the code barely visible behind the scanned-state image shown
        // next.
        qrImageView.setAlpha(0.03f);
        qrLoadingProgress.setVisibility(View.GONE);
        qrScanedImageView.setVisibility(View.VISIBLE);
        qrHintTextView.setVisibility(View.GONE);
    }

    /**
     * 微信二维码取消登录，刷新UI界面
     */
    public void uiQRCodeCancelled() {
        qrTitleTextView.setText(R.string.tvs_qr_title_text);
        qrImageView.setImageDrawable(getResources().getDrawable(R.drawable.qrload_ing));
        qrImageView.setAlpha(1.0f);
        qrLoadingProgress.setVisibility(View.VISIBLE);
        qrScanedImageView.setVisibility(View.GONE);
        qrHintTextView.setVisibility(View.VISIBLE);
        Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.tvs_qr_cancel_text), Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 微信二维码已失效，刷新UI界面
     */
    public void uiQRCodeTimeout() {
        qrTitleTextView.setText(R.string.qrstate_result_timeout_qrerr);
        qrImageView.setImageDrawable(getResources().getDrawable(R.drawable.qrload_fail));
        qrImageView.setAlpha(1.0f);
        qrLoadingProgress.setVisibility(View.GONE);
        qrScanedImageView.setVisibility(View.GONE);
        qrHintTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Authorize Listener: 监听登录授权返回结果
     */
    AuthorizeListener mAuthorizeListener = new AuthorizeListener() {

        @Override
        public void onSuccess(int type, CommOpInfo commOpInfo) {
            Log.v(LOG_TAG, "AuthorizeListener onSuccess type = " + type + ", commOpInfo = " + commOpInfo);

            // 根据type判断是登录成功还是申请AuthQRCode操作成功
            switch (type) {
                // For type 8, the outcome is forwarded to sStateListener. The activity finishes
                // only when a state listener is set; otherwise it stays on screen.
                case 8:
                    // 登录
                    if (null != sStateListener) {
                        sStateListener.onSuccess(ELoginPlatform.WX, QRStateListener.LOGIN_TYPE, commOpInfo);
                        finish();
                    }
                    break;
                // For type 12, the signature request has succeeded, so a new OAuth session is
                // started with it.
                case 12:
                    // 申请AuthQRSIG
                    Log.v(LOG_TAG, "AuthorizeListener AuthQRSIG = " + WxQRCodeInfoManager.getInstance().qrcodeSig);
                    // AuthQRSIG成功后，再重新进入qrAuth
                    qrAuth();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(int type, CommOpInfo commOpInfo) {
            Log.v(LOG_TAG, "AuthorizeListener onError type = " + type + ", commOpInfo = " + commOpInfo);
            TVSToast toast = null;

            switch (type) {
                // For type 8, the toast and failure screen appear only when a state listener is
                // set. A null commOpInfo produces a generic timeout text instead of retCode and
                // errMsg.
                case 8:
                    // 登录
                    if (null != sStateListener) {
                        sStateListener.onError(QRStateListener.LOGIN_TYPE, commOpInfo);
                        if (null != commOpInfo) {
                            toast = TVSToast.makeText(QRCodeSDKActivity.this, getResources().getString(R.string.tvs_login_error) + ", retCode = " + commOpInfo.retCode + ", errMsg = " + commOpInfo.errMsg, Toast.LENGTH_SHORT);
                        } else {
                            toast = TVSToast.makeText(QRCodeSDKActivity.this, getResources().getString(R.string.qrstate_result_timeout_err), Toast.LENGTH_SHORT);
                        }
                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 220);
                        toast.show();
                        uiNetworkFail();
                    }
                    break;
                case 12:
                    // 申请AuthQRSIG
                    if (null != commOpInfo) {
                        toast = TVSToast.makeText(QRCodeSDKActivity.this, getResources().getString(R.string.tvs_login_error) + ", retCode = " + commOpInfo.retCode + ", errMsg = " + commOpInfo.errMsg, Toast.LENGTH_SHORT);
                    } else {
                        toast = TVSToast.makeText(QRCodeSDKActivity.this, getResources().getString(R.string.qrstate_result_qrsig_timeout_err), Toast.LENGTH_SHORT);
                    }
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 220);
                    toast.show();
                    uiNetworkFail();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCancel(int type) {

        }
    };

    /**
     * 微信扫码登录监听
     */
    private class WXQROAuthListener implements OAuthListener {

        /**
         * Bitmap held by this listener; recycleBitmap releases it and clears the field.
         */
        private Bitmap qrBitmap;

        /**
         * 回调UI界面更新
         * @param imgBuf 二维码的图片buffer
         */
        @Override
        public void onAuthGotQrcode(String qrcodeUrl, byte[] imgBuf) {
            Log.v(LOG_TAG, "OAuthListener onAuthGotQrcode imgBuf length = " + imgBuf.length);

            // The previous image is released before the new one is decoded.
            recycleBitmap();
            generateBitmap(imgBuf);
        }

        /**
         * 二维码已被扫描，刷新UI界面
         */
        @Override
        public void onQrcodeScanned() {
            Log.v(LOG_TAG, "OAuthListener onQrcodeScanned");
            recycleBitmap();
            uiQRCodeScanned();
        }

        /**
         * 微信登录结果回调
         * @param errCode 错误码
         * @param authCode 微信授权code
         */
        @Override
        public void onAuthFinish(OAuthErrCode errCode, String authCode) {
            Log.v(LOG_TAG, "OAuthListener onAuthFinish, errCode = " + errCode.toString() + ", authCode = " + authCode);
            recycleBitmap();
            // Only success continues the login, by passing authCode to LoginProxy.manageAcct. The
            // error cases only switch the screen, except cancel, which also restarts the session.
            switch (errCode) {
                case WechatAuth_Err_OK:
                    mLoginProxy.manageAcct(ELoginPlatform.WX, null, "LOGIN", authCode);
                    break;
                case WechatAuth_Err_NormalErr:
                    // 一般错误
                    uiNetworkFail();
                    break;
                case WechatAuth_Err_NetworkErr:
                    // 网络错误
                    uiNetworkFail();
                    break;
                case WechatAuth_Err_Cancel:
                    // 取消登录
                    uiQRCodeCancelled();
                    // Restarts the session right away with the current signature, nonce and
                    // timestamp, without waiting for the timer.
                    qrAuth();
                    break;
                case WechatAuth_Err_Timeout:
                    // 二维码过期
                    uiQRCodeTimeout();
                    break;
                default:
                    break;
            }
        }

        /**
         * 实例化微信扫码后登录的Bitmap
         * @param imgBuf 微信返回到二维码对应的imgBuf
         */
        private void generateBitmap(final byte[] imgBuf) {
            // Decoding and the per-pixel recolour run on a new thread, and the result returns
            // through mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 生成qrcode bitmap，长时间生成时，需要后台生成bitmap
                    if (imgBuf.length != 0) {
                        Bitmap qrcodeBitmap = BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.length);
                        Bitmap replacedBitmap = replaceBitmapColor(qrcodeBitmap, Color.WHITE, getResources().getColor(R.color.qrcodelayoutbg));
                        // replaceBitmapColor returns a separate copy, so the decoded source can be
                        // released here.
                        qrcodeBitmap.recycle();

                        Message msg = new Message();
                        msg.what = MSG_REQ_HANDLE_QR_FLAG;
                        msg.obj = replacedBitmap;
                        mHandler.sendMessage(msg);
                    }
                }
            }).start();
        }

        /**
         * 将微信返回的Bitmap中白色替换成对应颜色
         * @param bitmap 需要处理的bitmap
         * @param oldColor 原色
         * @param newColor 替换的颜色
         * @return 返回替换后的bitmap
         */
        private Bitmap replaceBitmapColor(Bitmap bitmap, int oldColor, int newColor) {
            // decodeByteArray yields an immutable bitmap and setPixel needs a mutable one, so the
            // code edits a mutable ARGB_8888 copy instead.
            Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            int width = newBitmap.getWidth();
            int height = newBitmap.getHeight();
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    //获取原图中的像素值
                    int color = newBitmap.getPixel(j, i);
                    // Only exact matches change. With Color.WHITE a pixel must be exactly
                    // 0xFFFFFFFF, so near-white edge pixels keep their value. A 400x400 image
                    // costs 160000 getPixel calls.
                    if (color == oldColor) {
                        newBitmap.setPixel(j, i, newColor);
                    }
                }
            }
            return newBitmap;
        }

        /**
         * 释放Bitmap
         */
        private void recycleBitmap() {
            // Guards against null and against recycling twice, then clears the field so a later
            // call does nothing.
            if (null != qrBitmap) {
                if (!qrBitmap.isRecycled()) {
                    qrBitmap.recycle();
                }
                qrBitmap = null;
            }
        }
    }
}
