/*
 * Shows a QR code built from a string that HomeCommand.inviteJoin returns for the current home,
 * and lets the user share it as an image. onCreate reads the home id and name from the intent,
 * fills the labels and starts the request. On success, createQRCode draws the code into
 * iv_share_qrcode on the UI thread. btn_share checks the storage-write permission and requests it
 * with code 1 if it is missing; share() then saves the displayed image and opens a send chooser.
 */
package com.belrovia.android.simpleroome.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.UIUtil;

public class HomeShareQRCodeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "HomeShareQRCodeActivity";
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 10001;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_share_home)
    TextView tv_share_home;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.iv_share_qrcode)
    ImageView iv_share_qrcode;
    @Bind(R.id.btn_share)
    Button btn_share;
    /**
     * Defaults to 0 when the launching intent has no homeId extra, and that 0 is passed to
     * inviteJoin unchanged.
     */
    private long mHomeId;
    private String homeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_share_qrcode);
        mHomeId = getIntent().getLongExtra("homeId", 0);
        homeName = getIntent().getStringExtra("homeName");
        initView();
        inviteJoin();
    }

    private void inviteJoin() {
        HomeCommand.inviteJoin(mHomeId, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> data) {
                // Encoding runs on whatever thread this callback uses; only the image update is
                // posted to the UI thread. initView is posted as well and reapplies the title, the
                // listener and the home name.
                createQRCode(data.data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                // On failure only the error text is shown. No image is set, and nothing retries
                // the request.
                super.onFailure(error);
                showToast(error);
            }
        });
    }

    private void initView() {
        tv_center.setText(R.string.home_qrcode_share_title);
        btn_share.setOnClickListener(this);
        tv_share_home.setText(homeName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                // Request code 1 is the one onRequestPermissionsResult matches. When the
                // permission is already held, sharing starts at once.
                if (ContextCompat.checkSelfPermission(ApplicationContext.get(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    //申请WRITE_EXTERNAL_STORAGE权限
                    ActivityCompat.requestPermissions((Activity) ApplicationContext.getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                } else {
                    share();
                }
                break;
            default:
                break;
        }
    }

    private void share() {
        // The drawing cache holds what the ImageView currently renders, so the shared image is the
        // QR code as displayed. If the cache yields null, nothing happens.
        iv_share_qrcode.setDrawingCacheEnabled(true);
        Bitmap bmp = iv_share_qrcode.getDrawingCache();
        if (bmp != null) {
            try {
                // insertImage stores the bitmap in the media store and returns its URI as a
                // string. A null return makes Uri.parse throw, and the catch below only prints the
                // stack trace.
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                        bmp, null, null));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.home_qrcode_share)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createQRCode(String data) {
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.home_qr_logo);
        // The QR side length is the screen width minus 120 dp, converted to pixels. For example, a
        // 1080-pixel screen at density 3 gives 1080 - 360 = 720 pixels.
        final Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(data, UIUtil.getScreenWidth(HomeShareQRCodeActivity.this) - BGAQRCodeUtil.dp2px(HomeShareQRCodeActivity.this, 120), Color.BLACK, logoBitmap);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null bitmap means encoding failed, and only then does the failure toast
                // appear.
                if (bitmap != null) {
                    iv_share_qrcode.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(HomeShareQRCodeActivity.this, getResources().getString(R.string.home_qrcode_create_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Matches the code passed by onClick and goes on to share() once the permission dialog
            // closes.
            case 1:
                share();
                break;
            default:
                break;
        }
    }
}
