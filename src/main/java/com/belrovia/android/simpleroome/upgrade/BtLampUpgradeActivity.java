/*
 * Updates the firmware of a Bluetooth lamp: downloads an update archive, asks the lamp over BLE to
 * enter update mode, then flashes the archive with the Nordic DFU service. onCreate picks the
 * storage folder from mType and calls startUpgrade, which downloads on a background thread while
 * the progress animation runs from 0 to 80. Once the file is saved, sendUpdate runs on the UI
 * thread and sends the update command, and ten seconds later startDfu targets the lamp's MAC
 * address plus one. DFU progress above 80 drives the bar, and completion, abort or error opens
 * UpgradeResultActivity. The progress listener only receives while the screen is resumed, and a
 * Bluetooth-off event returns to MainActivity.
 */
package com.belrovia.android.simpleroome.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseUpgradeActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleStatusChangeEvent;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.nrf.service.DfuService;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtLampUpgradeActivity extends BaseUpgradeActivity {
    private String mMac, mVersion, mSubcat;
    private String mPath;
    /**
     * Set by downFile and read by startDfu, so the DFU can only start after the download has named
     * the file.
     */
    private String filename;
    private String downLoadUrl;
    /**
     * Device name handed to the DFU service. getDfuMac sets it, leaving it null for types other
     * than 3 and 13.
     */
    private String dfuName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMac = RoomeConstants.mMac;
        downLoadUrl = getIntent().getStringExtra("downLoadUrl");
        mPath = getIntent().getStringExtra("path");
        mVersion = getIntent().getStringExtra("version");
        mSubcat = getIntent().getStringExtra("subcat");
        // Type 13 stores under bleupdate/mgb on external storage, and every other type, 3
        // included, stores under bleupdate/mini; every branch replaces the path read from the
        // intent.
        switch (mType) {
            case 3:
                mPath = Environment.getExternalStorageDirectory() + "/bleupdate/mini/";
                break;
            case 13:
                mPath = Environment.getExternalStorageDirectory() + "/bleupdate/mgb/";
                break;
            default:
                mPath = Environment.getExternalStorageDirectory() + "/bleupdate/mini/";
                break;
        }
        startUpgrade();
    }

    @Override
    public void startUpgrade() {
        startDownload();
        // The animation covers only 0 to 80 over getMaxTime; the rest of the bar comes from DFU
        // progress in the listener.
        startAnimator(0, 80, getMaxTime());
    }

    private void startDownload() {
        new Thread() {
            @Override
            public void run() {
                try {
                    downFile(downLoadUrl, mPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    // An IOException from the connection or the file ends the flow here with a
                    // toast, so sendUpdate and the DFU never run.
                    showToast(getResources().getString(R.string.get_file_read_write));
                }
            }
        }.start();
    }

    public void downFile(String urlStr, String path) throws IOException {
        // The file name is everything after the last slash; for example, a/b/lamp.zip is saved as
        // lamp.zip inside path.
        filename = urlStr.substring(urlStr.lastIndexOf("/") + 1);
        URL url = new URL(urlStr);
        URLConnection conn = url.openConnection();
        conn.connect();
        InputStream is = conn.getInputStream();
        if (is == null) {
            throw new RuntimeException("stream is null");
        }
        File saveDir = new File(path);
        File saveFile = new File(path + filename);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        if (!saveFile.exists()) {
            saveFile.createNewFile();
        }
        // FileOutputStream truncates, so an existing file with the same name is overwritten rather
        // than appended to.
        FileOutputStream fos = new FileOutputStream(path + filename);
        byte buf[] = new byte[1024];
        int i;
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        do {
            i = is.read(buf);
            if (i == -1) {
                break;
            }
            fos.write(buf, 0, i);
        } while (true);
        try {
            is.close();
        } catch (Exception ex) {
            Log.e("tag", "error: " + ex.getMessage(), ex);
        }
        // The BLE command goes out on the UI thread, and only after the whole file has been
        // written.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendUpdate();
            }
        });
    }

    private void sendUpdate() {
        // The version needs at least three numeric dot-separated parts; for example, 1.4.2 gives
        // 1, 4 and 2. Fewer parts throw ArrayIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        String[] versionParts = mVersion.split("\\.");
        int major = Integer.parseInt(versionParts[0]);
        int minor = Integer.parseInt(versionParts[1]);
        int patch = Integer.parseInt(versionParts[2]);
        // The subcat's first two characters and the remainder are each converted by
        // StringUtil.getIntfroHex and sent as separate fields of the update command.
        BleConnectHelper.getInstance().SendStr(BleCommand.getUpdateCom(true, 0, 1, StringUtil.getIntfroHex(mSubcat.substring(0, 2)),
                StringUtil.getIntfroHex(mSubcat.substring(2)), major, minor, patch, 3));
        startDfuDelay();
    }

    private void startDfuDelay() {
        // ISDFU stays raised for sixty seconds from here, while the DFU itself starts after ten,
        // so the lamp has that gap after the command before the DFU connects.
        RoomeConstants.ISDFU = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startDfu();
            }
        }, 10000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RoomeConstants.ISDFU = false;
            }
        }, 60000);
    }

    private void startDfu() {
        // getDfuMac runs first as the constructor argument, so dfuName is already assigned when
        // setDeviceName reads it. The archive is the file downFile saved.
        final DfuServiceInitiator starter = new DfuServiceInitiator(getDfuMac(mMac)).setDeviceName(dfuName).setDisableNotification(true).setZip(mPath + filename);
        starter.start(this, DfuService.class);
    }

    private String getDfuMac(String mac) {
        String[] macArr = mac.split(":");
        switch (mType) {
            case 3:
                dfuName = "RLM-" + StringUtil.getLowercaseHexadecimal(StringUtil.getIntfroHex(macArr[4])) +
                        StringUtil.getLowercaseHexadecimal(StringUtil.getIntfroHex(macArr[5]));
                break;
            case 13:
                dfuName = "BeeTgt";
                break;
        }
        // Adds one to the address with carry, like a hex counter. A last octet of FF becomes 00
        // and the carry moves to the next octet left; a last octet of 05 becomes
        // StringUtil.getHexadecimal(6). An all-FF address wraps to all 00.
        if (macArr[5].equals("FF") || (macArr[5].equals("ff"))) {
            macArr[5] = "00";
            if (macArr[4].endsWith("FF") || macArr[4].endsWith("ff")) {
                macArr[4] = "00";
                if (macArr[3].endsWith("FF") || macArr[3].endsWith("ff")) {
                    macArr[3] = "00";
                    if (macArr[2].endsWith("FF") || macArr[2].endsWith("ff")) {
                        macArr[2] = "00";
                        if (macArr[1].endsWith("FF") || macArr[1].endsWith("ff")) {
                            macArr[1] = "00";
                            if (macArr[0].endsWith("FF") || macArr[0].endsWith("ff")) {
                                macArr[0] = "00";
                            } else {
                                macArr[0] = StringUtil.getHexadecimal(StringUtil.getIntfroHex(macArr[0]) + 1);
                            }
                        } else {
                            macArr[1] = StringUtil.getHexadecimal(StringUtil.getIntfroHex(macArr[1]) + 1);
                        }
                    } else {
                        macArr[2] = StringUtil.getHexadecimal(StringUtil.getIntfroHex(macArr[2]) + 1);

                    }
                } else {
                    macArr[3] = StringUtil.getHexadecimal(StringUtil.getIntfroHex(macArr[3]) + 1);

                }
            } else {
                macArr[4] = StringUtil.getHexadecimal(StringUtil.getIntfroHex(macArr[4]) + 1);
            }
        } else {
            macArr[5] = StringUtil.getHexadecimal(StringUtil.getIntfroHex(macArr[5]) + 1);
        }
        return macArr[0] + ":" + macArr[1] + ":" + macArr[2] + ":" + macArr[3] + ":" + macArr[4] + ":" + macArr[5];
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        if (event.mId.equals("ff") && event.mType == 0) {//退出升级模式
            finish();
        } else {
            // Any other command event drops the current connection, sets this device type on the
            // helper and scans again.
            BleConnectHelper.getInstance().disConnect();
            BleConnectHelper.getInstance().setType(mType);
            BleConnectHelper.getInstance().scanLeDevice(true);
        }
    }

    @Override
    public void updateError(String error) {
        // A failure result carries the description and upgradeSuc false; updateSuccess sends the
        // same extras without desc and with true.
        Intent intent = new Intent(BtLampUpgradeActivity.this, UpgradeResultActivity.class);
        intent.putExtra("desc", error);
        intent.putExtra("type", mType);
        intent.putExtra("upgradeSuc", false);
        intent.putExtra("deviceCode", mDeviceCode);
        startActivity(intent);
        finish();
    }

    @Override
    protected void bottomBtnClick() {

    }

    /**
     * Back is ignored for the whole upgrade, so the download and flash cannot be left midway.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean isShowBottom() {
        return false;
    }

    @Override
    public int getMaxTime() {
        // Duration handed to startAnimator for the 0 to 80 stretch.
        return 12000;
    }

    @Override
    public void updateSuccess() {
        Intent intent = new Intent(BtLampUpgradeActivity.this, UpgradeResultActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("upgradeSuc", true);
        intent.putExtra("deviceCode", mDeviceCode);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void onResume() {
        // Registered here and removed in onPause, so DFU progress, completion and errors reach
        // this screen only while it is in front.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
        super.onResume();
    }

    @Override
    protected void onPause() {
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
        super.onPause();
    }

    private final DfuProgressListener mDfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(String s) {
            Log.i("dfu", "onDeviceConnecting");
        }

        @Override
        public void onDeviceConnected(String s) {
            Log.i("dfu", "onDeviceConnected");
        }

        @Override
        public void onDfuProcessStarting(String s) {
            Log.i("dfu", "onDfuProcessStarting");
        }

        @Override
        public void onDfuProcessStarted(String s) {
            Log.i("dfu", "onDfuProcessStarted");
        }

        @Override
        public void onEnablingDfuMode(String s) {
            Log.i("dfu", "onEnablingDfuMode");
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            Log.i("dfu", "onProgressChanged" + percent);
            System.out.println(getResources().getString(R.string.upgraded)+percent);
            // Values up to 80 are skipped so that the DFU percentage never pulls the bar back
            // below the download animation; for example, 50 is ignored and 85 is shown.
            if (percent > 80)
                setUpgradeProgress(percent);
        }

        @Override
        public void onFirmwareValidating(String s) {
            Log.i("dfu", "onFirmwareValidating");
        }

        @Override
        public void onDeviceDisconnecting(String s) {
            Log.i("dfu", "onDeviceDisconnecting");
        }

        @Override
        public void onDeviceDisconnected(String s) {
            Log.i("dfu", "onDeviceDisconnected");
        }

        @Override
        public void onDfuCompleted(String s) {
            updateSuccess();
        }

        @Override
        public void onDfuAborted(String s) {
            // Abort and error both report through updateError with no description.
            updateError(null);
        }

        @Override
        public void onError(String s, int i, int i1, String s1) {
            updateError(null);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusChangeEvent event) {
        // When bleOnOff is 0 the upgrade is abandoned: a toast is shown, MainActivity opens and
        // this screen finishes.
        if (event.bleOnOff == 0) {
            UIUtil.showToast(this, getResources().getString(R.string.ble_close_tip), Toast.LENGTH_SHORT);
            startActivity(new Intent(BtLampUpgradeActivity.this, MainActivity.class));
            finish();
        }
    }
}
