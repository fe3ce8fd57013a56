/*
 * Keeps one app-wide Bluetooth link to a Roome device by binding UartService and acting as its
 * callback. Scans either publish devices whose names fit mType or, for type 0, connect straight to
 * the one address set by setMac. setBle records the device type and code in RoomeConstants, then
 * sends at once if that device is already linked; otherwise it connects and parks the command in
 * lastCommandStr until onConnected sends it. Outgoing hex goes through SendStr, which drops a
 * repeat within half a second. Incoming notifications are hex-encoded and handed to the light or
 * switch receipt handler chosen by RoomeConstants.mNrfType.
 */
package com.belrovia.android.simpleroome.nrf.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.belrovia.android.simpleroome.RoomeApplication;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.event.BleConnectEvent;
import com.belrovia.android.simpleroome.event.BleDisconnectEvent;
import com.belrovia.android.simpleroome.event.BleStatusChangeEvent;
import com.belrovia.android.simpleroome.event.ScanDeviceEvent;
import com.belrovia.android.simpleroome.model.device.BulbStatusModel;
import com.belrovia.android.simpleroome.nrf.conmand.BleLightReceiptComTreatment;
import com.belrovia.android.simpleroome.nrf.conmand.BleSwitchReceiptComTreatment;
import com.belrovia.android.simpleroome.nrf.service.UartService;
import com.belrovia.android.simpleroome.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙连接：搜索设备、连接一个设备、发送 BleCommand 的指令、把设备的回执交给回执解析。
 * 同时只连一个设备；连上的设备的 mac 在 RoomeConstants.mMac，类型在 RoomeConstants.mNrfType（0 灯，1 开关）。
 * <p>
 * 事件：连上（可以发指令）时 BleConnectEvent(0)；连接断开时 BleDisconnectEvent(false) 和
 * BleStatusChangeEvent(1, true)；蓝牙关闭时 BleDisconnectEvent(true) 和 BleStatusChangeEvent(0, ...)，
 * 打开时 BleStatusChangeEvent(1, false)；搜到设备时 ScanDeviceEvent(device, rssi)。disConnect() 和
 * 升级（RoomeConstants.ISDFU）时的断开不发事件。
 */
public class BleConnectHelper implements UartService.Callback {

    private static final String TAG = "BleConnectHelper";

    /** 一次搜索的时长 */
    private static final long SCAN_PERIOD = 30 * 1000;
    /** 同一条指令在这段时间内重复发送时只发一次（如连点、滑动条） */
    private static final long REPEAT_INTERVAL = 500;

    private static final String SWITCH_NAME = "RoomeSwitch";
    private static final String SWITCH_SE_NAME = "RoomeSE";
    private static final String STICK_NAME = "RoomeStick";
    private static final String LAMP_NAME = "Roome";

    /**
     * Created lazily by getInstance, which also runs init so the receiver is registered and the
     * service bound before first use.
     */
    private static BleConnectHelper mInstance;

    private final Context mContext;
    /**
     * Main-looper handler: scan results are reposted here and the stop timer runs here, so
     * onDeviceFound and scanLeDevice both touch mScanning on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only between onServiceConnected and onServiceDisconnected; while it is null, connect
     * parks the address and only binds.
     */
    private UartService mService;
    /**
     * Holds bindService's result and is reset when the service disconnects, so a later init binds
     * again.
     */
    private boolean mBound;
    /**
     * Keeps repeated init calls from registering mStateReceiver twice.
     */
    private boolean mReceiverRegistered;

    /** 搜索的设备类型：0 只找 setMac 的设备并连上；3 灯；5、8、11 开关；13 mgb */
    private int mType;
    /**
     * Compared case-insensitively against scanned addresses; null never matches.
     */
    private String mScanMac;
    /**
     * True only while startLeScan accepted the callback; results queued after a stop are dropped
     * by onDeviceFound.
     */
    private boolean mScanning;

    /** 正在连接或等服务绑定后连接的设备 */
    private String mConnectingMac;
    /** 连上后要发的指令（setBle 的指令） */
    private String lastCommandStr = "";
    /** 上一条发出的指令和时间 */
    private String lastStr = "";
    private long lastSendTime;

    private BleConnectHelper(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized BleConnectHelper getInstance() {
        if (mInstance == null) {
            mInstance = new BleConnectHelper(RoomeApplication.GetContext());
            mInstance.init();
        }
        return mInstance;
    }

    /** 绑定连接服务、监听蓝牙开关；可再次调用（如拿到定位权限后） */
    public void init() {
        if (!mReceiverRegistered) {
            mContext.registerReceiver(mStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            mReceiverRegistered = true;
        }
        if (!mBound) {
            // If binding fails, mBound stays false and the next init tries again.
            mBound = mContext.bindService(new Intent(mContext, UartService.class), mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (!(binder instanceof UartService.LocalBinder)) {
                return;
            }
            mService = ((UartService.LocalBinder) binder).getService();
            // The callback is set before the parked connect resumes, so that attempt's onConnected
            // reaches this helper.
            mService.setCallback(BleConnectHelper.this);
            RoomeApplication.roomeService = mService;
            // A connect requested before binding finished was parked in mConnectingMac by
            // connect(); it resumes here.
            if (mConnectingMac != null) {
                connect(mConnectingMac);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            RoomeApplication.roomeService = null;
            // Clearing mBound lets init bind a fresh service.
            mBound = false;
        }
    };

    private static BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** -1 没有蓝牙，0 蓝牙关着，1 蓝牙开着 */
    public int getBlueStatus() {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null) {
            return -1;
        }
        return adapter.isEnabled() ? 1 : 0;
    }

    public void setType(int type) {
        mType = type;
    }

    /** 类型 0 的搜索要找的设备 */
    public void setMac(String mac) {
        mScanMac = mac;
    }

    /** 连着的设备；没有时为 null */
    public BluetoothDevice getDevice() {
        // Returns a device only once the link is ready, so a link still being set up counts as not
        // connected.
        return mService != null && mService.isReady() ? mService.getDevice() : null;
    }

    private boolean isConnected(String mac) {
        BluetoothDevice device = getDevice();
        return device != null && device.getAddress().equalsIgnoreCase(mac);
    }

    /** 开始或停止搜索；开始的搜索 SCAN_PERIOD 后自动停止 */
    @SuppressWarnings("deprecation")
    public void scanLeDevice(boolean enable) {
        BluetoothAdapter adapter = getAdapter();
        // Any pending stop is cancelled first, so a restarted scan gets a full SCAN_PERIOD and a
        // stop request leaves no timer behind.
        mHandler.removeCallbacks(mStopScan);
        if (adapter == null) {
            return;
        }
        // A running scan is stopped before starting again, so the callback is never registered
        // twice.
        if (mScanning) {
            adapter.stopLeScan(mScanCallback);
            mScanning = false;
        }
        if (enable && adapter.isEnabled()) {
            // If startLeScan refuses, mScanning stays false and the timer's later stop does
            // nothing.
            mScanning = adapter.startLeScan(mScanCallback);
            mHandler.postDelayed(mStopScan, SCAN_PERIOD);
        }
    }

    private final Runnable mStopScan = new Runnable() {
        @Override
        public void run() {
            scanLeDevice(false);
        }
    };

    @SuppressWarnings("deprecation")
    private final BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDeviceFound(device, rssi);
                }
            });
        }
    };

    private void onDeviceFound(BluetoothDevice device, int rssi) {
        // Results posted just before a stop arrive after it and are ignored.
        if (!mScanning) {
            return;
        }
        if (mType == 0) {
            // Type 0: the first advertisement from mScanMac stops the scan and connects, with
            // lastCommandStr cleared so nothing is sent on connect.
            if (device.getAddress().equalsIgnoreCase(mScanMac)) {
                scanLeDevice(false);
                lastCommandStr = "";
                connect(device.getAddress());
            }
        } else if (isWanted(device.getName())) {
            // Posted for every matching advertisement, so the same device can be reported many
            // times per scan.
            EventBus.getDefault().post(new ScanDeviceEvent(device, rssi));
        }
    }

    /** 设备名是否是正在搜索的类型 */
    private boolean isWanted(String name) {
        if (name == null) {
            return false;
        }
        // LAMP_NAME is a prefix of the other names, so lamps must exclude them: "RoomeSwitch01"
        // starts with "Roome" but is rejected for type 3 and accepted for 5, 8 and 11.
        boolean isSwitch = name.startsWith(SWITCH_NAME) || name.startsWith(SWITCH_SE_NAME);
        switch (mType) {
            case 3:
                return name.startsWith(LAMP_NAME) && !isSwitch && !name.startsWith(STICK_NAME);
            case 5:
            case 8:
            case 11:
                return isSwitch;
            case 13:
                return name.startsWith(STICK_NAME);
            // Type 0 and any other value match nothing here; type 0 is handled in onDeviceFound.
            default:
                return false;
        }
    }

    /**
     * 连接设备 mac（类型 bleType：0 灯，1 开关；deviceCode 为它的设备id），连上后发 str（可为空）。
     * 已连着这个设备时直接发 str。
     */
    public void setBle(int bleType, String mac, String str, String deviceCode) {
        // While RoomeConstants.ISDFU is set, nothing connects or sends.
        if (RoomeConstants.ISDFU || TextUtils.isEmpty(mac)) {
            return;
        }
        // Recorded before connecting, so onDataReceived picks the right receipt handler for this
        // device even while the connect is pending.
        RoomeConstants.mNrfType = bleType;
        RoomeConstants.mBtDeviceCode = deviceCode;
        // Already linked and ready: send now, still subject to SendStr's repeat filter.
        if (isConnected(mac)) {
            if (!TextUtils.isEmpty(str)) {
                SendStr(str);
            }
            return;
        }
        // Replaces any earlier parked command; null becomes empty, so onConnected then sends
        // nothing.
        lastCommandStr = str == null ? "" : str;
        // A second call for an address still being connected only updates the parked command
        // instead of restarting the attempt.
        if (mService != null && mac.equalsIgnoreCase(mConnectingMac)) {
            return; // 正在连这个设备
        }
        connect(mac);
    }

    private void connect(String mac) {
        BluetoothAdapter adapter = getAdapter();
        // With Bluetooth off or absent, the request is dropped and nothing is recorded.
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        // Recorded before the service check, so onServiceConnected can resume it.
        mConnectingMac = mac;
        if (mService == null) {
            init();
            return;
        }
        // mMac stays null until onConnected sets the new address; UartService.connect drops the
        // old link without reporting it.
        RoomeConstants.mMac = null;
        if (!mService.connect(mac)) {
            // The attempt could not start, so it is forgotten; a later setBle for this address is
            // then not mistaken for an attempt in progress.
            mConnectingMac = null;
        }
    }

    /** 断开连接（不发断开事件） */
    public void disConnect() {
        mConnectingMac = null;
        lastCommandStr = "";
        RoomeConstants.mMac = null;
        if (mService != null) {
            // UartService.close drops the link and queued writes without calling onDisconnected,
            // which is why no events follow.
            mService.close();
        }
    }

    /** 忘记上一条发出的指令，同样的指令马上再发也会发出 */
    public void clearLastStr() {
        lastStr = "";
    }

    /** 取消连上后要发的指令 */
    public void clearlastCommandStr() {
        lastCommandStr = "";
    }

    /** 把十六进制的指令发给连着的设备；没连着时不发 */
    public void SendStr(String str) {
        // Needs a ready link; commands issued while connecting are dropped here, which is why
        // setBle parks them in lastCommandStr.
        if (TextUtils.isEmpty(str) || mService == null || !mService.isReady()) {
            return;
        }
        long now = System.currentTimeMillis();
        // For example, the same string at 0 ms and 300 ms goes out once; at 600 ms it goes out
        // again. A different string always passes and becomes the new lastStr.
        if (str.equals(lastStr) && now - lastSendTime < REPEAT_INTERVAL) {
            return;
        }
        lastStr = str;
        lastSendTime = now;
        Log.d(TAG, "send " + str);
        // mService.write queues the bytes; its false return, when the link is not ready, is
        // ignored.
        mService.write(StringUtil.hexStringToByte(str));
    }

    @Override
    public void onConnected(BluetoothDevice device) {
        mConnectingMac = null;
        RoomeConstants.mMac = device.getAddress();
        // Reset so the first command on the new link is not dropped as a repeat of one sent on the
        // old link.
        clearLastStr();
        EventBus.getDefault().post(new BleConnectEvent(0, (BulbStatusModel) null));
        EventBus.getDefault().post(new BleStatusChangeEvent(1, false));
        if (!TextUtils.isEmpty(lastCommandStr)) {
            // Cleared before sending, so the parked command is sent only once.
            String str = lastCommandStr;
            lastCommandStr = "";
            SendStr(str);
        }
    }

    @Override
    public void onDisconnected(BluetoothDevice device, boolean wasReady) {
        mConnectingMac = null;
        RoomeConstants.mMac = null;
        // wasReady is false when the attempt failed before onConnected; no events are posted then,
        // nor during an upgrade.
        if (wasReady && !RoomeConstants.ISDFU) {
            EventBus.getDefault().post(new BleDisconnectEvent(false));
            EventBus.getDefault().post(new BleStatusChangeEvent(1, true));
        }
    }

    @Override
    public void onDataReceived(byte[] data) {
        // Each byte becomes two lowercase hex digits; b & 0xFF keeps negative bytes in range, so
        // (byte) -1 gives "ff".
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        String receipt = sb.toString();
        Log.d(TAG, "receive " + receipt);
        // Frames shorter than two bytes are ignored.
        if (receipt.length() < 4) {
            return;
        }
        if (RoomeConstants.mNrfType == 0) {
            new BleLightReceiptComTreatment(mContext, receipt).Treament();
        } else {
            new BleSwitchReceiptComTreatment(mContext, receipt).Treament();
        }
    }

    /** 蓝牙打开、关闭 */
    private final BroadcastReceiver mStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_OFF) {
                // Read before disConnect closes the link, so the event can report whether a device
                // was linked.
                boolean wasConnected = getDevice() != null;
                // The stop timer may still fire later; it only calls scanLeDevice(false), which
                // then does nothing.
                mScanning = false;
                disConnect();
                EventBus.getDefault().post(new BleDisconnectEvent(true));
                EventBus.getDefault().post(new BleStatusChangeEvent(0, wasConnected));
            } else if (state == BluetoothAdapter.STATE_ON) {
                EventBus.getDefault().post(new BleStatusChangeEvent(1, false));
            }
        }
    };
}
