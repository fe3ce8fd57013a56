/*
 * Shows a full-screen QR code that encodes a link built from the launching intent's pid and dsn
 * values and the current login's account type, app id and open id. Each onResume builds that link,
 * then renders it to a 512x512 bitmap on a worker thread, and mHandler brings the bitmap back to
 * the main thread for display. Static callbacks set by the caller before launch customise the text
 * views, the custom button and key handling, and onDestroy clears all of them. A broadcast
 * receiver, registered for the activity's lifetime, shows a toast for either of two actions.
 */
package com.tencent.ai.tvs.zxing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.tencent.ai.tvs.info.LoginInfoManager;
import com.tencent.ai.tvs.info.QQOpenInfoManager;
import com.tencent.ai.tvs.info.UserInfoManager;
import com.tencent.ai.tvs.info.WxInfoManager;
import com.tencent.ai.tvs.qrcode.QRCustomViewListener;
import com.tencent.ai.tvs.qrcode.QRStateListener;
import com.tencent.ai.tvs.ui.TVSToast;
import com.tencent.ai.tvs.zxing.util.DevRelationQRFontUICallback;
import com.tencent.ai.tvs.zxing.util.QRKeyEventCallback;
import com.tencent.ai.tvs.zxing.util.ZXingUtil;

import mimerel.smartService.R;

public class DevRelationQRShowActivity extends AppCompatActivity{
    private static final String LOG_TAG = "DevRelationQRShowActivity";
    
    /**
     * Link encoded into the QR code. onResume sets it only when the intent carries a bundle and
     * the login type is 0 or 1; otherwise it keeps its previous value, which is null on the first
     * resume.
     */
    private String mURL;

    private LinearLayout mDevrelationbackLayout;
    private LinearLayout qrBackView;
    private ImageView qrImageView;
    private ImageView qrScanedImageView;
    private TextView qrTitleView;
    private TextView qrHintTextView;
    private ProgressBar qrLoadingProgress;
    private TextView mRefreshView;
    private TextView mCustomView;

    /**
     * Created once by registerBroadRecv and unregistered in onDestroy.
     */
    private DRReceiver mDRReceiver;

    /**
     * Message code that mHandler treats as "bitmap ready"; msg.obj must hold the Bitmap.
     */
    public final static int MSG_REQ_HANDLE_QR_FLAG = 0;

    /**
     * Read each time onResume builds the link.
     */
    public static boolean isTestEnv = false;

    /**
     * Static hooks the caller sets before starting this activity; each is optional and
     * null-checked before use. Because they are static and onDestroy clears them, destroying any
     * instance removes them for every later or concurrent instance, so they must be set again
     * before each launch.
     */
    public static QRCustomViewListener sCustomViewListener;
    public static DevRelationQRFontUICallback sFontUICallback;
    public static QRKeyEventCallback sKeyEventCallback;
    public static QRStateListener sStateListener;
    
    /**
     * The handler is created on the thread that constructs the activity, the main thread, so
     * handleMessage and uiQRCodeGot run there and may touch views.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch(msg.what){
                case MSG_REQ_HANDLE_QR_FLAG:
                    Bitmap bmp = (Bitmap)msg.obj;
                    uiQRCodeGot(bmp);
                    break;
            }
        }
    };

    /**
     * A Thread object can be started only once, so onResume creates a new one each time; resuming
     * twice therefore renders the code twice on separate threads.
     */
    private Thread mQRThread;
    private Runnable mQRRunnable = new Runnable(){
        @Override
        public void run(){
            Log.v(LOG_TAG, "QRState----------Runnable start QR");
            Bitmap bitmap = null;
            Message msg = new Message();
            msg.what = MSG_REQ_HANDLE_QR_FLAG;
            // Rendering runs here, off the main thread. Whatever createQRImage returns, including
            // null, is posted to the handler unchanged.
            bitmap = ZXingUtil.createQRImage(mURL, 512, 512);
            msg.obj = bitmap;
            mHandler.sendMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        Log.v(LOG_TAG, "DevRelationQRShowActivity-----onCreate");
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which initViews calls, or the
        // framework throws; that is why the window setup runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTranslucentStatus();

        initViews();

        registerViewListeners();

        registerBroadRecv();
    }

    @Override
    protected void onResume(){
        Log.v(LOG_TAG, "DevRelationQRShowActivity-----onResume");
        super.onResume();
        Intent intent = getIntent();
        // The caller passes pid and dsn inside a nested Bundle under the key "bundle". Without it
        // mURL is left unchanged, but the QR thread still runs.
        Bundle bundle = intent.getBundleExtra("bundle");
        if(bundle != null){
            String pid = bundle.getString("pid");
            String dsn = bundle.getString("dsn");
            final String fixPlatform = "QQOpenId";
            final String wxPlatform = "WechatOpenId";
            String type = "";
            // Stays null when idType is neither 0 nor 1, which skips building the URL below.
            LoginInfoManager loginManager = null;
            // idType: 0 = WeChat login, 1 = QQ login
            if(UserInfoManager.getInstance().idType == 0){
                type = wxPlatform;
                loginManager = WxInfoManager.getInstance();
            }else if(UserInfoManager.getInstance().idType == 1){
                type = fixPlatform;
                loginManager = QQOpenInfoManager.getInstance();
            }
            // isTestEnv is a static flag, so it chooses the host for every instance in the
            // process. Only the host differs between the two isTestEnv branches.
            if(loginManager == null){
                Log.w(LOG_TAG, "Unsupported idType, URL not built");
            }else if(isTestEnv){
                mURL = "https://qr-test.vendor.example/qrcode/friendQR?productID=" + pid + "&dsn=" +
                        dsn + "&adminAcctType=" + type + "&adminAcctAppId=" +
                        loginManager.appId + "&adminAcctId=" + loginManager.openID;
            }else{
                mURL = "https://qr.vendor.example/qrcode/friendQR?productID=" + pid + "&dsn=" +
                        dsn + "&adminAcctType=" + type + "&adminAcctAppId=" +
                        loginManager.appId + "&adminAcctId=" + loginManager.openID;
            }
        }
        // Must follow the URL assignment above, because the runnable reads mURL only when it runs.
        mQRThread = new Thread(mQRRunnable);
        generateBitmap();
    }

    @Override
    protected void onDestroy() {
        Log.v(LOG_TAG, "DevRelationQRShowActivity-----onDestroy");
        super.onDestroy();
        // Leaves every static callback null, so none of them keeps a reference past this instance.
        unregisterListener();
        unregisterBroadRecv();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        if(sKeyEventCallback != null){
            sKeyEventCallback.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Binds the layout's views and gives both text buttons the same state-based colour list. It
     * must run after the window features are requested in onCreate.
     */
    private void initViews(){
        setContentView(R.layout.devrelationqr_show_layout);
        mDevrelationbackLayout = (LinearLayout)findViewById(R.id.devrelationbacklayout);
        qrBackView = (LinearLayout)findViewById(R.id.devrelationbackimg);
        qrImageView = (ImageView)findViewById(R.id.devrelationqrimageview);
        qrScanedImageView = (ImageView)findViewById(R.id.devrelationqrstateimageview);
        qrTitleView = (TextView)findViewById(R.id.devrelationtitle);
        qrHintTextView = (TextView)findViewById(R.id.devrelationhinttext);
        qrLoadingProgress = (ProgressBar)findViewById(R.id.devrelationqrLoading);
        mRefreshView = (TextView)findViewById(R.id.devrelationqrRefresh);
        mCustomView = (TextView)findViewById(R.id.devrelationqrcodeCustom);

        ColorStateList colorStateList = createColorStateList();
        mCustomView.setTextColor(colorStateList);
        mRefreshView.setTextColor(colorStateList);

        // Tapping the background area closes the screen.
        mDevrelationbackLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
    }

    /**
     * On API 21 and above, lets the window draw behind a transparent status bar; on older versions
     * it does nothing beyond the FLAG_FULLSCREEN set in onCreate.
     */
    private void setTranslucentStatus(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Applies the custom button's visibility, enabled state and text once, at creation, so later
     * changes in sCustomViewListener are not picked up. Clicks, however, call whichever listener
     * is current at that moment.
     */
    private void registerViewListeners(){
        if(mCustomView != null && sCustomViewListener != null){
            mCustomView.setVisibility(sCustomViewListener.customViewVisibility());
            mCustomView.setEnabled(sCustomViewListener.customViewEnabled());
            mCustomView.setText(sCustomViewListener.customViewText());
            mCustomView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    if(sCustomViewListener != null){
                        sCustomViewListener.customViewListener();
                    }
                }
            });

            mCustomView.setOnLongClickListener(new View.OnLongClickListener(){
                @Override
                public boolean onLongClick(View v){
                    if(sCustomViewListener != null){
                        sCustomViewListener.customViewLongClickListener();
                    }
                    // Returning true consumes the long press, so no click fires after it.
                    return true;
                }
            });

        }
        if(mRefreshView != null){
            mRefreshView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                }
            });
        }
        // Lets the caller restyle the title, hint and both buttons; mCustomView is passed even
        // when no custom view listener configured it.
        if(sFontUICallback != null){
            sFontUICallback.onFontChange(qrTitleView, qrHintTextView, mCustomView, mRefreshView);
        }
    }

    private void unregisterListener(){
        if(sStateListener != null){
            sStateListener = null;
        }
        if(sCustomViewListener != null){
            sCustomViewListener = null;
        }
        if(sFontUICallback != null){
            sFontUICallback = null;
        }
        if(sKeyEventCallback != null){
            sKeyEventCallback = null;
        }
    }

    /**
     * ColorStateList uses the first state set that matches, so order matters. An enabled view that
     * is neither pressed nor focused skips rows one and two and matches row three, giving normal.
     * A disabled view in a focused window matches row five, giving selected. The empty last row is
     * the fallback, normal.
     */
    private ColorStateList createColorStateList(){
        final int normal = ContextCompat.getColor(this, R.color.qrcodebtn_normal);
        final int selected = ContextCompat.getColor(this, R.color.qrcodebtn_selected);

        final int[] colors = new int[]{selected, selected, normal, selected, selected, normal};
        final int[][] states = new int[][]{new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_enabled, android.R.attr.state_focused},
                new int[]{android.R.attr.state_enabled},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_window_focused},
                new int[]{}};
        final ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * Runs on the main thread via mHandler. Shows the bitmap at full opacity and hides the loading
     * spinner and the scan-state overlay.
     */
    private void uiQRCodeGot(Bitmap bitmap){
        qrImageView.setImageBitmap(bitmap);
        qrImageView.setAlpha(1.0f);
        qrLoadingProgress.setVisibility(View.GONE);
        qrScanedImageView.setVisibility(View.GONE);
    }

    private void generateBitmap(){
        mQRThread.start();
    }

    /**
     * Returns a mutable ARGB_8888 copy in which every pixel exactly equal to oldColor, alpha
     * included, becomes newColor; the source bitmap is unchanged. It makes one getPixel call per
     * pixel, e.g. 262,144 calls for a 512x512 code.
     */
    private Bitmap replaceBitmapColor(Bitmap oldBit, int oldColor, int newColor){
        Bitmap newBitmap = oldBit.copy(Bitmap.Config.ARGB_8888, true);
        int width = newBitmap.getWidth();
        int height = newBitmap.getHeight();

        for(int i = 0; i < height; i++){
            for(int j = 0; j < width; j++){
                int color = newBitmap.getPixel(j, i);
                if(color == oldColor){
                    newBitmap.setPixel(j, i, newColor);
                }
            }
        }
        return newBitmap;
    }

    private void registerBroadRecv(){
        // The null check stops a second call from registering another receiver.
        if(mDRReceiver == null){
            mDRReceiver = new DRReceiver();
            IntentFilter recvFilter = new IntentFilter();
            recvFilter.addAction("broadcast_recv_addtype");
            recvFilter.addAction("broadcast_recv_deltype");
            registerReceiver(mDRReceiver, recvFilter);
        }
    }

    private void unregisterBroadRecv(){
        if(mDRReceiver != null){
            unregisterReceiver(mDRReceiver);
        }
    }

    /**
     * Inner class, so it can reach the activity for toasts and resources. Each of the two actions
     * shows a short toast, centred horizontally, with a y offset of 220.
     */
    class DRReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent){
            Log.v(LOG_TAG, "DRReceiver intent action = " + intent.getAction());
            if(intent.getAction().equals("broadcast_recv_addtype")){
                TVSToast toast = TVSToast.makeText(DevRelationQRShowActivity.this, getResources().getString(R.string.devrelation_addtype_toasttext), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 220);
                toast.show();
            }else if(intent.getAction().equals("broadcast_recv_deltype")){
                TVSToast toast = TVSToast.makeText(DevRelationQRShowActivity.this, getResources().getString(R.string.devrelation_deltype_toasttext), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 220);
                toast.show();
            }
        }
    }
}
