/*
 * An abstract base for firmware-upgrade screens. It lazily creates one DfuConfig, fetches the
 * default Bluetooth adapter in initialize, and then asks the subclass for its DfuHelper. A
 * bond-state receiver is registered in onCreate and removed in onDestroy; it only logs events for
 * the device whose address is held in the DfuConfig. startOtaProcess just sets isOtaRunning, and
 * connectRemoteDevice and the two dialog methods have empty bodies here.
 */
package com.belrovia.android.simpleroome.nrf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.utils.DfuHelper;
import com.belrovia.android.simpleroome.base.BaseUpgradeActivity;

public abstract class BaseDfuActivity  extends BaseUpgradeActivity {
    private static final boolean D = true;
    private static final String TAG = "BaseDfuActivity";
    protected static final int MSG_OTA_START_FAILED = 1;
    /**
     * Derived from MSG_OTA_START_FAILED: 1 + 4 = 5 here, and the next constant is 1 + 5 = 6.
     */
    protected static final int MSG_PROCESS_STATE_CHANGED = MSG_OTA_START_FAILED + 4;
    protected static final int MSG_TARGET_INFO_CHANGED = MSG_OTA_START_FAILED + 5;

    protected DfuConfig mDfuConfig;
    protected DfuHelper mDfuHelper;
    protected BluetoothAdapter mBtAdapter;

    protected Object mScanLock = new Object();
    protected int mState = STATE_INIT;
    public static final int STATE_INIT = 0;
    public static final int STATE_DEVICE_CONNECTING = 0x100;
    public static final int STATE_DEVICE_PREPARED = 0x101;


    protected boolean isOtaRunning=false;


    /**
     * Created on first use, so the receiver and changeWorkMode both get a config even if nothing
     * set one earlier.
     */
    protected DfuConfig getDfuConfig() {
        if (mDfuConfig == null) {
            mDfuConfig = new DfuConfig();
        }
        return mDfuConfig;
    }


    protected  void initialize(){
        ZLogger.v("initialize");

        mBtAdapter = BluetoothAdapter.getDefaultAdapter(); // 获取蓝牙适配器
        // Check device for Bluetooth support
        if (mBtAdapter == null) {
            ZLogger.e(D, "Bluetooth Not Suppoerted !!!");
            // finish() does not leave this method, so getDfuHelper() below still runs when the
            // adapter is null.
            finish();
        }

        // The returned helper is not stored here.
        getDfuHelper();

    }

    public abstract DfuHelper getDfuHelper();

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(mBondStateBroadcastReceiver, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from unregistering is swallowed, so onDestroy always finishes.
            unregisterReceiver(mBondStateBroadcastReceiver);
        } catch (Exception e) {

        }
    }

    private final BroadcastReceiver mBondStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e("djp","----onReceive----");
            BluetoothDevice bondDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // If the config has no address yet, equals(null) is false and every bond event is
            // ignored.
            if (!bondDevice.getAddress().equals(getDfuConfig().getAddress())) {
                return;
            }
            // -1 is the fallback when the extra is absent; it reaches the default branch and is
            // logged.
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            switch (bondState) {
                case BluetoothDevice.BOND_BONDING:
                    ZLogger.v("BOND_BONDING");
                    break;
                default:
                    ZLogger.d("onBondStateChanged:" + bondState);
                    break;
            }

        }

    };

    public void startOtaProcess() {

        isOtaRunning=true;
    }



    protected void connectRemoteDevice(BluetoothDevice device, boolean autoConnect) {

    }

    public void changeWorkMode(int mode) {
        Log.e("djp","workMode  "+mode);
        getDfuConfig().setOtaWorkMode(mode);
    }

    protected void showUploadSuccessDialog() {

    }

    protected void hideUploadSuccessDialog() {

    }

}
