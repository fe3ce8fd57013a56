/*
 * Downloads a firmware file from the URL passed in the intent, then pushes it to the device at
 * RoomeConstants.mMac over Bluetooth and shows the progress on a circular seek bar and a text
 * field. Download runs on a background thread and hands off to MyHandler on the main thread. From
 * there the file is registered with the DFU config, the device is connected, and the DfuHelper
 * callbacks drive the rest: prepared or target-info events reload the image, choose a work mode,
 * choose the file content and start the OTA. Process-state and progress events advance the bar,
 * and MyHandler's message 2 shows the final success or failure dialog.
 */
package com.belrovia.android.simpleroome.nrf;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.dfu.DfuConstants;
import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.core.BluetoothInputDeviceManager;
import com.realsil.sdk.dfu.image.BinFactory;
import com.realsil.sdk.dfu.image.ImageValidateManager;
import com.realsil.sdk.dfu.model.BinInfo;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.FileTypeInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.OtaModeInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.DfuHelper;
import com.realsil.sdk.dfu.utils.DfuUtils;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.TMDfuSettingsHelper;

import io.feeeei.circleseekbar.CircleSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class NrfTMUpdateActivity extends BaseDfuActivity {
    @Bind(R.id.csb_delay)
    CircleSeekBar csb_delay;
    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_progress)
    TextView tv_progress;
    @Bind(R.id.tv_right)
    TextView tv_right;

    /**
     * Copied from RoomeConstants.mMac in onCreate; used both as the DfuConfig address and as the
     * device passed to connectDevice.
     */
    private String mMac;
    /**
     * path is a directory prefix joined to filename by plain string concatenation, so it must
     * already end with a separator; filename is set by down_file.
     */
    private String filename, url, path, mVersion;
    private int mType = 11;
    private boolean is80 = false;
    /**
     * Starts at 85 because that is the most onProgressChanged can report (5 + 0.8 × 100 = 85), so
     * the timer carries on from the end of the transfer range.
     */
    private int timedProgress = 85;
    private Handler timeHandler = new Handler();
    /**
     * Adds one percent every 1200 ms while the ring is below 100 and timedProgress is below 99,
     * and stops rescheduling at 99; from 85 that takes 14 ticks, about 16.8 s. Reaching 100 on
     * completion also stops it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (csb_delay.getCurProcess() != 100) {
                if (timedProgress < 99) {
                    timedProgress++;
                    setProgressChanged(timedProgress);
                    timeHandler.postDelayed(this, 1200);
                }
            }
        }
    };
    /**
     * Created in onCreate; what=1 means the download finished, what=2 means the final result, with
     * obj 0 for success and 1 for failure.
     */
    private MyHandler myHandler;
    private BinInfo mBinInfo;
    private OtaDeviceInfo mOtaDeviceInfo;
    private int mProcessState;
    /**
     * Reacts to a failed OTA start and to target-info changes; a change re-selects the work mode
     * only when no OTA is running and device info is known.
     */
    private final Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OTA_START_FAILED:
                    // Clearing the flag lets a later target-info change start mode selection
                    // again.
                    isOtaRunning = false;
                    break;
                case MSG_TARGET_INFO_CHANGED:
                    if (!isOtaRunning) {
                        if (mOtaDeviceInfo != null) {
                            selectWorkMode(true);
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Registered once in getDfuHelper and removed in onDestroy; its events drive image loading,
     * mode selection and progress.
     */
    private final DfuHelper.DfuHelperCallback mDfuHelperCallback = new DfuHelper.DfuHelperCallback() {
        @Override
        public void onStateChanged(int state) {
            super.onStateChanged(state);
            // A fresh DfuConfig loses the file path, so it is set again here; mBinInfo is cleared
            // so refresh reloads the image against the new device info.
            if (state == DfuHelper.STATE_PREPARED) {
                cancelProgressBar();
                mOtaDeviceInfo = mDfuHelper.getOtaDeviceInfo();
                mDfuConfig = new DfuConfig();
                getDfuConfig().setFilePath(mFilePath);
                mBinInfo = null;
                setWorkMode();
            } else if (state == DfuHelper.STATE_DISCONNECTED) {
                // A disconnect while an OTA is running is ignored here; the outcome then arrives
                // through onError or the process-state callback.
                if (!isOtaRunning) {
                    mOtaDeviceInfo = null;
                    getDfuConfig().setFilePath(mFilePath);
                    mBinInfo = null;
                    setWorkMode();
                }

            }
        }

        @Override
        public void onTargetInfoChanged(OtaDeviceInfo targetInfo) {
            super.onTargetInfoChanged(targetInfo);
            cancelProgressBar();
            // Same reload sequence as the prepared state, using the info handed in rather than
            // asking the helper.
            mOtaDeviceInfo = targetInfo;
            mDfuConfig = new DfuConfig();
            mBinInfo = null;
            getDfuConfig().setFilePath(mFilePath);
            setWorkMode();
        }


        @Override
        public void onError(int type, int errorCode) {
            try {
                cancelProgressBar();
                if (type == DfuHelper.ERROR_TYPE_CONNECTION) {
                    @SuppressLint({"StringFormatInvalid", "LocalSuppress"})
                    String message = String.format(getString(R.string.rtk_dfu_toast_connection_error_message),
                            mDfuHelper.parseConnectionErrorCode(errorCode));
                    showToast(message);
                } else {
                    String message = mDfuHelper.parseErrorCode(errorCode);
                    showToast(message);
                }
                // Device info is dropped only when the failure hit a running OTA, so the next
                // attempt starts from fresh target info.
                if (isOtaRunning) {
                    mOtaDeviceInfo = null;

                }
                isOtaRunning = false;
                Log.i("dfu", "onError");
                // what=2 with obj=1 makes MyHandler show the failure dialog.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = 1;
                myHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                com.realsil.sdk.core.logger.ZLogger.e(e.toString());
            }
        }

        public void onProcessStateChanged(int state, Throughput throughput) {
            super.onProcessStateChanged(state, throughput);
            cancelProgressBar();
            mProcessState = state;
            Log.e("djp", "--state----  " + state + "  " + getString(DfuConstants.getStateResId(state)));
            // Maps state codes to UI steps: 257 sets 3, 261 sets 4, 267 starts the slow timer, 266
            // calls showActiveImageDialog, and 268 clears state and reports the end result.
            switch (state) {
                case 257:
                    setProgressChanged(3);
                    break;
                case 261:
                    setProgressChanged(4);
                    break;
                case 267:
                    startTimer();
                    break;
                case 266:
                    showActiveImageDialog();
                    break;
                case 268:
                    StringBuilder sb = new StringBuilder();
                    isOtaRunning = false;
                    // The path is cleared so any later refresh finds it empty and leaves mBinInfo
                    // null.
                    mBinInfo = null;
                    mFilePath = null;
                    getDfuConfig().setFilePath(null);
                    // For icType 0x04, refresh(10) runs with the path already null, so it only
                    // clears mBinInfo; it then shows the upload-success dialog instead of posting
                    // the result message.
                    if (mOtaDeviceInfo != null && mOtaDeviceInfo.icType == 0x04) {
                        mOtaDeviceInfo = null;
                        refresh(10);
                        showUploadSuccessDialog();
                    } else {
                        mOtaDeviceInfo = null;
                        Log.e("djp", "----isDfuBankLinkEnabled：  " + TMDfuSettingsHelper.getInstance().isDfuBankLinkEnabled());
                        setProgressChanged(100);
                        onDfuCompleted();
                    }
                    break;
                default:
                    break;
            }
        }

        public void onProgressChanged(DfuProgressInfo dfuProgressInfo) {
            super.onProgressChanged(dfuProgressInfo);
            if (dfuProgressInfo != null) {
                // Maps 0–100 onto 5–85. For example, 50 gives 5 + 40 = 45, and 33 gives 5 + (int)
                // 26.4 = 31 because the cast truncates.
                setProgressChanged(5 + (int) (0.8 * dfuProgressInfo.getProgress()));
            }
        }

    };
    String mFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ble_update);
        rl_left.setVisibility(View.GONE);
        tv_center.setText(R.string.firmware_update);

        myHandler = new MyHandler();
        mMac = RoomeConstants.mMac;
        // Falls back to 11 when the intent carries no "type" extra.
        mType = getIntent().getIntExtra("type", 11);
        url = getIntent().getStringExtra("downLoadUrl");
        path = getIntent().getStringExtra("path");
        mVersion = getIntent().getStringExtra("version");
        System.out.println("存放地址=" + path);
        // Runtime permission applies only from API 23. If it is missing, request code 1 is used
        // and the download waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            //查看是否有读写权限
            if (ContextCompat.checkSelfPermission(ApplicationContext.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                ActivityCompat.requestPermissions(((Activity) ApplicationContext.getActivity()), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                //说明已经获取到读写权限
                startDownload();
            }

        } else {
            //说明已经获取到读写权限直接写入SD卡
            startDownload();
        }

    }

    /**
     * Quitting leaves the update unfinished and returns to MainActivity; finish() follows
     * startActivity so this screen is removed from the back stack.
     */
    private void showQuitDialog() {
        TipDialog tipdialog = new TipDialog(this);
        tipdialog.setmTitle(getResources().getString(R.string.quit_update));
        tipdialog.setmTipStr(getResources().getString(R.string.quit_update_tip));
        tipdialog.setLeftColor(R.color.c_333333);
        tipdialog.setRightColor(R.color.c_333333);
        tipdialog.setmBottomRightStr(getResources().getString(R.string.quit));
        tipdialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipdialog.dismiss();
                //没有更新成功就退出跳转到首页
                Intent intent = new Intent(NrfTMUpdateActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });
        tipdialog.show();
    }


    /**
     * Shows the quit button, runs the base initialize(), sets progress 1, then downloads on a new
     * thread because network I/O is not allowed on the main thread. An IOException only shows a
     * toast, and the bar stays at 1.
     */
    private void startDownload() {
        rl_right.setVisibility(View.VISIBLE);
        tv_right.setText(getResources().getString(R.string.quit));
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuitDialog();
            }
        });

        initialize();
        setProgressChanged(1);
        //开始下载
        new Thread() {
            @Override
            public void run() {
                try {
                    down_file(url, path);
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.get_file_read_write));
                }


            }
        }.start();
    }

    /**
     * Runs on the main thread through MyHandler after the download: sets progress 2, registers the
     * downloaded file, then starts connecting.
     */
    private void sendUpdate() {
        setProgressChanged(2);
        tv_1.setText(getResources().getString(R.string.update_zip_connect));
        onFileLoadedSuccess();
        startDfuDelay();

    }

    protected void onDfuStart() {
        tv_1.setText(getResources().getString(R.string.update_zip_ing));
    }

    @Override
    public void updateError(String errorStr) {

    }


    @Override
    public int getMaxTime() {
        return 0;
    }


    @Override
    public void startUpgrade() {

    }

    @Override
    public void updateSuccess() {

    }

    /**
     * Ring and label always show the same value: 1 download, 2 connect, 3–4 early states, 5–85
     * transfer, 85–99 timer, 100 done.
     */
    public void setProgressChanged(int progress) {
        Log.i("dfu", "setProgressChanged" + progress);
        System.out.println(getResources().getString(R.string.upgraded) + progress);
        csb_delay.setCurProcess(progress);
        tv_progress.setText("" + progress);
    }

    /**
     * obj 0 selects the success texts in MyHandler.
     */
    public void onDfuCompleted() {
        Log.i("dfu", "onDfuCompleted");
        Message msg = new Message();
        msg.what = 2;
        msg.obj = 0;
        myHandler.sendMessage(msg);
    }

    /**
     * obj 1 selects the failure texts, the same message onError sends.
     */
    public void onDfuAborted(String error) {
        Log.i("dfu", "onDfuAborted");
        Message msg = new Message();
        msg.what = 2;
        msg.obj = 1;
        myHandler.sendMessage(msg);

    }

    /**
     * 开始升级，并在60秒内标记为正在升级
     */
    private void startDfuDelay() {
        // ISDFU stays true for a fixed 60 s from the start, whether the update finishes or fails
        // sooner.
        RoomeConstants.ISDFU = true;
        startDfu();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RoomeConstants.ISDFU = false;
            }
        }, 60000);
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    sendUpdate();
                    break;
                case 2:
                    String _title = "";
                    String _tipStr = "";
                    // Any obj other than 0 shows the error title and text.
                    if ((Integer) msg.obj == 0) {
                        _title = getResources().getString(R.string.update_success);
                        _tipStr = getResources().getString(R.string.ble_update_success);
                    } else {
                        _title = getResources().getString(R.string.update_error);
                        _tipStr = getResources().getString(R.string.ble_update_error);
                    }
                    TipDialog tip_dialog = new TipDialog(NrfTMUpdateActivity.this);
                    tip_dialog.setmTitle(_title);
                    tip_dialog.setmTipStr(_tipStr);
                    // Both dialog buttons share this listener, so either one returns to
                    // MainActivity and finishes this activity.
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tip_dialog.dismiss();

                            Intent intent = new Intent(NrfTMUpdateActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    };
                    tip_dialog.setmLeftListener(listener);
                    tip_dialog.setmRightListener(listener);
                    // The dialog cannot be dismissed by an outside touch, so the user must press a
                    // button to leave.
                    tip_dialog.setCanceledOnTouchOutside(false);
                    tip_dialog.show();
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    protected void bottomBtnClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mDfuHelper is null if getDfuHelper was never called. Otherwise the callback is removed
        // so DFU events no longer reach this destroyed activity.
        if (mDfuHelper != null) {
            mDfuHelper.removeDfuHelperCallback(mDfuHelperCallback);
            mDfuHelper.closeGatt();
        }
    }


    /**
     * 从网络中下载文件
     */
    public void down_file(String url, String path) throws IOException {
        //获取文件名
        filename = url.substring(url.lastIndexOf("/") + 1);
        // filename is everything after the last '/', so ".../fw.bin" gives "fw.bin"; with no '/',
        // the whole URL is used.
        System.out.println("文件名" + filename);
        URL myURL = new URL(url);
        URLConnection conn = myURL.openConnection();
        conn.connect();
        InputStream is = conn.getInputStream();
        if (is == null) {
            throw new RuntimeException("stream is null");
        }
        // file is the target directory, created with parents if absent; temp is the downloaded
        // file itself.
        File file = new File(path);
        File temp = new File(path + filename);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (!temp.exists()) {
            temp.createNewFile();
        }
        // Opening without append truncates any earlier file of the same name.
        FileOutputStream fos = new FileOutputStream(path + filename);
        byte buf[] = new byte[1024];
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        do {
            //循环读取
            int numread = is.read(buf);
            if (numread == -1) {
                break;
            }
            fos.write(buf, 0, numread);
        } while (true);
        // Streams are closed only after a full copy; an IOException during the copy propagates to
        // startDownload's thread instead.
        try {
            fos.close();
            is.close();
        } catch (Exception ex) {
            Log.e("tag", "error: " + ex.getMessage(), ex);
        }
        System.out.println("下载完成");
        // Posts to myHandler so sendUpdate runs on the main thread.
        Message msg = new Message();
        msg.what = 1;//这个是本类用的
        myHandler.sendMessage(msg);//通过handler发消息
    }

    private void startDfu() {
        selectTargetDevice();
    }

    /**
     * 自定义设置：升级开始后定时缓慢推进进度
     */
    private void startTimer() {
        // Resets to 85 and removes any pending tick, so only one timer chain runs.
        timedProgress = 85;
        timeHandler.removeCallbacks(runnable);
        timeHandler.postDelayed(runnable, 1200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request in onCreate; if denied, a toast is shown and no download
        // starts.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            } else {
                showToast(getResources().getString(R.string.get_file_read_write));
            }
        }

    }

    @Override
    public void changeWorkMode(int workMode) {
        super.changeWorkMode(workMode);
        checkFileContent();
    }

    private void setWorkMode() {
        // Loads and validates the image against the current device info before selectWorkMode
        // leads to checkFileContent reading mBinInfo.
        refresh(12);
        if (!isOtaRunning) {
            if (mOtaDeviceInfo != null) {
                selectWorkMode(true);
            }
        }

    }

    /**
     * Leaves mBinInfo as a loaded and validated image, or null when the path is empty, loading
     * throws, or validation fails.
     */
    private void refresh(int param) {
        try {
            if (TextUtils.isEmpty(getDfuConfig().getFilePath())) {
                mBinInfo = null;
            } else {
                // Loads only when mBinInfo is null; callers null it first to force a reload.
                if (mBinInfo == null) {
                    try {
                        // With device info, the image is loaded against that device and the
                        // version-check setting; without it, only the file's own info is read.
                        if (mOtaDeviceInfo != null) {
                            mBinInfo = BinFactory.loadImageBinInfo(getDfuConfig().getFilePath(),
                                    mOtaDeviceInfo,
                                    TMDfuSettingsHelper.getInstance().getDfuVersionCheckMechanism());
                        } else {
                            mBinInfo = DfuUtils.loadFileInfo(getDfuConfig().getFilePath());
                        }
                        if (mBinInfo != null) {
                            int ret = ImageValidateManager.check(mOtaDeviceInfo, mBinInfo);
                            // A nonzero check result discards the image.
                            if (ret != 0) {
                                mBinInfo = null;
                            }
                        }
                    } catch (DfuException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.realsil.sdk.core.logger.ZLogger.e(e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ZLogger.d("workModeMechanism=" + TMDfuSettingsHelper.getInstance().getDfuWorkModeMechanism());
    }


    @Override
    public DfuHelper getDfuHelper() {
        // Created lazily; the callback is added only on creation, so it is registered once.
        if (mDfuHelper == null) {
            mDfuHelper = DfuHelper.getInstance(this);
            mDfuHelper.addDfuHelperCallback(mDfuHelperCallback);
        }
        return mDfuHelper;
    }

    protected void stopDfu() {
        mDfuHelper.abort();
    }

    public void onFileLoadedSuccess() {

        // Rebuilds the same path down_file wrote to, then clears mBinInfo so refresh loads the new
        // file.
        mFilePath = path + filename;
        getDfuConfig().setFilePath(mFilePath);
        mBinInfo = null;
        refresh(6);
    }

    @Override
    protected void connectRemoteDevice(BluetoothDevice bluetoothDevice, boolean isLe) {
        boolean isHid = false;
        // HID is checked only when the auto-pair setting is on, and it is looked up by mMac;
        // bluetoothDevice is null when called from selectTargetDevice.
        if (TMDfuSettingsHelper.getInstance().isHidAutoPairEnabled()) {
            if (bluetoothDevice != null) {
                bluetoothDevice.getBluetoothClass();
            }
            isHid = BluetoothInputDeviceManager.getInstance().isHidDevice(mMac);
        }
        com.realsil.sdk.core.logger.ZLogger.v("isHid:" + isHid);

        // Battery and version checks plus the address are set before connecting, so they are
        // already present when the prepared state arrives.
        getDfuConfig().setBatteryCheckMechanism(TMDfuSettingsHelper.getInstance().getDfuBatteryCheckMechanism());
        getDfuConfig().setVersionCheckMechanism(TMDfuSettingsHelper.getInstance().getDfuVersionCheckMechanism());
        getDfuConfig().setAddress(mMac);
        if (mDfuHelper != null) {
            mDfuHelper.connectDevice(mMac, isHid);
        }
    }

    @Override
    public void startOtaProcess() {
        super.startOtaProcess();
        getDfuConfig().setAutomaticActiveEnabled(TMDfuSettingsHelper.getInstance().isAutomaticActiveEnabled());
        getDfuConfig().setBatteryCheckMechanism(TMDfuSettingsHelper.getInstance().getDfuBatteryCheckMechanism());
        getDfuConfig().setVersionCheckMechanism(TMDfuSettingsHelper.getInstance().getDfuVersionCheckMechanism());

        // Buffer checking and speed control are exclusive. A non-positive interval turns speed
        // control off with speed 0.
        if (mOtaDeviceInfo != null && mOtaDeviceInfo.isBufferCheckEnabled()) {
            getDfuConfig().setMaxBufferCheckSize(DfuUtils.getBufferCheckLength(TMDfuSettingsHelper.getInstance().getDfuSpeedControlLevel()));
        } else {
            int interval = DfuUtils.getControlSpeed(TMDfuSettingsHelper.getInstance().getDfuSpeedControlLevel());
            if (interval > 0) {
                getDfuConfig().setSpeedControlEnabled(true);
                getDfuConfig().setControlSpeed(interval);
            } else {
                getDfuConfig().setSpeedControlEnabled(false);
                getDfuConfig().setControlSpeed(0);
            }
        }
        getDfuConfig().setAddress(mMac);
        // A false return posts MSG_OTA_START_FAILED, which resets isOtaRunning through mHandle.
        boolean success = getDfuHelper().startOtaProcess(getDfuConfig());
        if (!success) {
            if (mHandle != null) {
                Message message = mHandle.obtainMessage(MSG_OTA_START_FAILED);
                mHandle.sendMessage(message);
            }
        }
    }


    /**
     * 自定义设置：选择要连接的设备
     */
    private void selectTargetDevice() {
        // Any existing GATT connection is closed first so the new connection starts clean.
        onDfuStart();

        if (mDfuHelper != null) {
            mDfuHelper.closeGatt();
        }
        boolean isLe = false;
        connectRemoteDevice(null, isLe);
    }

    /**
     * 自定义设置：检查升级文件的FileContent
     */
    private void checkFileContent() {
        // A single supported content sets its bit, for example bit 2 gives indicator 4. Every
        // other case, whatever the mechanism setting, uses -1.
        List<FileTypeInfo> fileTypes = mDfuHelper.getSupportedFileContents(mBinInfo);
        if (fileTypes != null && fileTypes.size() > 0) {
            if (fileTypes.size() == 1) {
                FileTypeInfo result = fileTypes.get(0);
                int fileIndicator = 1 << result.getBitNumber();
                getDfuConfig().setFileIndicator(fileIndicator);
                startOtaProcess();
            } else {
                int mechanism = TMDfuSettingsHelper.getInstance().getDfuFileContentMechanism();
                if (mechanism == 1) {

                    getDfuConfig().setFileIndicator(-1);
                    startOtaProcess();
                } else {
                    getDfuConfig().setFileIndicator(-1);
                    startOtaProcess();
                }
            }
        } else {
            getDfuConfig().setFileIndicator(-1);
            startOtaProcess();
        }
    }

    /**
     * One mode is used directly, and an empty list falls back to normal. With several modes,
     * mechanism 1 picks silent and mechanism 2 picks normal. If nothing matches, changeWorkMode is
     * not called, so the OTA is not started from here.
     */
    protected void selectWorkMode(boolean updateDeviceInfo) {
        List<OtaModeInfo> modes = mDfuHelper.getSupportedModes();
        if (modes != null && modes.size() > 0) {
            if (modes.size() == 1) {
                changeWorkMode(modes.get(0).getWorkmode());
            } else {
                int workModeMechanism = TMDfuSettingsHelper.getInstance().getDfuWorkModeMechanism();
                ZLogger.d("workModeMechanism=" + workModeMechanism);

                OtaModeInfo workModeInfo = null;
                if (workModeMechanism == 1) {
                    for (OtaModeInfo modeInfo : modes) {
                        if (modeInfo.getWorkmode() == DfuConstants.OTA_MODE_SILENT) {
                            workModeInfo = modeInfo;
                            break;
                        }
                    }
                } else if (workModeMechanism == 2) {
                    for (OtaModeInfo modeInfo : modes) {
                        if (modeInfo.getWorkmode() == DfuConstants.OTA_MODE_NORMAL) {
                            workModeInfo = modeInfo;
                            break;
                        }
                    }
                }
                if (workModeInfo != null) {
                    ZLogger.d(workModeInfo.getWorkmode() + "");
                    changeWorkMode(workModeInfo.getWorkmode());
                }
            }
        } else {
            changeWorkMode(DfuConstants.OTA_MODE_NORMAL);
        }
    }

    private void cancelProgressBar() {

    }

    private void showActiveImageDialog() {

    }

}
