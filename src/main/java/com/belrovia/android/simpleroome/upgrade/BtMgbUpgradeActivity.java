/*
 * Downloads a firmware image from the URL in the launching intent into external storage, then uses
 * a DFU helper over Bluetooth to flash it onto the device whose address is in RoomeConstants.mMac.
 * Control goes from startUpgrade to a worker thread that writes the file, then back on the UI
 * thread to sendUpdate, which loads the image info and connects. The helper callback reacts to the
 * prepared or target-info states by picking a work mode, then a file indicator, then starting OTA.
 * The DfuConfig file path, mBinInfo and mOtaDeviceInfo are shared and reset whenever the
 * connection or target changes. Every outcome ends by opening UpgradeResultActivity and finishing
 * this screen.
 */
package com.belrovia.android.simpleroome.upgrade;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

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
import com.belrovia.android.simpleroome.event.BleStatusChangeEvent;
import com.belrovia.android.simpleroome.nrf.BaseDfuActivity;
import com.belrovia.android.simpleroome.util.TMDfuSettingsHelper;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Progress is reported through setUpgradeProgress on one fixed scale: 1 when the download starts,
 * 2 once the file is on disk, 3 and 4 from process states, 5 to 85 while data is sent, and 100 on
 * success.
 */
public class BtMgbUpgradeActivity extends BaseDfuActivity {

    /**
     * Target Bluetooth address, copied once in onCreate from a static in RoomeConstants and reused
     * for the connection and for every OTA config.
     */
    private String mMac;
    /**
     * Passed back unchanged to UpgradeResultActivity; it defaults to 13 when the intent carries no
     * "type" extra.
     */
    private int mType;
    /**
     * Device info from the helper; it is null until the connection is prepared and is cleared on
     * disconnect, on an error during OTA, or on completion. refresh and startOtaProcess branch on
     * whether it is set.
     */
    private OtaDeviceInfo mOtaDeviceInfo;
    /**
     * Parsed image info for the current file path; setting it to null makes refresh read and
     * validate the file again.
     */
    private BinInfo mBinInfo;
    /**
     * Last path segment of the download URL, used as the local file name.
     */
    private String filename;
    /**
     * Directory that receives downloads; it is joined directly with filename, so it must keep its
     * trailing slash.
     */
    private String mPath;
    /**
     * Full local path given to DfuConfig; it is set to null after completion so that refresh loads
     * nothing.
     */
    private String mFilePath;
    private String downLoadUrl;

    /**
     * The upgrade starts as soon as the screen is created, with no user action.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMac = RoomeConstants.mMac;
        mType = getIntent().getIntExtra("type", 13);
        downLoadUrl = getIntent().getStringExtra("downLoadUrl");
        mPath = Environment.getExternalStorageDirectory() + "/bleupdate/mgb/";
        startUpgrade();
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public boolean isShowBottom() {
        return false;
    }

    @Override
    protected void bottomBtnClick() {

    }

    @Override
    public int getMaxTime() {
        return 0;
    }

    /**
     * Fetches the shared helper lazily and registers the callback only once, guarded by the null
     * check; onDestroy removes the same callback.
     */
    @Override
    public DfuHelper getDfuHelper() {
        if(mDfuHelper==null){
            mDfuHelper = DfuHelper.getInstance(this);
            mDfuHelper.addDfuHelperCallback(mDfuHelperCallback);
        }
        return mDfuHelper;
    }

    @Override
    public void startUpgrade() {
        //先下载文件再上传
        startDownload();
    }

    /**
     * initialize from the base class runs before any progress update, and the download runs on a
     * new thread because it blocks.
     */
    private void startDownload() {
        initialize();
        setUpgradeProgress(1);
        new Thread() {
            public void run() {

                try {
                    //调用下载升级文件方法
                    Log.e("mesh开关","83"+downLoadUrl+",path="+mPath);
                    downFile(downLoadUrl, mPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.get_file_read_write));
                    // updateError starts an activity and finishes this one, so it is posted to the
                    // UI thread and not run on the worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateError(null);
                        }
                    });
                }
            }

        }.start();
    }

    /**
     * 下载文件
     *
     * @param urlStr
     * @param path
     */

    public void downFile(String urlStr, String path) throws IOException {
        // Takes the text after the last slash, so "a/b/fw.bin" gives "fw.bin"; with no slash,
        // lastIndexOf returns -1 and the whole string is used.
        filename = urlStr.substring(urlStr.lastIndexOf("/") + 1);
        System.out.println("文件名" + filename);
        URLConnection conn = new URL(urlStr).openConnection();
        conn.connect();
        InputStream is = conn.getInputStream();
        if (is == null) {
            throw new RuntimeException("stream is null");
        }
        // The directory tree is created first so the stream below can open the file; an existing
        // file is overwritten from the start because the stream does not append.
        File dir = new File(path);
        File file = new File(path + filename);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(path + filename);
        // Copies in 1 KB chunks until read returns -1 at the end of the stream.
        byte[] buf = new byte[1024];
        int numRead;
        while ((numRead = is.read(buf)) != -1) {
            fos.write(buf, 0, numRead);
        }
        try {
            is.close();
        } catch (Exception ex) {
            Log.e("tag", "error: " + ex.getMessage(), ex);
        }
        //下载完成后在主线程开始升级
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendUpdate();
            }
        });
    }

    /**
     * Order matters: onFileLoadedSuccess puts the file path on the config before startDfuDelay
     * connects, because the connection callbacks copy mFilePath into a fresh DfuConfig.
     */
    private void sendUpdate() {
        Log.e("mesh开关", "148");
        setUpgradeProgress(2);
        onFileLoadedSuccess();
        startDfuDelay();
    }

    /**
     * Nulls mBinInfo so refresh parses the new file; while no device info exists yet, refresh uses
     * the plain file loader.
     */
    public void onFileLoadedSuccess() {
        mFilePath = mPath + filename;
        getDfuConfig().setFilePath(mFilePath);
        mBinInfo = null;
        refresh();
    }

    /**
     * Sets the global ISDFU flag for the upgrade and clears it 60 seconds later through a Handler,
     * whether or not the upgrade has ended by then.
     */
    private void startDfuDelay() {
        RoomeConstants.ISDFU = true;
        startDfu();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                RoomeConstants.ISDFU = false;

            }
        }, 60000);
    }

    /**
     * Closes any earlier GATT link first so the connection starts fresh; the device argument is
     * not used because the address comes from mMac.
     */
    private void startDfu() {
        if (mDfuHelper != null) {
            mDfuHelper.closeGatt();
        }
        connectRemoteDevice(null, false);
    }

    @Override
    protected void connectRemoteDevice(BluetoothDevice device, boolean autoPair) {
        // HID detection is only tried when the settings allow auto pairing; otherwise the device
        // is treated as non-HID.
        boolean isHid = false;
        if (TMDfuSettingsHelper.getInstance().isHidAutoPairEnabled()) {
            isHid = BluetoothInputDeviceManager.getInstance().isHidDevice(mMac);
        }
        ZLogger.v("isHid:" + isHid);

        getDfuConfig().setBatteryCheckMechanism(TMDfuSettingsHelper.getInstance().getDfuBatteryCheckMechanism());
        getDfuConfig().setVersionCheckMechanism(TMDfuSettingsHelper.getInstance().getDfuVersionCheckMechanism());
        getDfuConfig().setAddress(mMac);
        if (mDfuHelper != null) {
            mDfuHelper.connectDevice(mMac, isHid);
        }
    }

    /**
     * Each branch that rebuilds state nulls mBinInfo and sets mFilePath again, so the image is
     * read against the latest device info before a work mode is picked.
     */
    private final DfuHelper.DfuHelperCallback mDfuHelperCallback = new DfuHelper.DfuHelperCallback(){
        @Override
        public void onStateChanged(int state) {
            super.onStateChanged(state);
            if (state == DfuHelper.STATE_PREPARED) {
                //连接成功
                mOtaDeviceInfo = mDfuHelper.getOtaDeviceInfo();
                // A new DfuConfig replaces the old one and drops earlier file indicators and speed
                // settings, so the file path has to be set again right after.
                mDfuConfig = new DfuConfig();
                getDfuConfig().setFilePath(mFilePath);
                mBinInfo = null;
                setWorkMode();
            } else if (state == DfuHelper.STATE_DISCONNECTED) {
                //断开连接
                if (!isOtaRunning) {
                    // After a disconnect outside an OTA run, device info is cleared, so
                    // setWorkMode only refreshes the file and selects no mode.
                    mOtaDeviceInfo = null;
                    getDfuConfig().setFilePath(mFilePath);
                    mBinInfo = null;

                    setWorkMode();
                }
            }
        }

        @Override
        public void onTargetInfoChanged(OtaDeviceInfo otaDeviceInfo) {
            super.onTargetInfoChanged(otaDeviceInfo);
            mOtaDeviceInfo = otaDeviceInfo;

            mDfuConfig = new DfuConfig();
            mBinInfo = null;

            getDfuConfig().setFilePath(mFilePath);
            setWorkMode();
        }

        @Override
        public void onError(int type, int errorCode) {
            // Errors reset isOtaRunning and lead to the failure screen; device info is dropped
            // only when the error came during a running OTA. An exception while parsing a code is
            // logged, and updateError is then skipped.
            try {
                if (type == DfuHelper.ERROR_TYPE_CONNECTION) {
                    String errorMessage = mDfuHelper.parseConnectionErrorCode(errorCode);
                    String.format(getString(R.string.rtk_dfu_toast_connection_error_message), errorMessage);

                } else {
                    mDfuHelper.parseErrorCode(errorCode);
                }
                if (isOtaRunning) {
                    mOtaDeviceInfo = null;
                }

                isOtaRunning = false;
                updateError(null);
            } catch (Exception e) {
                e.printStackTrace();
                ZLogger.e(e.toString());
            }
        }

        @Override
        public void onProcessStateChanged(int state, Throughput throughput) {
            super.onProcessStateChanged(state, throughput);
            switch (state) {
                case 257:
                    //升级准备
                    setUpgradeProgress(3);
                    break;
                case 261:
                    //升级中
                    setUpgradeProgress(4);
                    break;
                case 268:
                    // On completion the path and image info are cleared so a later refresh loads
                    // nothing; a device with icType 4 gets a dialog instead of the result screen.
                    isOtaRunning = false;
                    mBinInfo = null;
                    mFilePath = null;
                    getDfuConfig().setFilePath(null);
                    //升级完成、重启灯成功
                    if (mOtaDeviceInfo != null && mOtaDeviceInfo.icType == 4) {
                        mOtaDeviceInfo = null;
                        refresh();
                        showUploadSuccessDialog();
                    } else {
                        //普通设备升级成功
                        mOtaDeviceInfo = null;
                        setUpgradeProgress(100);
                        updateSuccess();
                    }
                    break;
            }
        }

        @Override
        public void onProgressChanged(DfuProgressInfo progressInfo) {
            super.onProgressChanged(progressInfo);
            if (progressInfo != null) {
                // Maps helper progress onto 5 to 85 of this screen's scale: 50 becomes (int)40.0 +
                // 5 = 45 and 100 becomes 85, and success later jumps to 100.
                setUpgradeProgress( (int)(progressInfo.getProgress()*0.8)+5);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 restarts the whole download, whatever the grant results are.
        if (requestCode == 1) {
            startDownload();
        }
    }

    /**
     * A mode is selected only when device info is known and no OTA is running, so repeated state
     * callbacks during an upgrade do not start it again.
     */
    private void setWorkMode() {
        refresh();
        if(!isOtaRunning){
            if (mOtaDeviceInfo != null){
                selectWorkMode();
            }
        }
    }

    private void refresh() {
        try{
            // With no file path, stale image info is dropped and nothing is loaded.
            if(TextUtils.isEmpty(getDfuConfig().getFilePath())){
                mBinInfo = null;
                return;
            }

            //根据文件类型读取文件
            if(mBinInfo == null){
                //目标设备信息存在时按版本校验机制读取
                try {
                    // With device info, the image is loaded against the device and the configured
                    // version check; without it, only the file's own info is read.
                    if(mOtaDeviceInfo != null){
                        mBinInfo = BinFactory.loadImageBinInfo(getDfuConfig().getFilePath(), mOtaDeviceInfo, TMDfuSettingsHelper.getInstance().getDfuVersionCheckMechanism());
                    }else{
                        mBinInfo = DfuUtils.loadFileInfo(getDfuConfig().getFilePath());
                    }


                    if(mBinInfo != null){
                        // Any non-zero validation result discards the image, so later steps see
                        // mBinInfo as null.
                        if(ImageValidateManager.check(mOtaDeviceInfo, mBinInfo) != 0){
                            mBinInfo = null;
                        }
                    }
                } catch (DfuException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            ZLogger.e(e.toString());
        }
    }

    protected void selectWorkMode() {
        // A single supported mode is used directly; with several, mechanism 1 picks silent and 2
        // picks normal, and any other value or a missing match picks no mode, so no OTA starts. An
        // empty or null list falls back to normal mode.
        List<OtaModeInfo> otaModeInfos = mDfuHelper.getSupportedModes();

        if (otaModeInfos != null && otaModeInfos.size() > 0) {
            if (otaModeInfos.size() == 1) {
                changeWorkMode(otaModeInfos.get(0).getWorkmode());
            } else {
                //表示支持多种工作模式
                OtaModeInfo targetMode = null;
                int workModeMechanism = TMDfuSettingsHelper.getInstance().getDfuWorkModeMechanism();
                ZLogger.d("workModeMechanism=" + workModeMechanism);
                if (workModeMechanism == 1) {
                    for (OtaModeInfo mode : otaModeInfos) {
                        if (mode.getWorkmode() == DfuConstants.OTA_MODE_SILENT) {
                            targetMode = mode;
                            break;
                        }
                    }
                } else if (workModeMechanism == 2) {
                    for (OtaModeInfo mode : otaModeInfos) {
                        if (mode.getWorkmode() == DfuConstants.OTA_MODE_NORMAL) {
                            targetMode = mode;
                            break;
                        }
                    }
                }

                if (targetMode != null) {
                    ZLogger.d(String.valueOf(targetMode.getWorkmode()));
                    changeWorkMode(targetMode.getWorkmode());
                }
            }
        } else {
            changeWorkMode(DfuConstants.OTA_MODE_NORMAL);
        }
    }

    @Override
    public void changeWorkMode(int workModeSelected) {
        // Every mode change leads straight into the file content check and the OTA start.
        super.changeWorkMode(workModeSelected);
        checkFileContent();
    }

    private void checkFileContent() {
        // A single content type sets only its own bit, so bit number 3 gives 1 << 3 = 8; in every
        // other case 0xFFFFFFFF sets all 32 bits to select all contents.
        List<FileTypeInfo> fileTypeInfos = mDfuHelper.getSupportedFileContents(mBinInfo);
        if (fileTypeInfos != null && fileTypeInfos.size() > 0) {
            if (fileTypeInfos.size() == 1) {
                //可以直接开始升级
                FileTypeInfo typeInfo = fileTypeInfos.get(0);
                getDfuConfig().setFileIndicator(1 << typeInfo.getBitNumber());
                startOtaProcess();
            } else {
                //此处标识可能存在多种升级内容
                //以下为升级内容选择机制，开发者可以在”TMDfuSettingsHelper.java“中重新设置
                int fileContentMechanism = TMDfuSettingsHelper.getInstance().getDfuFileContentMechanism();
                if (fileContentMechanism == 1) {
                    getDfuConfig().setFileIndicator(0xFFFFFFFF);
                    startOtaProcess();
                } else {
                    //此类型无法区分，默认使用全部升级
                    getDfuConfig().setFileIndicator(0xFFFFFFFF);
                    startOtaProcess();
                }
            }

        } else {
            //未获取到升级内容，默认使用全部升级
            getDfuConfig().setFileIndicator(0xFFFFFFFF);
            startOtaProcess();
        }
    }

    @Override
    public void startOtaProcess() {
        super.startOtaProcess();
        // Settings are read again on every start, so changes in TMDfuSettingsHelper apply to the
        // next run.
        getDfuConfig().setAutomaticActiveEnabled(TMDfuSettingsHelper.getInstance().isAutomaticActiveEnabled());
        getDfuConfig().setBatteryCheckMechanism(TMDfuSettingsHelper.getInstance().getDfuBatteryCheckMechanism());
        getDfuConfig().setVersionCheckMechanism(TMDfuSettingsHelper.getInstance().getDfuVersionCheckMechanism());

        //根据设置的速度等级换算对应的实际参数值
        if (mOtaDeviceInfo != null && mOtaDeviceInfo.isBufferCheckEnabled()) {
            int maxBufferCheckLength = DfuUtils.getBufferCheckLength(TMDfuSettingsHelper.getInstance().getDfuSpeedControlLevel());
            getDfuConfig().setMaxBufferCheckSize(maxBufferCheckLength);
        } else {
            int controlSpeed = DfuUtils.getControlSpeed(TMDfuSettingsHelper.getInstance().getDfuSpeedControlLevel());
            if (controlSpeed > 0) {
                getDfuConfig().setSpeedControlEnabled(true);
                getDfuConfig().setControlSpeed(controlSpeed);
            } else {
                getDfuConfig().setSpeedControlEnabled(false);
                getDfuConfig().setControlSpeed(0);
            }
        }


        getDfuConfig().setAddress(mMac);
        // When the helper refuses to start, isOtaRunning is reset, so a later disconnect takes the
        // idle branch of onStateChanged.
        if (!getDfuHelper().startOtaProcess(getDfuConfig())) {
            //启动OTA升级失败
            isOtaRunning = false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the callback so the shared helper stops calling into this destroyed
        // activity, then closes the link.
        if (mDfuHelper != null) {
            mDfuHelper.removeDfuHelperCallback(mDfuHelperCallback);
            mDfuHelper.closeGatt();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusChangeEvent event) {
        // When the event reports bleOnOff as 0, the upgrade is abandoned with a toast and the app
        // returns to MainActivity.
        if (event.bleOnOff == 0) {
            UIUtil.showToast(this, getResources().getString(R.string.ble_close_tip), Toast.LENGTH_SHORT);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Back is ignored, so this screen closes only through the result handlers or the Bluetooth
     * event.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void updateError(String msg) {
        // msg may be null, since every caller here passes null; mDeviceCode comes from the base
        // class.
        Intent intent = new Intent(this, UpgradeResultActivity.class);
        intent.putExtra("desc", msg);
        intent.putExtra("type", mType);
        intent.putExtra("upgradeSuc", false);
        intent.putExtra("deviceCode", mDeviceCode);
        startActivity(intent);
        finish();
    }

    @Override
    public void updateSuccess() {
        // Sends the same extras as the failure path, without "desc" and with upgradeSuc true.
        Intent intent = new Intent(this, UpgradeResultActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("upgradeSuc", true);
        intent.putExtra("deviceCode", mDeviceCode);
        startActivity(intent);
        finish();
    }
}
