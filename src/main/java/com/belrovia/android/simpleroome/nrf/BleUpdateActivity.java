/*
 * Drives a firmware update for a BLE device. It downloads the update file on a background thread,
 * tells the connected device to get ready through BleConnectHelper, then runs a Nordic DFU
 * transfer to an address derived from the device MAC. Control passes through MyHandler messages:
 * message 1 after the download calls sendUpdate, and message 2 from the DFU listener shows the
 * result dialog. For type 3 the DFU start is scheduled straight after the command; other types
 * wait for a BleComEvent reply. The circle bar's progress is simulated up to 80 by a timer, then
 * real DFU percentages replace it.
 */
package com.belrovia.android.simpleroome.nrf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.nrf.service.DfuService;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;

import io.feeeei.circleseekbar.CircleSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * @describe 升级界面
 *
 */

public class BleUpdateActivity extends BaseNrfActivity {
    /**
     * These view fields are filled by BleUpdateActivity$$ViewBinder and must stay non-private for
     * it to reach them.
     */
    @Bind(R.id.csb_delay)
    CircleSeekBar csb_delay;
    @Bind(R.id.tv_progress)
    TextView tv_progress;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_1)
    TextView tv_1;
    /**
     * Device type taken from the "type" extra: 3, 5 and 8 pick distinct update commands in
     * sendUpdate, and 3 and 8 pick distinct DFU names in getDfuMac.
     */
    private int mType = 3;
    /**
     * Set by down_file from the URL's last segment and read again by startDfu, so startDfu relies
     * on the download having finished first.
     */
    private String filename;
    private MyHandler myHandler;
    private String url;
    private String path;
    private String mVersion;
    /**
     * Becomes true once real DFU progress passes 80; the timer runnable checks it so simulated
     * progress stops overwriting real values.
     */
    private boolean is80 = false;
    /**
     * Written as a side effect of getDfuMac and read by startDfu, so getDfuMac must run before
     * setDeviceName reads it.
     */
    private String dfuName;
    private String mMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ble_update);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rl_left.setVisibility(View.GONE);
        tv_center.setText(R.string.firmware_update);
        // Built on the main thread, so messages sent from the download thread are handled on the
        // main thread, where views may be touched.
        myHandler = new MyHandler();
        mMac = RoomeConstants.mMac;
        mType = getIntent().getIntExtra("type", 3);
        url = getIntent().getStringExtra("downLoadUrl");
        path = getIntent().getStringExtra("path");
        mVersion = getIntent().getStringExtra("version");
        System.out.println("存放地址=" + path);
        // Writing the download needs storage permission at run time from Android M on. If it is
        // missing, request code 1 is sent and onRequestPermissionsResult starts the download once
        // it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = (ContextCompat.checkSelfPermission(ApplicationContext.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                ActivityCompat.requestPermissions((Activity) ApplicationContext.getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                // Returning here also skips the quit-button setup below, so on this path the right
                // button keeps its layout defaults.
                return;
            } else {
                startDownload();
            }
        } else {
            startDownload();
        }
        rl_right.setVisibility(View.VISIBLE);
        tv_right.setText(getResources().getString(R.string.quit));
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showQuitDialog();
            }
        });
    }

    /**
     * Confirming quit dismisses the dialog, opens MainActivity and finishes this screen. It does
     * not stop a running download or DFU.
     */
    private void showQuitDialog() {
        final TipDialog tipdialog = new TipDialog(this);
        tipdialog.setmTitle(getResources().getString(R.string.quit_update));
        tipdialog.setmTipStr(getResources().getString(R.string.quit_update_tip));
        tipdialog.setLeftColor(R.color.c_333333);
        tipdialog.setRightColor(R.color.c_333333);
        tipdialog.setmBottomRightStr(getResources().getString(R.string.quit));
        tipdialog.setmRightListener(new View.OnClickListener(){
            public void onClick(View v)
            {
                tipdialog.dismiss();
                Intent intent = new Intent(BleUpdateActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        tipdialog.show();
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // The network read runs off the main thread. An IOException is reported through showToast,
        // and no handler message is sent, so the update stops there.
        Thread downloadThread = new Thread() {
            @Override
            public void run() {
                try {
                    down_file(url, path);
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.get_file_read_write));
                }
            }
        };
        downloadThread.start();
    }

    /**
     * 发送启动更新命令
     */
    private void sendUpdate() {
        // mVersion must be "major.minor.patch". For example, "2.1.7" gives major 2, minor 1 and
        // patch 7. Fewer parts or non-numeric parts throw here.
        tv_1.setText(getResources().getString(R.string.update_zip_connect));
        String[] arr = mVersion.split("\\.");
        int major = Integer.parseInt(arr[0]);
        int minor = Integer.parseInt(arr[1]);
        int patch = Integer.parseInt(arr[2]);
        // A type other than 3, 5 or 8 sends nothing and schedules no DFU.
        switch (mType) {
            case 8:
                int keySize8 = getIntent().getIntExtra("keySize", 3);
                // For type 8 the keySize extra is offset by 160. The default keySize of 3
                // therefore sends 163.
                BleConnectHelper.getInstance().SendStr(BleCommand.getUpdateCom(true, 0, 0x01, 0x04, keySize8 + 160, major, minor, patch, 3));
                break;
            case 5:
                int keySize5 = getIntent().getIntExtra("keySize", 3);
                // The patch is bumped by one when VersionUtil.getVersionControlFromString returns
                // false for this version against "3.0.0".
                if (VersionUtil.getVersionControlFromString(mVersion, "3.0.0")) {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getUpdateCom(true, 0, 0x01, 0x04, keySize5, major, minor, patch, 3));
                } else {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getUpdateCom(true, 0, 0x01, 0x04, keySize5, major, minor, patch + 1, 3));
                }
                break;
            case 3:
                // subcat is split at index 2. "0A12" gives "0A" and "12", each passed through
                // StringUtil.getIntfroHex. A subcat shorter than two characters throws.
                String cat = getIntent().getStringExtra("subcat");
                BleConnectHelper.getInstance().SendStr(BleCommand.getUpdateCom(true, 0, 0x01, StringUtil.getIntfroHex(cat.substring(0, 2))
                        , StringUtil.getIntfroHex(cat.substring(2)), major, minor, patch, 3));
                // Only type 3 schedules DFU here. Types 5 and 8 wait for a BleComEvent with id
                // "ff" in onEvent.
                startDfuDelay();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Listener registration follows the visible lifetime, so DFU callbacks that arrive while
        // paused are not delivered here.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
        super.onResume();
    }

    @Override
    protected void onPause() {
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
        super.onPause();
    }

    /**
     * 发送蓝牙升级命令后10秒dfu
     */
    private void startDfuDelay() {
        // The fake progress and the DFU start line up: 80 timer steps of 125 ms take 10 000 ms,
        // the same delay as startDfu.
        startTimer();
        // RoomeConstants.ISDFU is raised for 60 seconds from scheduling, whether or not the DFU
        // has finished by then.
        RoomeConstants.ISDFU = true;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startDfu();
            }
        }, 10000);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                RoomeConstants.ISDFU = false;
            }
        }, 60000);
    }

    /**
     * Derives the DFU target address by adding one to the 48-bit MAC, carrying through octets that
     * are FF. For example, "C0:11:22:33:44:FF" becomes "C0:11:22:33:45:00". Every octet after the
     * last non-FF one turns to "00", and an all-FF address wraps to all zeros. How the incremented
     * octet is written depends on StringUtil.getHexadecimal. The name is built from octets 4 and 5
     * before the increment. mac must have six colon-separated parts.
     */
    private String getDfuMac(String mac) {
        String[] res = mac.split(":");
        if (mType == 3) {
            dfuName = "RLM-" + StringUtil.getLowercaseHexadecimal(StringUtil.getIntfroHex(res[4]))
                    + StringUtil.getLowercaseHexadecimal(StringUtil.getIntfroHex(res[5]));
        } else if (mType == 8) {
            dfuName = "RSA-" + StringUtil.getLowercaseHexadecimal(StringUtil.getIntfroHex(res[4]))
                    + StringUtil.getLowercaseHexadecimal(StringUtil.getIntfroHex(res[5]));
        } else {
            dfuName = "DfuTarg";
        }
        //oad  Mac + 1
        if (res[5].equals("FF") || res[5].equals("ff")) {
            res[5] = "00";
            if (res[4].endsWith("FF") || res[4].endsWith("ff")) {
                res[4] = "00";
                if (res[3].endsWith("FF") || res[3].endsWith("ff")) {
                    res[3] = "00";
                    if (res[2].endsWith("FF") || res[2].endsWith("ff")) {
                        res[2] = "00";
                        if (res[1].endsWith("FF") || res[1].endsWith("ff")) {
                            res[1] = "00";
                            if (res[0].endsWith("FF") || res[0].endsWith("ff")) {
                                res[0] = "00";
                            } else {
                                res[0] = StringUtil.getHexadecimal(StringUtil.getIntfroHex(res[0]) + 1);
                            }
                        } else {
                            res[1] = StringUtil.getHexadecimal(StringUtil.getIntfroHex(res[1]) + 1);
                        }
                    } else {
                        res[2] = StringUtil.getHexadecimal(StringUtil.getIntfroHex(res[2]) + 1);
                    }
                } else {
                    res[3] = StringUtil.getHexadecimal(StringUtil.getIntfroHex(res[3]) + 1);
                }
            } else {
                res[4] = StringUtil.getHexadecimal(StringUtil.getIntfroHex(res[4]) + 1);
            }
        } else {
            res[5] = StringUtil.getHexadecimal(StringUtil.getIntfroHex(res[5]) + 1);
        }
        return res[0] + ":" + res[1] + ":" + res[2] + ":" + res[3] + ":" + res[4] + ":" + res[5];
    }

    /**
     * event.mId "ff" with event.mType 0 closes the screen. For type 3, any other event restarts
     * scanning with no new DFU, since one was already scheduled in sendUpdate. For other types,
     * only an "ff" event restarts scanning and schedules the DFU.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        if (event.mId.equals("ff") && event.mType == 0) {
            finish();
        } else if (mType == 3) {
            BleConnectHelper.getInstance().disConnect();
            BleConnectHelper.getInstance().setType(mType);
            BleConnectHelper.getInstance().scanLeDevice(true);
        } else {
            System.out.println("接收");
            if (event.mId.equals("ff")) {
                BleConnectHelper.getInstance().disConnect();
                BleConnectHelper.getInstance().setType(mType);
                BleConnectHelper.getInstance().scanLeDevice(true);
                startDfuDelay();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy matches the guarded register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 文件下载
     *
     * @param downloadUrl
     * @param savePathStr
     * @throws IOException
     */
    public void down_file(String downloadUrl, String savePathStr) throws IOException {
        // 下载路径如果不存在，则创建
        //获得文件名
        filename = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        System.out.println("文件名" + filename);
        URL url = new URL(downloadUrl);
        URLConnection conn = url.openConnection();
        conn.connect();
        InputStream inputStream = conn.getInputStream();
        if (inputStream == null) {
            throw new RuntimeException("stream is null");
        }
        File pathfile = new File(savePathStr);
        File saveFile = new File(savePathStr + filename);
        if (!pathfile.exists()) {
            pathfile.mkdirs();
        }
        if (!saveFile.exists()) {
            // 创建文件
            saveFile.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(savePathStr + filename);
        byte buf[] = new byte[1024];
        int len ;
        // 写入到文件中
        while ((len = inputStream.read(buf)) != -1) {
            fos.write(buf, 0, len);
        }
        // 关闭数据流
        try {
            fos.close();
        } catch (Exception e) {
            Log.e("tag", "error: " + e.getMessage(), e);
        }
        try {
            inputStream.close();
        } catch (Exception e) {
            Log.e("tag", "error: " + e.getMessage(), e);
        }
        System.out.println("下载完成");
        Message message = new Message();
        message.what = 1;
        myHandler.sendMessage(message);
    }

    /**
     * 开始dfu升级
     */
    private void startDfu() {
        System.out.println("测试升级MAC=" + mMac);
        System.out.println("测试升级MAC=" + getDfuMac(mMac));
        final DfuServiceInitiator starter = new DfuServiceInitiator(getDfuMac(mMac))
                .setDeviceName(dfuName)
                .setDisableNotification(true);
        // Points at the same file down_file wrote, built from path and filename.
        starter.setZip(path + "" + filename);
        starter.start(this, DfuService.class);
    }

    /**
     * Only processing start, progress, completion, abort and error affect the screen; the other
     * callbacks only log. Completion sends message 2 with obj 0. Abort and error send message 2
     * with obj 1.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            Log.i("dfu","onDeviceConnecting");
        }

        @Override
        public void onDeviceConnected(final String deviceAddress) {
            Log.i("dfu","onDeviceConnected");
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            Log.i("dfu","onDfuProcessStarting");
        }

        @Override
        public void onDfuProcessStarted(final String deviceAddress) {
            Log.i("dfu","onDfuProcessStarted");
            tv_1.setText(getResources().getString(R.string.update_zip_ing));
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            Log.i("dfu","onEnablingDfuMode");
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent,
                                      final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            Log.i("dfu","onProgressChanged" + percent);
            System.out.println(getResources().getString(R.string.upgraded) + percent);
            // Percentages of 80 or below are ignored, because the simulated timer covers 0 to 80.
            // Setting is80 stops that timer from taking over again.
            if (percent > 80) {
                is80 = true;
                csb_delay.setCurProcess(percent);
                tv_progress.setText("" + percent);
            }
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            Log.i("dfu","onFirmwareValidating");
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            Log.i("dfu","onDeviceDisconnecting");
        }

        @Override
        public void onDeviceDisconnected(final String deviceAddress) {
            Log.i("dfu","onDeviceDisconnected");
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            Log.i("dfu","onDfuCompleted");
            Message message = new Message();
            message.what = 2;
            message.obj = 0;
            myHandler.sendMessage(message);
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            Log.i("dfu","onDfuAborted");
            Message message = new Message();
            message.what = 2;
            message.obj = 1;
            myHandler.sendMessage(message);
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            Log.i("dfu","onError");
            Message mes = new Message();
            mes.what = 2;
            mes.obj = 1;
            myHandler.sendMessage(mes);
        }
    };

    /**
     * 消息类型 1，下载完成。启动升级 2.蓝牙升级完成
     */
    class MyHandler extends android.os.Handler {
        public MyHandler() {
        }

        /**
         * Message 1 means the download finished. Message 2 means the DFU ended, with obj 0 for
         * success and 1 for abort or error, and it shows a dialog whose two buttons both return to
         * MainActivity.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    sendUpdate();
                    break;
                case 2:
                    String title = "";
                    String mess = "";
                    // msg.obj must be an Integer; both senders box 0 or 1.
                    if ((Integer) msg.obj == 0) {
                        title = getResources().getString(R.string.update_success);
                        mess = getResources().getString(R.string.ble_update_success);
                    } else {
                        title = getResources().getString(R.string.update_error);
                        mess = getResources().getString(R.string.ble_update_error);
                    }
                    final TipDialog tip_dialog = new TipDialog(BleUpdateActivity.this);
                    tip_dialog.setmTitle(title);
                    tip_dialog.setmTipStr(mess);
                    View.OnClickListener listener1 = new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            tip_dialog.dismiss();
                            Intent intent = new Intent(BleUpdateActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    };
                    tip_dialog.setmLeftListener(listener1);
                    tip_dialog.setmRightListener(listener1);
                    // Touching outside cannot dismiss the result dialog, so the user must leave
                    // through a button.
                    tip_dialog.setCanceledOnTouchOutside(false);
                    tip_dialog.show();
                    break;
            }

        }

    }

    private Handler timeHandler = new Handler();
    private int timedProgress = 0;

    /**
     * Each run adds 1 and reschedules itself after 125 ms. It stops at 80 or once is80 is set, so
     * it never passes real progress.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            if (timedProgress < 80 && !is80) {
                timedProgress = timedProgress + 1;
                csb_delay.setCurProcess(timedProgress);
                tv_progress.setText("" + timedProgress);
                timeHandler.postDelayed(this, 125);
            }
        }
    };

    /**
     * 开始计时，每125毫秒更新一次
     */
    private void startTimer() {
        // Removing pending callbacks first means a second startDfuDelay restarts the count from 0
        // instead of running two chains at double speed.
        timedProgress = 0;
        timeHandler.removeCallbacks(runnable);
        timeHandler.postDelayed(runnable, 125);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the request in onCreate. Only the first result is checked, since
        // only one permission is asked for.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            } else {
                showToast(getResources().getString(R.string.get_file_read_write));
            }
        }
    }
}
