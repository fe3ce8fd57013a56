/*
 * Shows a login QR code on a full-screen page and polls until the device gets bound to an account,
 * then reports the outcome through static callbacks. Each resume builds a login URL from the
 * bundle's product id and dsn, renders it on a worker thread, and sends a set-state request
 * through LoginProxy. Results come back through mBindingListener. Request 61 with binding state 1
 * starts a one-second Timer, and each tick posts a state-and-account query through mHandler. While
 * no openID exists, the binding state's changes redraw the QR code or show a scanned overlay. Once
 * an openID appears, polling stops and the activity finishes if a state listener is set.
 */
package com.tencent.ai.tvs.zxing.activity;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ai.tvs.BindingListener;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.comm.CommOpInfo;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.info.DeviceManager;
import com.tencent.ai.tvs.info.QQOpenInfoManager;
import com.tencent.ai.tvs.info.UserInfoManager;
import com.tencent.ai.tvs.info.WxInfoManager;
import com.tencent.ai.tvs.qrcode.QRCustomViewListener;
import com.tencent.ai.tvs.qrcode.QRStateListener;
import com.tencent.ai.tvs.ui.TVSToast;
import com.tencent.ai.tvs.zxing.util.DDQRCodeFontUICallback;
import com.tencent.ai.tvs.zxing.util.DingDangQRInfoManager;
import com.tencent.ai.tvs.zxing.util.QRKeyEventCallback;
import com.tencent.ai.tvs.zxing.util.ZXingUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import mimerel.smartService.R;

public class DDQRShowActivity extends AppCompatActivity {

    private static final String LOG_TAG = DDQRShowActivity.class.getSimpleName();

    /**
     * Values for Message.what that mHandler dispatches on. Worker threads and the Timer post these
     * codes instead of touching views or the proxy directly.
     */
    public static final int MSG_REQ_HANDLE_QRSTATE_FLAG = 0;
    public static final int MSG_REQ_HANDLE_QR_FLAG = 1;
    public static final int MSG_REQ_HANLDE_QR_SCANNED_FLAG = 2;
    public static final int MSG_REQ_HANLDE_SET_QR_STATE_FLAG = 3;

    private ProgressBar qrLoadingProgress;

    private TextView qrNumber1TextView;
    private TextView qrTitleTextView;
    private TextView qrHintTextView;

    private TextView qrNumber2TextView;
    private TextView qrTitle2TextView;
    private TextView qrHint2TextView;
    private TextView mCustomView;
    private TextView mRefreshView;

    private ImageView qrImageView;
    private TextView ddqrStateTextView;
    private ImageView ddqrStateImageView;
    private LinearLayout ddqrStateLayout;

    private String mProductId;
    private String mDSN;
    private String mURL;

    private LoginProxy mLoginProxy;
    private WxInfoManager mWXInfoManager;
    private QQOpenInfoManager mQQOpenInfoManager;
    private DeviceManager mDevMgr;

    /**
     * Set from DingDangQRInfoManager's shared qrStateMap on each poll, so it aliases that map
     * rather than keeping its own entries.
     */
    private HashMap<String, Integer> mQRStateMap;
    /**
     * Binding state from the previous poll. It is compared with mCurrQRState to detect a
     * transition. cancelGenerateQRState resets it to 0, so a restarted poll starts from state 0.
     */
    private int mPrevQRState;
    private int mCurrQRState;

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Read from the bundle's JSON in handleIntent. If no JSON is given, they stay true and "",
     * which keeps the account-conflict toast from ever showing.
     */
    private boolean mIsTokenValid = true;
    private String mPrevOpenID = "";
    /**
     * Created during activity construction on the main thread, so every case runs there. This
     * includes view updates and the proxy requests sent by the polling and set-state cases.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REQ_HANDLE_QR_FLAG: {
                    Bitmap qrBitmap = (Bitmap) msg.obj;
                    DDQRShowActivity.this.uiQRCodeGot(qrBitmap);
                    break;
                }
                case MSG_REQ_HANLDE_QR_SCANNED_FLAG: {
                    DDQRShowActivity.this.uiQRCodeScanned();
                    break;
                }
                case MSG_REQ_HANDLE_QRSTATE_FLAG: {
                    DDQRShowActivity.this.getQRCodeStateAndAcctInfo();
                    break;
                }
                case MSG_REQ_HANLDE_SET_QR_STATE_FLAG: {
                    DDQRShowActivity.this.setQRCodeState();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Renders mURL as a 412x412 QR bitmap off the UI thread and hands it to mHandler in msg.obj.
     * uiQRCodeGot then displays it.
     */
    private Runnable mQRRunnable = new Runnable() {
        public void run() {
            Log.v(LOG_TAG, "QRState----------Runnable start QR");
            Message m = new Message();
            m.what = MSG_REQ_HANDLE_QR_FLAG;
            m.obj = ZXingUtil.createQRImage(mURL, 412, 412);
            mHandler.sendMessage(m);
        }
    };

    /**
     * Does no work of its own on the worker thread. It only posts the scanned code so that
     * uiQRCodeScanned runs on the UI thread.
     */
    private Runnable mQRScannedRunnable = new Runnable() {
        public void run() {
            Message m = new Message();
            Log.v(LOG_TAG, "QRState----------Runnable start Scanned");
            m.what = MSG_REQ_HANLDE_QR_SCANNED_FLAG;
            mHandler.sendMessage(m);
        }
    };

    /**
     * Set by callers before the activity starts and read in onCreate, in the binding callbacks and
     * in dispatchKeyEvent. unregisterListener clears all four in onDestroy.
     */
    public static QRStateListener sStateListener;
    public static QRCustomViewListener sCustomViewListener;
    public static DDQRCodeFontUICallback sFontUICallback;
    public static QRKeyEventCallback sKeyEventCallback;
    public static boolean isTestEnv = false;

    /**
     * Receives the results of the proxy requests. Requests 61 and 62 are handled, and any other
     * request id is ignored.
     */
    private BindingListener mBindingListener = new BindingListener() {
        @Override
        public void onSuccess(int requestID, CommOpInfo commOpInfo) {
            Log.v(LOG_TAG, "BindingListener onSuccess type = " + requestID
                    + ", commOpInfo = " + commOpInfo);
            switch (requestID) {
                // Polling starts only if the shared map reports binding state 1 after this
                // success. Any other value leaves the page showing the QR code without polling.
                case 61: {
                    int qrState = DingDangQRInfoManager.getInstance().qrStateMap.get("binding");
                    if (1 == qrState) {
                        generateQRState();
                    }
                    break;
                }
                case 62: {
                    String openID = "";
                    ELoginPlatform platform = null;
                    // An idType other than 0 or 1 leaves openID empty and platform null, so the
                    // response is handled as not yet bound.
                    if (UserInfoManager.getInstance().idType == 0) {
                        openID = mWXInfoManager.openID;
                        platform = ELoginPlatform.WX;
                    } else if (UserInfoManager.getInstance().idType == 1) {
                        openID = mQQOpenInfoManager.openID;
                        platform = ELoginPlatform.QQOpen;
                    }
                    Log.v(LOG_TAG, "BindingListener onSuccess idType = " + UserInfoManager.getInstance().idType
                            + ", openID = " + openID);
                    // Handles transitions between polls. 0→1, 2→3 and 2→4 re-render the QR image,
                    // while 1→2 and 3→2 show the scanned overlay. Example: after a restart prev is
                    // 0, so a poll returning 1 re-renders and the next poll returning 2 shows the
                    // overlay. Other pairs, such as 1→1, change nothing on screen.
                    if (openID.equals("")) {  // 尚未绑定用户
                        mQRStateMap = DingDangQRInfoManager.getInstance().qrStateMap;
                        mCurrQRState = mQRStateMap.get("binding");
                        Log.v(LOG_TAG, "QRState----------Prev = " + mPrevQRState + ", Curr = " + mCurrQRState);
                        if (mPrevQRState == 0
                                && mCurrQRState == 1) {
                            DDQRShowActivity.this.generateBitmap(false);
                        } else if (mPrevQRState == 1
                                && mCurrQRState == 2) {
                            DDQRShowActivity.this.generateBitmap(true);
                        } else if (mPrevQRState == 2
                                && mCurrQRState == 3) {
                            DDQRShowActivity.this.generateBitmap(false);
                        } else if (mPrevQRState == 2
                                && mCurrQRState == 4) {
                            DDQRShowActivity.this.generateBitmap(false);
                        } else if (mPrevQRState == 3
                                && mCurrQRState == 2) {
                            DDQRShowActivity.this.generateBitmap(true);
                        }
                        // Updated even when no transition matched, so the next poll always
                        // compares with the latest state.
                        mPrevQRState = mCurrQRState;
                    } else {  // 已绑定用户
                        Log.v(LOG_TAG, "IsTokenValid = " + mIsTokenValid
                                + ", PrevOpenID = " + mPrevOpenID
                                + ", CurrOpenID = " + openID);
                        // The toast shows only when the caller passed isTokenValid false together
                        // with a non-empty prevOpenID that differs from the account now bound.
                        // Example: prev "a" and current "b" shows the toast, while prev "" never
                        // does.
                        if (!mIsTokenValid && !mPrevOpenID.equals("")
                                && !mPrevOpenID.equals(openID)) { // 与之前的账号不一致
                            TVSToast toast = TVSToast.makeText(DDQRShowActivity.this, getResources().getString(R.string.tvs_ddqr_conflict_text),
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 220);
                            toast.show();
                        }
                        // Polling stops before the listener is told. If no sStateListener is set,
                        // the activity stays open with polling stopped and does not finish.
                        cancelGenerateQRState();
                        if (null != sStateListener) {
                            sStateListener.onSuccess(platform, QRStateListener.DDQR_BINDING_TYPE, commOpInfo);
                            DDQRShowActivity.this.finish();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onError(int requestID, CommOpInfo commOpInfo) {
            Log.v(LOG_TAG, "onError type = " + requestID
                    + ", commOpInfo = " + commOpInfo);
            switch (requestID) {
                // On either request's failure, the page shows the error overlay with a retry,
                // stops polling and shows the error message if commOpInfo is present. The state
                // listener, if set, also gets the error.
                case 61:
                case 62: {
                    DDQRShowActivity.this.uiNetworkFail(requestID);
                    cancelGenerateQRState();
                    if (null != commOpInfo) {
                        TVSToast toast = TVSToast.makeText(DDQRShowActivity.this, commOpInfo.errMsg,
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 220);
                        toast.show();
                    }
                    //错误回调
                    if (null != sStateListener) {
                        sStateListener.onError(QRStateListener.DDQR_BINDING_TYPE, commOpInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(LOG_TAG, "DDQRShowActivity-----onCreate");
        super.onCreate(savedInstanceState);
        // Must come before setContentView in initViews, because Android rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTranslucentStatus();
        initViews();
        registerViewListeners();
    }

    @Override
    protected void onResume() {
        Log.v(LOG_TAG, "DDQRShowActivity-----onResume");
        super.onResume();
        // Runs on every resume and creates a new DeviceManager and state map. The bundle values
        // below are copied into that new manager each time.
        initProxy();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            this.mProductId = bundle.getString("pid");
            this.mDSN = bundle.getString("dsn");
            mDevMgr.productId = mProductId;
            mDevMgr.dsn = mDSN;
            handleIntent(bundle);
            if (isTestEnv) {
                // The test or production host is chosen by the static isTestEnv flag. productID
                // and dsn are concatenated as given, without URL encoding.
                this.mURL = "https://qr-test.example/qrcode/loginQR?" + "productID=" + mProductId + "&dsn=" + mDSN;
            } else {
                this.mURL = "https://qr.example/qrcode/loginQR?" + "productID=" + mProductId + "&dsn=" + mDSN;
            }
        }
        // The QR rendering and the set-state request run after the URL and device fields are
        // filled. Each resume redraws the code and re-arms the state, because onPause stopped
        // polling.
        generateBitmap(false);
        initQRCodeState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the Timer so no state requests are sent while the page is not in the foreground.
        cancelGenerateQRState();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The callback only observes the key event. Its result is ignored, and the event still
        // goes through normal dispatch.
        if (null != sKeyEventCallback) {
            sKeyEventCallback.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        Log.v(LOG_TAG, "DDQRShowActivity-----onDestroy");
        super.onDestroy();
        // Stops polling in case onPause did not already, then drops the static callbacks so a
        // later instance starts without this one's.
        cancelGenerateQRState();
        unregisterListener();
    }

    private void initProxy() {
        mLoginProxy = LoginProxy.getInstance("WX_APP_ID_PLACEHOLDER", "QQ_APP_ID_PLACEHOLDER", this);
        mLoginProxy.initNetEnv();
        mWXInfoManager = (WxInfoManager) mLoginProxy.getInfoManager(ELoginPlatform.WX);
        mQQOpenInfoManager = (QQOpenInfoManager) mLoginProxy.getInfoManager(ELoginPlatform.QQOpen);
        // The binding listener is registered on the proxy returned by getInstance. Proxy results
        // reach this activity only through it.
        mLoginProxy.setBindingListener(mBindingListener);
        mDevMgr = new DeviceManager();
        mQRStateMap = new HashMap<>();
    }

    private void initViews() {
        setContentView(R.layout.ddqr_show_layout);
        qrImageView = (ImageView) findViewById(R.id.ddqrimageview);
        ddqrStateLayout = (LinearLayout) findViewById(R.id.ddqrstatelayout);
        ddqrStateImageView = (ImageView) findViewById(R.id.ddqrstateimageview);
        ddqrStateTextView = (TextView) findViewById(R.id.ddqrstatetextview);
        qrNumber1TextView = (TextView) findViewById(R.id.ddqrnumber1);
        qrNumber2TextView = (TextView) findViewById(R.id.ddqrnumber2);
        qrTitleTextView = (TextView) findViewById(R.id.ddqrtitletextview);
        qrHintTextView = (TextView) findViewById(R.id.ddqrhinttextview);
        qrTitle2TextView = (TextView) findViewById(R.id.ddqrtitle2textview);
        qrHint2TextView = (TextView) findViewById(R.id.ddqrhint2textview);
        qrLoadingProgress = (ProgressBar) findViewById(R.id.ddqrLoading);
        mRefreshView = (TextView) findViewById(R.id.ddqrRefresh);
        mCustomView = (TextView) findViewById(R.id.ddqrcodeCustom);

        ColorStateList colorStateList = createColorStateList();
        mCustomView.setTextColor(colorStateList);
        mRefreshView.setTextColor(colorStateList);
    }

    private void setTranslucentStatus() {
        // The status-bar color API exists only from Lollipop on. On older versions only the
        // fullscreen flag set in onCreate applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void registerViewListeners() {
        // The custom button is configured only when sCustomViewListener is set at creation time.
        // Otherwise it keeps its layout defaults.
        if (null != mCustomView && null != sCustomViewListener) {
            int v = sCustomViewListener.customViewVisibility();
            mCustomView.setVisibility(v);
            mCustomView.setEnabled(sCustomViewListener.customViewEnabled());
            mCustomView.setText(sCustomViewListener.customViewText());
            mCustomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again because unregisterListener may clear the static field after
                    // the handler is attached.
                    if (sCustomViewListener != null) {
                        sCustomViewListener.customViewListener();
                    }
                }
            });
            mCustomView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (sCustomViewListener != null) {
                        sCustomViewListener.customViewLongClickListener();
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
        if (null != mRefreshView) {
            mRefreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        // Receives the nine text views so the caller can change their fonts or sizes after the
        // layout is inflated.
        if (null != sFontUICallback) {
            sFontUICallback.onFontChange(qrNumber1TextView, qrTitleTextView, qrHintTextView, qrNumber2TextView
                    , qrTitle2TextView, qrHint2TextView, ddqrStateTextView
                    , mCustomView, mRefreshView);
        }

    }

    /**
     * Nulls every static callback so they do not keep references past this activity.
     */
    private void unregisterListener() {
        if (null != sStateListener) {
            sStateListener = null;
        }
        if (null != sCustomViewListener) {
            sCustomViewListener = null;
        }
        if (null != sFontUICallback) {
            sFontUICallback = null;
        }
        if (null != sKeyEventCallback) {
            sKeyEventCallback = null;
        }
    }

    private void handleIntent(Bundle bundle) {
        // Expects a JSON string such as {"isTokenValid":false,"prevOpenID":"x"}. A null or empty
        // string leaves both fields unchanged.
        String jsonStr = bundle.getString("checkLoginIntentFlag");
        if (null != jsonStr && !jsonStr.equals("")) {
            Log.v(LOG_TAG, "DDQRShowActivity-----handleIntent jsonStr = " + jsonStr);
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // optBoolean returns false and optString returns "" when a key is absent. So a
                // JSON without isTokenValid still sets mIsTokenValid false.
                mIsTokenValid = jsonObject.optBoolean("isTokenValid");
                mPrevOpenID = jsonObject.optString("prevOpenID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取二维码状态和账号信息
     */
    private void getQRCodeStateAndAcctInfo() {
        // Sent once per Timer tick through mHandler. Its response is handled in mBindingListener.
        mLoginProxy.requestGetQRCodeStateAndAcctInfo(mDevMgr, "binding");
    }

    /**
     * 设置二维码状态
     */
    private void setQRCodeState() {
        // Sets the "binding" state to 1 for the current device fields. It runs from
        // initQRCodeState on resume and from the retry for request 61.
        mLoginProxy.requestSetQRCodeState(mDevMgr, "binding", 1);
    }

    /**
     * to TextView selector color
     *
     * @return ColorStateList
     */
    private ColorStateList createColorStateList() {
        int normal = ContextCompat.getColor(this, R.color.qrcodebtn_normal);
        int selected = ContextCompat.getColor(this, R.color.qrcodebtn_selected);
        // ColorStateList uses the first state set that matches. Pressed+enabled and
        // enabled+focused get selected, plain enabled gets normal, and disabled but focused or
        // window-focused gets selected. The empty last set matches everything else with normal.
        int[] colors = new int[]{selected, selected, normal, selected, selected, normal};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};
        return new ColorStateList(states, colors);
    }

    // 加载中
    private void uiInitOrRefresh() {
        qrImageView.setImageDrawable(getResources().getDrawable(R.drawable.qrload_ing));
        qrImageView.setAlpha(1.0f);
        qrLoadingProgress.setVisibility(View.VISIBLE);
        ddqrStateLayout.setVisibility(View.GONE);
    }

    // 网络异常或错误
    private void uiNetworkFail(final int type) {
        // Fades the QR code to almost invisible behind the failure overlay. The overlay itself
        // becomes the retry button for the request that failed.
        qrImageView.setAlpha(0.03f);
        qrLoadingProgress.setVisibility(View.GONE);
        ddqrStateImageView.setVisibility(View.VISIBLE);
        ddqrStateLayout.setVisibility(View.VISIBLE);
        ddqrStateImageView.setImageDrawable(getResources().getDrawable(R.drawable.ddqr_failed));
        ddqrStateTextView.setText(R.string.tvs_ddqr_state_neterror_text);
        ddqrStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 61 retries by re-sending the set-state request. Request 62 retries by
                // restarting the one-second polling.
                switch (type) {
                    case 61: // 重新设置二维码状态
                        initQRCodeState();
                        break;
                    case 62: // 重新查询账号状态
                        DDQRShowActivity.this.generateQRState();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 二维码获取
    private void uiQRCodeGot(Bitmap bitmap) {
        qrImageView.setImageBitmap(bitmap);
        qrImageView.setAlpha(1.0f);
        qrLoadingProgress.setVisibility(View.GONE);
        ddqrStateLayout.setVisibility(View.GONE);
    }

    // 二维码扫描
    private void uiQRCodeScanned() {
        // Keeps the current QR bitmap but fades it under the scanned overlay, so a later re-render
        // can show it again at full opacity.
        qrImageView.setAlpha(0.03f);
        qrLoadingProgress.setVisibility(View.GONE);
        ddqrStateLayout.setVisibility(View.VISIBLE);
        ddqrStateImageView.setImageDrawable(getResources().getDrawable(R.drawable.ddqr_scaned));
        ddqrStateTextView.setText(R.string.tvs_ddqr_state_scaned_text);
    }

    // 二维码过期
    private void uiQRCodeTimeout() {
        // Replaces the QR code with a failure image at full opacity and shows the overlay with the
        // network-error text.
        qrImageView.setImageDrawable(getResources().getDrawable(R.drawable.qrload_fail));
        qrImageView.setAlpha(1.0f);
        qrLoadingProgress.setVisibility(View.GONE);
        ddqrStateLayout.setVisibility(View.VISIBLE);
        ddqrStateImageView.setImageDrawable(getResources().getDrawable(R.drawable.ddqr_failed));
        ddqrStateTextView.setText(R.string.tvs_ddqr_state_neterror_text);
    }

    // 二维码取消
    private void uiQRCodeCancelled() {
        // Shows the same loading look as uiInitOrRefresh: the placeholder image, the spinner, and
        // the overlay hidden.
        qrImageView.setImageDrawable(getResources().getDrawable(R.drawable.qrload_ing));
        qrImageView.setAlpha(1.0f);
        qrLoadingProgress.setVisibility(View.VISIBLE);
        ddqrStateLayout.setVisibility(View.GONE);
    }

    /**
     * Each call starts a new thread, so rapid state changes can render more than once. Results are
     * applied in the order their messages reach mHandler.
     */
    private void generateBitmap(boolean isScanned) {
        if (isScanned) {
            new Thread(mQRScannedRunnable).start();
        } else {
            new Thread(mQRRunnable).start();
        }
    }

    /**
     * Cancels both the task and the Timer and nulls them, so calling it twice or before polling
     * starts is harmless.
     */
    public void cancelGenerateQRState() {
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        // Setting this to 0 makes the next polling run treat a first state of 1 as the 0→1
        // transition and re-render the QR code.
        mPrevQRState = 0;
    }

    /**
     * Cancels any earlier Timer first, so only one polling loop runs at a time.
     */
    public void generateQRState() {
        cancelGenerateQRState();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = MSG_REQ_HANDLE_QRSTATE_FLAG;
                mHandler.sendMessage(msg);
            }
        };
        // 每秒轮询一次二维码状态
        mTimer.schedule(mTimerTask, 0, 1000L);
    }

    /**
     * Posts to mHandler instead of calling setQRCodeState directly, so the request is always sent
     * from the handler's thread.
     */
    public void initQRCodeState() {
        Message msg = new Message();
        msg.what = MSG_REQ_HANLDE_SET_QR_STATE_FLAG;
        mHandler.sendMessage(msg);
    }

    /**
     * Works on a mutable ARGB_8888 copy and leaves the input bitmap untouched. It visits every
     * pixel row by row, which costs width*height getPixel calls, for example about 170,000 for a
     * 412x412 code.
     */
    private Bitmap replaceBitmapColor(Bitmap oldBitmap, int oldColor, int newColor) {
        Bitmap newBitmap = oldBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = newBitmap.getWidth();
        int height = newBitmap.getHeight();
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // Matches the full packed ARGB value exactly. For example, 0xFF000000 matches
                // Color.BLACK, but 0xFE000000, which differs only in alpha, does not.
                if (newBitmap.getPixel(j, i) == oldColor) {
                    newBitmap.setPixel(j, i, newColor);
                }
            }
        }
        return newBitmap;
    }
}
