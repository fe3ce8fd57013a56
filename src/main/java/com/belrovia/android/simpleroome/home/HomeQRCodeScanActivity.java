/*
 * Scans a QR code from the camera or from a gallery image to join a home. Each decoded text goes
 * to scanSuccess, which takes a home id from it. It then opens settings for a home already in
 * RoomeConstants.mHomeModelList or starts an apply-to-join screen. A shared handler finishes the
 * activity after 30 s without a usable scan; scanSuccess and the album button cancel that timer,
 * and scanError sets it again. A join approved by the apply screen finishes this one with
 * RESULT_OK.
 */
package com.belrovia.android.simpleroome.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.HomeModel;
import com.belrovia.android.simpleroome.util.FileUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

/**
 * 主页扫码加入
 */
public class HomeQRCodeScanActivity extends BaseActivity implements View.OnClickListener, QRCodeView.Delegate {
    private static final String TAG = HomeQRCodeScanActivity.class.getSimpleName();
    /**
     * Request codes that tell the gallery pick apart from the apply-to-join screen in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 10001, REQUEST_CODE_APPLY_JOIN = 10002;
    @Bind(R.id.tv_center)
    TextView tv_center;

    @Bind(R.id.tv_right)
    TextView tv_right;

    @Bind(R.id.rl_right)
    RelativeLayout rl_right;

    @Bind(R.id.zxingview)
    QRCodeView mQRCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_qrcode_scan);
        initView();

        mQRCodeView.setDelegate(this);
        // From Android 6 the camera permission is granted at run time. Without it, the permission
        // is requested with code 1 and onCreate returns before the 30 s timeout is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(ApplicationContext.get(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) ApplicationContext.getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
                return;
            }
        }
        // Removing first leaves at most one pending timeout.
        timeHandler.removeCallbacks(runnable);
        timeHandler.postDelayed(runnable, 30 * 1000);
    }

    @Override
    protected void setStatusBarColor(int id) {
        // Ignores the passed id and always uses the fixed dark status bar color.
        super.setStatusBarColor(R.color.c_000000_80);
    }

    private void initView() {
        tv_center.setText(R.string.home_qrcode_scan);

        tv_right.setText(R.string.home_qrcode_album);
        rl_right.setVisibility(View.VISIBLE);
        rl_right.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera and scanning restart each time the screen becomes visible, matched by
        // stopCamera in onStop.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate();
        // Spotting is restarted before the result is checked, so an unusable code leaves the
        // scanner running.
        mQRCodeView.startSpot();
        scanSuccess(result);
    }

    private Handler timeHandler = new Handler();
    Runnable runnable = new Runnable() {

        @Override

        public void run() {
            // handler自带方法实现定时器
            finish();
        }

    };

    private void scanSuccess(String result) {
        timeHandler.removeCallbacks(runnable);
        long homeId;
        // Rejects null, empty or any text without the redirect path, so a failed gallery decode is
        // handled here too.
        if (TextUtils.isEmpty(result) || !result.contains("user/homeUser/redirect")) {
            scanError();
            return;
        }

        try {
            // The home id is the text after the last '=', so a result ending in "?homeId=42" gives
            // 42. With no '=', lastIndexOf is -1 and the whole text is parsed, which fails and
            // reports an error.
            homeId = Long.parseLong(result.substring(result.lastIndexOf("=") + 1, result.length()));
        } catch (Exception e) {
            scanError();
            return;
        }

        if (RoomeConstants.mHomeModelList != null) {
            for (HomeModel model : RoomeConstants.mHomeModelList) {
                // A home the user already belongs to opens its settings instead of a join request,
                // and this screen finishes with RESULT_OK.
                if (homeId == model.getId()) {
                    Intent intent = new Intent(this, HomeSetActivity.class);
                    intent.putExtra("from", 0);
                    intent.putExtra("id", homeId);
                    startActivityForResult(intent, 0);
                    finishAndsetResult();
                    return;
                }
            }
        }

        // Spotting stops while the apply screen is open; onActivityResult handles its reply.
        mQRCodeView.stopSpot();
        Intent intent = new Intent(this, HomeApplyJoinActivity.class);
        intent.putExtra("homeId", homeId);
        startActivityForResult(intent, REQUEST_CODE_APPLY_JOIN);
    }

    private void finishAndsetResult() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                timeHandler.removeCallbacks(runnable);
                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(pickIntent, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan rectangle is shown again on return from either screen.
        mQRCodeView.showScanRect();

        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            final String picturePath = FileUtil.getRealFilePath(this, data.getData());
            // Decoding the image file runs in the background, and onPostExecute hands the text
            // back to scanSuccess on the UI thread.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    return QRCodeDecoder.syncDecodeQRCode(picturePath);
                }

                @Override
                protected void onPostExecute(String result) {
                    scanSuccess(result);
                }
            }.execute();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_APPLY_JOIN) {
            finishAndsetResult();
        }
    }

    private void scanError() {
        // Posted to the UI thread because it shows a toast and touches the scanner view. It
        // restarts spotting and sets again the 30 s timeout that scanSuccess cancelled.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mQRCodeView.startSpot();
                UIUtil.showToast(HomeQRCodeScanActivity.this, getResources().getString(R.string.home_qrcode_error), Toast.LENGTH_SHORT);
                timeHandler.postDelayed(runnable, 30 * 1000);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers the camera request made in onCreate by starting the camera and scanning here,
        // since onStart may have run before the permission was granted.
        if (requestCode == 1) {
            mQRCodeView.startCamera();
            mQRCodeView.showScanRect();
            mQRCodeView.startSpot();
        }
    }
}
