/*
 * Downloads a firmware image from the URL passed in the launching Intent, saves it under external
 * storage, then runs an over-the-air update through DfuHelper on the device whose MAC address is
 * held in RoomeConstants. Control runs from onCreate to startDownload on a background thread, then
 * downFile, then sendUpdate back on the UI thread, which points the DfuConfig at the saved file
 * and connects. DfuHelper callbacks then reparse the image, choose a work mode and file contents,
 * and start the OTA process. The fields mFilePath, mBinInfo and mOtaDeviceInfo are shared by these
 * steps and reset on each connection change, so refresh() always reparses against the current
 * target. Success or failure opens UpgradeResultActivity, and Bluetooth being switched off returns
 * to MainActivity; each of these finishes the screen.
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

public class BtTmSwitchUpgradeActivity extends BaseDfuActivity {
    /**
     * Parsed image info for the current file path. Null means refresh() must load it again, so
     * every change of path or target sets it to null first.
     */
    private BinInfo mBinInfo;
    private String mFilePath;
    /**
     * Target info taken from DfuHelper once prepared. It is null while disconnected or after an
     * OTA, which makes refresh() parse the file alone and makes setWorkMode() skip mode selection.
     */
    private OtaDeviceInfo mOtaDeviceInfo;

    /**
     * Download directory ending in a slash, because the file path is built as mPath + filename.
     */
    private String mPath;
    private String downLoadUrl;
    private String filename;

    private String mDeviceModel;
    private String mMac;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMac = RoomeConstants.mMac;
        // Defaults to 11 when the extra is absent and is only forwarded unchanged to
        // UpgradeResultActivity.
        mType = getIntent().getIntExtra("type", 11);
        downLoadUrl = getIntent().getStringExtra("downLoadUrl");
        mDeviceModel = getIntent().getStringExtra("deviceModel");
        // The null guard matters because a switch on a null String throws NullPointerException.
        // Three models get their own directory, and any other model or a null model uses the
        // default one.
        if (mDeviceModel != null) {
            switch (mDeviceModel) {
                case "switch_tmall_2_1":
                case "switch_tmall_2_2":
                case "switch_tmall_2_3":
                    mPath = Environment.getExternalStorageDirectory() + "/bleupdate/tm2switch/";
                    break;
                default:
                    mPath = Environment.getExternalStorageDirectory() + "/bleupdate/tmswitch/";
                    break;
            }
        } else {
            mPath = Environment.getExternalStorageDirectory() + "/bleupdate/tmswitch/";
        }
        // The download starts on every create. onRequestPermissionsResult can start it again for
        // request code 1.
        startUpgrade();
    }


    @Override
    public boolean isShowBottom() {
        return false;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void bottomBtnClick() {

    }

    @Override
    public int getMaxTime() {
        return 0;
    }

    @Override
    public DfuHelper getDfuHelper() {
        // Created lazily and once, so the callback is added only once. startDfu and
        // connectRemoteDevice read mDfuHelper directly and do nothing with it while it is still
        // null.
        if (mDfuHelper == null) {
            mDfuHelper = DfuHelper.getInstance(this);
            mDfuHelper.addDfuHelperCallback(mDfuHelperCallback);
        }
        return mDfuHelper;
    }

    @Override
    public void startUpgrade() {
        startDownload();
    }

    private void startDownload() {
        initialize();
        // Progress steps run 1 when the download starts, 2 when the file is saved, 3 and 4 on the
        // first process states, 5 to 85 during transfer, and 100 on success.
        setUpgradeProgress(1);
        // Network I/O runs off the main thread because Android throws NetworkOnMainThreadException
        // for it there.
        new Thread() {
            @Override
            public void run() {
                try {
                    Log.e("mesh开关", "83" + downLoadUrl + ",path=" + mPath);
                    downFile(downLoadUrl,mPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.get_file_read_write ));
                    // updateError starts an activity and finishes this one, so it is posted to the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateError(getResources().getString(R.string.get_file_read_write));
                        }
                    });
                }
            }

        }.start();
    }

    public void downFile(String url, String path) throws IOException {
        // Keeps the text after the last slash, so a URL ending in "/fw/v2.bin" gives "v2.bin".
        // With no slash, lastIndexOf returns -1, and +1 keeps the whole string.
        filename=url.substring(url.lastIndexOf("/") + 1);
        System.out.println("文件名"+filename);
        URL url2 = new URL(url);
        URLConnection conn = url2.openConnection();
        conn.connect();
        InputStream is = conn.getInputStream();
        if (is == null) {
            throw new RuntimeException("stream is null");
        }
        // The directory is made before the file. An existing file with the same name is
        // overwritten, because FileOutputStream truncates it.
        File cFile = new File(path);
        File fFile = new File(path+filename);
        if (!cFile.exists()) {
            cFile.mkdirs();
        }
        if (!fFile.exists()) {
            fFile.createNewFile();
        }

        FileOutputStream fos = new FileOutputStream(path+filename);
        byte buf[] = new byte[1024];
        int len = 0;
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        while ((len = is.read(buf)) != -1) {
            fos.write(buf, 0, len);
        }
        fos.close();
        try {
            is.close();
        } catch (Exception e) {
            Log.e("tag", "error: " + e.getMessage(), e);
        }

        // Posted to the main thread only after the whole file is written and closed, because
        // sendUpdate touches DfuConfig and the progress UI.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendUpdate();
            }
        });
    }

    private void sendUpdate() {
        Log.e("mesh开关", "148");
        setUpgradeProgress(2);
        onFileLoadedSuccess();
        startDfuDelay();
    }


    public void onFileLoadedSuccess() {
        // Same path that downFile wrote to. Clearing mBinInfo makes refresh() parse the new file
        // instead of keeping a stale result.
        mFilePath = mPath + filename;
        getDfuConfig().setFilePath(mFilePath);
        mBinInfo = null;
        refresh();
    }


    private void startDfuDelay() {
        // The flag is set before connecting and cleared by a main-thread Handler 60 seconds later,
        // whatever the outcome of the OTA.
        RoomeConstants.ISDFU = true;
        startDfu();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RoomeConstants.ISDFU = false;

            }
        }, 60000);
    }

    private void startDfu() {
        // Closing any open GATT first means connectDevice starts from no connection.
        if (mDfuHelper != null) {
            mDfuHelper.closeGatt();
        }
        // Passing a null device leaves the HID check to rely on mMac alone.
        connectRemoteDevice(null, false);
    }

    @Override
    protected void connectRemoteDevice(BluetoothDevice bluetoothDevice, boolean isBondedDevice) {
        boolean isHid = false;
        // The HID lookup runs only when the auto-pair setting is on; otherwise the connection is
        // made as non-HID.
        if (TMDfuSettingsHelper.getInstance().isHidAutoPairEnabled()) {
            if (bluetoothDevice != null) {
                bluetoothDevice.getBluetoothClass();
            }
            isHid = BluetoothInputDeviceManager.getInstance().isHidDevice(mMac);
        }
        ZLogger.v("isHid:" + isHid);
        // Battery and version checks are applied before connecting and again in startOtaProcess,
        // because callbacks may replace mDfuConfig in between.
        getDfuConfig().setBatteryCheckMechanism(TMDfuSettingsHelper.getInstance().getDfuBatteryCheckMechanism());
        getDfuConfig().setVersionCheckMechanism(TMDfuSettingsHelper.getInstance().getDfuVersionCheckMechanism());
        getDfuConfig().setAddress(mMac);
        if (mDfuHelper != null) {
            mDfuHelper.connectDevice(mMac, isHid);
        }
    }

    @Override
    public void updateError(String errorMsg) {
        // errorMsg can be null, because onError passes null.
        Intent intent = new Intent(this, UpgradeResultActivity.class);
        intent.putExtra("desc", errorMsg);
        intent.putExtra("type", mType);
        intent.putExtra("upgradeSuc", false);
        intent.putExtra("deviceCode", mDeviceCode);
        startActivity(intent);
        finish();
    }

    @Override
    public void updateSuccess() {
        Intent intent = new Intent(this, UpgradeResultActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("upgradeSuc", true);
        intent.putExtra("deviceCode", mDeviceCode);
        startActivity(intent);
        finish();
    }


    private final DfuHelper.DfuHelperCallback mDfuHelperCallback = new DfuHelper.DfuHelperCallback() {
        @Override
        public void onStateChanged(int state) {
            super.onStateChanged(state);
            // On STATE_PREPARED a fresh DfuConfig replaces the old one, so the file path must be
            // set again. setWorkMode then leads through refresh, selectWorkMode, changeWorkMode
            // and checkFileContent to startOtaProcess.
            if (state == DfuHelper.STATE_PREPARED) {
                mOtaDeviceInfo = mDfuHelper.getOtaDeviceInfo();
                mDfuConfig = new DfuConfig();
                getDfuConfig().setFilePath(mFilePath);
                mBinInfo = null;
                setWorkMode();
            } else if (state == DfuHelper.STATE_DISCONNECTED) {
                // A disconnect during an OTA is ignored here. Otherwise the target is dropped and
                // the file reparsed without it, so setWorkMode skips mode selection.
                if (!isOtaRunning) {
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
            // New target info invalidates the old config and parse, so this follows the same reset
            // as the prepared state.
            mOtaDeviceInfo = otaDeviceInfo;
            mDfuConfig = new DfuConfig();
            mBinInfo = null;
            getDfuConfig().setFilePath(mFilePath);
            setWorkMode();
        }

        @Override
        public void onError(int type, int errorCode) {
            try {
                if (type == DfuHelper.ERROR_TYPE_CONNECTION) {
                    String hexString = mDfuHelper.parseConnectionErrorCode(errorCode);
                    String msg = String.format(getString(R.string.rtk_dfu_toast_connection_error_message), hexString);
                } else {
                    String code = mDfuHelper.parseErrorCode(errorCode);
                }
                // Any error, of either type, ends the session and opens the failure result screen.
                if (isOtaRunning) {
                    mOtaDeviceInfo = null;
                }
                isOtaRunning = false;
                updateError(null);
            } catch (Exception exception) {
                exception.printStackTrace();
                ZLogger.e(exception.toString());
            }
        }

        @Override
        public void onProcessStateChanged(int processState, Throughput throughput) {
            super.onProcessStateChanged(processState, throughput);
            // States 257 and 261 move progress to steps 3 and 4; state 268 ends the OTA.
            switch (processState) {
                case 257:
                    setUpgradeProgress(3);
                    break;
                case 261:
                    setUpgradeProgress(4);
                    break;
                case 268:
                    isOtaRunning = false;
                    mBinInfo = null;
                    // Clearing the path makes any later refresh() set mBinInfo to null, and later
                    // callbacks put an empty path into the config.
                    mFilePath = null;

                    getDfuConfig().setFilePath(mFilePath);
                    // When icType is 4 the screen stays open with a success dialog; every other
                    // target goes to the result screen at 100.
                    if (mOtaDeviceInfo != null && mOtaDeviceInfo.icType == 4) {
                        mOtaDeviceInfo = null;
                        refresh();
                        showUploadSuccessDialog();
                    } else {
                        mOtaDeviceInfo = null;
                        setUpgradeProgress(100);
                        updateSuccess();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProgressChanged(DfuProgressInfo dfuProgressInfo) {
            super.onProgressChanged(dfuProgressInfo);
            if (dfuProgressInfo != null) {
                // Maps transfer progress into 5 to 85; for example, 50 gives 5 + 40 = 45, and 100
                // gives 85.
                setUpgradeProgress(5+(int)(0.8*dfuProgressInfo.getProgress()));
            }
        }
    };

    private void setWorkMode() {
        refresh();
        // Mode selection, and so the OTA start, happens only when no OTA is running and target
        // info is known.
        if (!isOtaRunning && mOtaDeviceInfo != null) {
            selectWorkMode();
        }
    }

    private void refresh() {
        try {
            // An empty path always clears the parse; otherwise the file is parsed only when no
            // result is cached.
            if (TextUtils.isEmpty(getDfuConfig().getFilePath())) {
                mBinInfo = null;
            } else {
                if (mBinInfo == null) {
                    try {
                        if (mOtaDeviceInfo != null) {
                            // With target info the image is parsed against that target using the
                            // configured version check; without it, only the file itself is read.
                            mBinInfo = BinFactory.loadImageBinInfo(getDfuConfig().getFilePath(), mOtaDeviceInfo, TMDfuSettingsHelper.getInstance().getDfuVersionCheckMechanism());
                        } else {
                            mBinInfo = DfuUtils.loadFileInfo(getDfuConfig().getFilePath());
                        }
                        if (mBinInfo != null) {
                            // An image failing validation, meaning a nonzero result, is dropped. A
                            // DfuException below is only printed and leaves mBinInfo null.
                            if (ImageValidateManager.check(mOtaDeviceInfo, mBinInfo) != 0) {
                                mBinInfo = null;
                            }
                        }
                    } catch (DfuException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            ZLogger.e(exception.toString());
        }

    }

    protected void selectWorkMode() {
        List<OtaModeInfo> list = mDfuHelper.getSupportedModes();
        // A single supported mode is used as is, and a null or empty list falls back to normal
        // mode.
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                OtaModeInfo workModeInfo = list.get(0);
                changeWorkMode(workModeInfo.getWorkmode());
            } else {
                OtaModeInfo otaModeInfo = null;
                int workModeMechanism = TMDfuSettingsHelper.getInstance().getDfuWorkModeMechanism();
                ZLogger.d("workModeMechanism=" + workModeMechanism);
                // With several modes, mechanism 1 takes the first silent mode and 2 the first
                // normal mode. Any other mechanism, or no match, changes no mode, so the OTA is
                // not started from here.
                if (workModeMechanism == 1) {
                    // pick the first mode with work mode 16
                    for (OtaModeInfo info : list) {
                        if (info.getWorkmode() == DfuConstants.OTA_MODE_SILENT) {
                            otaModeInfo = info;
                            break;
                        }
                    }
                } else if (workModeMechanism == 2) {
                    // pick the first mode with work mode 0
                    for (OtaModeInfo info : list) {
                        if (info.getWorkmode() == DfuConstants.OTA_MODE_NORMAL) {
                            otaModeInfo = info;
                            break;
                        }
                    }
                }
                if (otaModeInfo != null) {
                    ZLogger.d(String.valueOf(otaModeInfo.getWorkmode()));
                    changeWorkMode(otaModeInfo.getWorkmode());
                }
            }
        } else {
            changeWorkMode(DfuConstants.OTA_MODE_NORMAL);
        }
    }

    @Override
    public void changeWorkMode(int mode) {
        super.changeWorkMode(mode);
        // Every mode change goes straight on to choosing the file content and starting the OTA.
        checkFileContent();
    }

    private void checkFileContent() {
        // mBinInfo may be null here if parsing or validation failed.
        List<FileTypeInfo> list = mDfuHelper.getSupportedFileContents(mBinInfo);
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                FileTypeInfo fileTypeInfo = list.get(0);
                // A single content type selects just its bit; for example, bit number 3 gives
                // indicator 8. Several or no types set -1.
                int indicator = 1 << fileTypeInfo.getBitNumber();
                getDfuConfig().setFileIndicator(indicator);
                startOtaProcess();
            } else {
                int selectMechanism = TMDfuSettingsHelper.getInstance().getDfuFileContentMechanism();
                if (selectMechanism == 1) {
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

    @Override
    public void startOtaProcess() {
        // The base step runs before the config is filled in, and the config is complete before
        // DfuHelper receives it.
        super.startOtaProcess();
        getDfuConfig().setAutomaticActiveEnabled(TMDfuSettingsHelper.getInstance().isAutomaticActiveEnabled());
        getDfuConfig().setBatteryCheckMechanism(TMDfuSettingsHelper.getInstance().getDfuBatteryCheckMechanism());
        getDfuConfig().setVersionCheckMechanism(TMDfuSettingsHelper.getInstance().getDfuVersionCheckMechanism());
        // Buffer checking and speed control are mutually exclusive. Speed control is enabled only
        // when the mapped speed is above 0; otherwise it is disabled and the speed is set to 0.
        if (mOtaDeviceInfo != null && mOtaDeviceInfo.isBufferCheckEnabled()) {
            int bufferCheckLength = DfuUtils.getBufferCheckLength(TMDfuSettingsHelper.getInstance().getDfuSpeedControlLevel());
            getDfuConfig().setMaxBufferCheckSize(bufferCheckLength);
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
        boolean result = getDfuHelper().startOtaProcess(getDfuConfig());
        // A refused start clears isOtaRunning, so disconnect handling resumes.
        if (!result) {
            isOtaRunning = false;
        }
    }
    /**
     * Empty body, so the back key cannot leave the screen mid-upgrade.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                startDownload();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops DfuHelper events from reaching the finished activity, and
        // the GATT connection is closed with it.
        if (mDfuHelper != null) {
            mDfuHelper.removeDfuHelperCallback(mDfuHelperCallback);
            mDfuHelper.closeGatt();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusChangeEvent bleStatusChangeEvent) {
        // Delivered on the main thread. A value of 0 shows a toast, opens MainActivity and
        // finishes this screen, abandoning the upgrade.
        if (bleStatusChangeEvent.bleOnOff==0){
            UIUtil.showToast(this,getResources().getString(R.string.ble_close_tip), Toast.LENGTH_SHORT);
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }
    }
}
