/*
 * Downloads a firmware package for a Bluetooth switch, asks the connected device to enter update
 * mode, then flashes the package with the Nordic DFU library and opens UpgradeResultActivity with
 * the outcome. Control runs from onCreate to startUpgrade, which downloads on a background thread.
 * When the file is written, sendUpdate sends the update command on the UI thread. A BleComEvent
 * reply with id "ff" triggers a rescan and a delayed startDfu. The shared fields filename and
 * dfuName must be set by downFile and getDfuMac before the DFU starts.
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
import com.belrovia.android.simpleroome.util.VersionUtil;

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

public class BtSwitchUpgradeActivity extends BaseUpgradeActivity {
    private String mPath;
    private String mMac;
    private String mVersion;
    private String downLoadUrl;
    /**
     * Last path segment of the download URL, set by downFile and read again by startDfu to locate
     * the zip.
     */
    private String filename;
    private int keySize;
    /**
     * Advertised name passed to the DFU initiator; getDfuMac assigns it just before startDfu uses
     * it.
     */
    private String dfuName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The MAC comes from a shared constant, not the intent, so it reflects whichever device
        // RoomeConstants holds at creation time.
        mMac = RoomeConstants.mMac;
        downLoadUrl = getIntent().getStringExtra("downLoadUrl");
        mVersion = getIntent().getStringExtra("version");
        // Defaults to 3 when the caller passes no "keySize" extra.
        keySize = getIntent().getIntExtra("keySize", 3);
        // mType comes from the base class; type 8 stores files under a separate "switche" folder,
        // and every other type shares the "switch" folder.
        switch (mType) {
            case 5:

                mPath = Environment.getExternalStorageDirectory() + "/bleupdate/switch/";
                break;
            case 8:

                mPath = Environment.getExternalStorageDirectory() + "/bleupdate/switche/";
                break;
            default:
                mPath = Environment.getExternalStorageDirectory() + "/bleupdate/switch/";
                break;
        }
        startUpgrade();
    }

    /**
     * No bottom button is shown (isShowBottom returns false), so there is nothing to handle here.
     */
    @Override
    protected void bottomBtnClick() {

    }

    @Override
    public boolean isShowBottom() {
        return false;
    }


    @Override
    public int getMaxTime() {
        // 12000 ms, the duration over which startUpgrade animates the bar from 0 to 80.
        return 2000 * 6;
    }

    /**
     * The download and the animation start together; the animation does not wait for the download
     * to finish.
     */
    @Override
    public void startUpgrade() {
        startDownload();
        startAnimator(0, 80, getMaxTime());
    }

    /**
     * Network and file I/O run off the UI thread. On an IOException the user sees a read/write
     * toast and the failure screen is opened back on the UI thread.
     */
    private void startDownload() {
        new Thread() {
            @Override
            public void run() {
                try {
                    downFile(downLoadUrl, mPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.get_file_read_write));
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
     * Reports failure and finishes this activity. Every call shown passes a null description.
     */
    @Override
    public void updateError(String desc) {
        Intent intent = new Intent(this, UpgradeResultActivity.class);
        intent.putExtra("desc", desc);
        intent.putExtra("type", mType);
        intent.putExtra("upgradeSuc", false);
        intent.putExtra("deviceCode", mDeviceCode);
        startActivity(intent);
        finish();
    }

    /**
     * Reports success with the same type and device code that the failure path sends.
     */
    @Override
    public void updateSuccess() {
        Intent intent = new Intent(this, UpgradeResultActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("upgradeSuc", true);
        intent.putExtra("deviceCode", mDeviceCode);
        startActivity(intent);
        finish();
    }

    /*
     * 从服务器端下载文件到本地存储，
     */
    public void downFile(String urlStr, String path) throws IOException {
        filename = urlStr.substring(urlStr.lastIndexOf("/") + 1);
        URL url = new URL(urlStr);
        URLConnection conn = url.openConnection();
        conn.connect();
        InputStream is = conn.getInputStream();
        if (is == null) {
            throw new RuntimeException("stream is null");
        }
        // Creates the target folder if needed. An existing file of the same name is overwritten by
        // the stream below.
        File file1 = new File(path);
        File file2 = new File(path + filename);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        if (!file2.exists()) {
            file2.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(path + filename);
        byte[] buf = new byte[1024];
        int ch;
        while ((ch = is.read(buf)) != -1) {
            fos.write(buf, 0, ch);
        }
        try {
            is.close();
        } catch (Exception e) {
            Log.e("tag", "error: " + e.getMessage(), e);
        }
        // The BLE command is sent only after the whole body has been copied, and on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendUpdate();
            }
        });
    }

    /**
     * Requires mVersion to have at least three dot-separated integers, e.g. "2.1.4" gives 2, 1, 4.
     * Fewer parts or non-numeric parts throw before anything is sent.
     */
    private void sendUpdate() {
        String[] versions = mVersion.split("\\.");
        int major = Integer.parseInt(versions[0]);
        int minor = Integer.parseInt(versions[1]);
        int patch = Integer.parseInt(versions[2]);
        switch (mType) {
            case 5:

                // The patch number is sent unchanged when VersionUtil's comparison against "3.0.0"
                // returns true, and incremented by one otherwise, e.g. "2.1.4" may go out as patch
                // 5.
                if (VersionUtil.getVersionControlFromString(mVersion, "3.0.0")) {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getUpdateCom(true, 0, 1, 0x04, keySize, major, minor, patch, 3));
                } else {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getUpdateCom(true, 0, 1, 0x04, keySize, major, minor, patch + 1, 3));
                }

                break;
            case 8:
                // Type 8 adds 160 to the key count, so the default keySize 3 is sent as 163. Types
                // other than 5 and 8 send no command.
                BleConnectHelper.getInstance().SendStr(BleCommand.getUpdateCom(true, 0, 1, 0x04, keySize + 160, major, minor, patch, 3));

                break;
        }
    }


    /**
     * Sets the global ISDFU flag, starts the DFU 10 s later so the rescan can run, and clears the
     * flag after 60 s whatever the DFU outcome.
     */
    private void startDfuDelay() {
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
                /**
                 * 若 60s 后匹配回调还未做回调  则结束
                 */
                RoomeConstants.ISDFU = false;
            }
        }, 60000);
    }

    /**
     * Needs filename from downFile. getDfuMac runs inside the constructor argument, so dfuName is
     * set before setDeviceName reads it.
     */
    private void startDfu() {
        DfuServiceInitiator starter = new DfuServiceInitiator(getDfuMac(mMac))
                .setDeviceName(dfuName)
                .setDisableNotification(true)
                .setZip(mPath + filename);

        starter.start(this, DfuService.class);
    }

    /**
     * Builds the DFU target address by adding one to the device MAC, carrying into earlier octets
     * when an octet is FF. The result is formatted by StringUtil.getHexadecimal.
     */
    private String getDfuMac(String mac) {
        String[] macs = mac.split(":");
        if (mType == 8) {
            // For type 8 the name is "RSA-" plus the lowercase hex of the original last two
            // octets. It is computed before the octets are incremented below.
            dfuName = "RSA-" + StringUtil.getLowercaseHexadecimal(StringUtil.getIntfroHex(macs[4])) + StringUtil.getLowercaseHexadecimal(StringUtil.getIntfroHex(macs[5]));
        } else {
            dfuName = "DfuTarg";
        }
        // The last octet is compared whole, while the earlier octets use endsWith. An address
        // ending ":12:FF" becomes ":13:00"; an all-FF address wraps to all "00".
        if (!macs[5].equals("FF") && !macs[5].equals("ff")) {
            macs[5] = StringUtil.getHexadecimal(StringUtil.getIntfroHex(macs[5]) + 1);
        } else {
            macs[5] = "00";
            if (!macs[4].endsWith("FF") && !macs[4].endsWith("ff")) {
                macs[4] = StringUtil.getHexadecimal(StringUtil.getIntfroHex(macs[4]) + 1);
            } else {
                macs[4] = "00";
                if (!macs[3].endsWith("FF") && !macs[3].endsWith("ff")) {
                    macs[3] = StringUtil.getHexadecimal(StringUtil.getIntfroHex(macs[3]) + 1);
                } else {
                    macs[3] = "00";
                    if (!macs[2].endsWith("FF") && !macs[2].endsWith("ff")) {
                        macs[2] = StringUtil.getHexadecimal(StringUtil.getIntfroHex(macs[2]) + 1);
                    } else {
                        macs[2] = "00";

                        if (!macs[1].endsWith("FF") && !macs[1].endsWith("ff")) {
                            macs[1] = StringUtil.getHexadecimal(StringUtil.getIntfroHex(macs[1]) + 1);
                        } else {
                            macs[1] = "00";
                            if (!macs[0].endsWith("FF") && !macs[0].endsWith("ff")) {
                                macs[0] = StringUtil.getHexadecimal(StringUtil.getIntfroHex(macs[0]) + 1);
                            } else {
                                macs[0] = "00";
                            }

                        }

                    }
                }
            }
        }
        // Rejoins the six octets with colons. The input must have at least six colon-separated
        // parts, or indexing above fails.
        return macs[0] + ":" + macs[1] + ":" + macs[2] + ":" + macs[3] + ":" + macs[4] + ":" + macs[5];
    }

    /**
     * Enables EventBus delivery for the two onEvent handlers below.
     */
    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    /**
     * super is not called, so the back key does nothing while an upgrade is in progress.
     */
    @Override
    public void onBackPressed() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent type) {
        // An "ff" reply with type 0 closes the screen. Any other "ff" reply drops the connection
        // and rescans with this device type, then schedules the DFU. Other ids are ignored.
        if (type.mId.equals("ff") && type.mType == 0) {
            finish();
        } else {
            if (type.mId.equals("ff")) {
                BleConnectHelper.getInstance().disConnect();
                BleConnectHelper.getInstance().setType(mType);
                BleConnectHelper.getInstance().scanLeDevice(true);
                startDfuDelay();
            }
        }
    }

    /**
     * The progress listener is registered only while the activity is in the foreground, so DFU
     * callbacks are not delivered while it is paused.
     */
    @Override
    protected void onResume() {
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
        super.onResume();
    }

    @Override
    protected void onPause() {
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
        super.onPause();
    }


    /**
     * Bridges DfuService callbacks to this screen. Most callbacks only log. Progress, completion,
     * abort and error drive the result screens.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            Log.i("dfu", "onDeviceConnecting");
        }

        @Override
        public void onDeviceConnected(final String deviceAddress) {
            Log.i("dfu", "onDeviceConnected");
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            Log.i("dfu", "onDfuProcessStarting");
        }

        @Override
        public void onDfuProcessStarted(final String deviceAddress) {
            Log.i("dfu", "onDfuProcessStarted");
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            Log.i("dfu", "onEnablingDfuMode");
        }

        // The bar is animated to 80 during the download, so only DFU percentages above 80 are
        // forwarded to it.
        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            Log.i("dfu", "onProgressChanged" + percent);
            System.out.println(getResources().getString(R.string.upgraded) + percent);
            if (percent > 80) {
                setUpgradeProgress(percent);
            }
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            Log.i("dfu", "onFirmwareValidating");
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            Log.i("dfu", "onDeviceDisconnecting");
        }

        @Override
        public void onDeviceDisconnected(final String deviceAddress) {
            Log.i("dfu", "onDeviceDisconnected");
        }

        // Completion, abort and error each finish this activity through updateSuccess or
        // updateError.
        @Override
        public void onDfuCompleted(final String deviceAddress) {
            updateSuccess();
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            updateError(null);
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            updateError(null);
        }
    };

    /**
     * When Bluetooth is switched off (bleOnOff 0), the upgrade is abandoned: a tip is shown,
     * MainActivity is opened and this screen finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusChangeEvent event) {
        if (event.bleOnOff == 0) {
            UIUtil.showToast(this, getResources().getString(R.string.ble_close_tip), Toast.LENGTH_SHORT);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

}
