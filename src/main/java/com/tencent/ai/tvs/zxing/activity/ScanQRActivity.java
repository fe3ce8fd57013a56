/*
 * Full-screen camera screen that scans a QR code and returns its text to the caller. The ZXingView
 * camera opens in onStart and closes in onStop. Scanning with the framing rectangle starts in
 * onResume, after this activity is set as the delegate, and onDestroy releases the view. A
 * successful scan vibrates, then finishes with RESULT_OK and the decoded text. A camera error, or
 * a failed probe on API 23 and below, shows a toast and finishes.
 */
package com.tencent.ai.tvs.zxing.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ai.tvs.ui.StatusBarCompat;
import com.tencent.ai.tvs.ui.TVSDialog;
import com.tencent.ai.tvs.ui.TVSToast;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import com.tencent.ai.tvs.zxing.qrscan.ZXingView;

import mimerel.smartService.R;

public class ScanQRActivity extends AppCompatActivity implements QRCodeView.Delegate{
    private static final String LOG_TAG = "ScanQRActivity";

    private ZXingView zXingView;
    private TextView mHintLinkView;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanqr_layout);
        compatImmersiveStatusBar();
        mHintLinkView = (TextView)findViewById(R.id.scanqr_hint_linkview);
        Toolbar toolbar = (Toolbar)findViewById(R.id.ddqrshowtoolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.dingdang_btn_close_holo_light);
        }
        // Applies only on API 19 exactly. It adds a translucent navigation bar to the translucent
        // status bar that compatImmersiveStatusBar already set for that level.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorWhite));
        zXingView = (ZXingView)findViewById(R.id.zxingview);

        mHintLinkView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                final TVSDialog tip = new TVSDialog(ScanQRActivity.this);
                tip.setTitle(getResources().getString(R.string.scanqr_hint_dialog_title));
                tip.setTip(getResources().getString(R.string.scanqr_hint_dialog_msg));
                tip.setButtonText(getResources().getString(R.string.scanqr_hint_dialog_btn));
                tip.setOneButtonListener(new TVSDialog.IOneButtonCallBack(){
                    @Override
                    public void onClick(){
                        tip.dismiss();
                    }
                });
                tip.show();
            }
        });
        // On API 23 and below, the camera is probed by opening it directly. Calling finish() from
        // onCreate makes the framework skip onStart and onResume and go to onDestroy; zXingView is
        // already bound by then.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
            if(!isCanmeraCanUse()){
                TVSToast.makeText(this, getResources().getString(R.string.tvs_scan_premission), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The delegate is set before scanning starts, so the first decode result has a receiver.
        zXingView.setDelegate(this);
        zXingView.startSpotAndShowRect();
    }

    /**
     * The toolbar close button and the back key leave with the same slide animations. Every menu
     * item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int itemId = item.getItemId();
        if(itemId == android.R.id.home){
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            finish();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onScanQRCodeSuccess(String result){
        Log.i(LOG_TAG, "result:" + result);
        vibrate();
        zXingView.startSpot();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the decoded text from the result Intent's extras under this key.
        bundle.putString("qr_scan_result", result);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError(){
        Log.e("devtag", "打开相机出错");
        Toast.makeText(this, getResources().getString(R.string.tvs_scan_premission), Toast.LENGTH_SHORT).show();
        // No setResult is made, so the caller receives RESULT_CANCELED with no data.
        finish();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // The camera is held only between onStart and onStop, so it is freed whenever the screen
        // is not visible.
        zXingView.startCamera();
    }

    @Override
    protected void onStop(){
        zXingView.stopCamera();
        super.onStop();
    }

    private void vibrate(){
        Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        // A 200 ms pulse signals a successful scan.
        vibrator.vibrate(200);
    }

    @Override
    protected void onDestroy(){
        // Releases the scanner view; this also runs when onCreate finished early.
        zXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // Stops the preview when the activity handles a configuration change itself.
        zXingView.stopCamera();
    }

    /**
     * Probes the camera by opening the default camera and writing its own parameters back. Any
     * exception yields false, including the one that follows when Camera.open returns null on a
     * device with no back-facing camera. The camera is always released so ZXingView can open it
     * later; if release fails, the error is printed and the earlier result kept.
     */
    private boolean isCanmeraCanUse(){
        boolean canUse = true;
        Camera camera = null;
        try{
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
        }catch(Exception e){
            canUse = false;
        }
        if(camera != null){
            try{

                camera.release();
            }catch(Exception e){
                e.printStackTrace();
                return canUse;
            }

        }
        return canUse;
    }

    /**
     * On API 21 and above, content is laid out behind a transparent status bar; on API 19 and 20 a
     * translucent one is used instead. On API 23 and above, the second setSystemUiVisibility
     * replaces the first flags, which drops LAYOUT_STABLE and requests dark status bar icons.
     */
    private void compatImmersiveStatusBar(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
