/*
 * Runs a two-phase firmware update flow. First, connectDevice opens a GATT link through
 * GlobalGatt; gattCallback discovers services and reads the info characteristics one at a time
 * through pendingReads and readNext; buildDeviceInfo then turns readValues into otaDeviceInfo
 * before STATE_PREPARED is posted. Next, startOtaProcess closes that link and hands the work to a
 * GattDfuThread, whose events dfuThreadCallback forwards. Every event is posted to the main looper
 * and given to each registered DfuHelperCallback. The public operations and the GATT callbacks
 * lock the same instance, so the link, the read queue and the thread field change under one
 * monitor.
 */
package com.realsil.sdk.dfu.utils;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.realsil.sdk.core.bluetooth.BluetoothUuid;
import com.realsil.sdk.core.bluetooth.GlobalGatt;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.dfu.DfuConstants;
import com.realsil.sdk.dfu.core.DfuProfile;
import com.realsil.sdk.dfu.core.DfuThreadCallback;
import com.realsil.sdk.dfu.core.GattDfuThread;
import com.realsil.sdk.dfu.image.SubFileInfo;
import com.realsil.sdk.dfu.model.BinInfo;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.FileTypeInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.OtaModeInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.ota.GattProfile;
import com.realsil.sdk.dfu.ota.OtaProfile;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's entry to Bluetooth firmware updates. connectDevice reads what the device tells about
 * itself and offers the work modes it supports; startOtaProcess then runs a GattDfuThread. All
 * callbacks arrive on the main thread.
 */
public class DfuHelper {
    /**
     * Connection states of the helper's own link, as given to onStateChanged.
     */
    public static final int STATE_CONNECTING = 256;
    public static final int STATE_PREPARED = 512;
    public static final int STATE_DISCONNECTED = 1024;

    /**
     * Error types of onError: a GATT status of the helper's link, or a DFU error number.
     */
    public static final int ERROR_TYPE_CONNECTION = 0;
    public static final int ERROR_TYPE_OTA = 1;

    /**
     * The run is refused while the device reports less battery than LOW_BATTERY_LEVEL percent and
     * the config asks for the battery check.
     */
    public static final int ERROR_BATTERY_LOW = 4115;
    /**
     * The test is strict less-than: 29 is refused and 30 is allowed.
     */
    private static final int LOW_BATTERY_LEVEL = 30;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built helper to
     * other threads.
     */
    private static volatile DfuHelper instance;

    /**
     * The application context, so the singleton never holds an Activity.
     */
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so the main-thread loops in the notify methods can iterate while callbacks
     * are added or removed from other threads.
     */
    private final List<DfuHelperCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Stays set after closeGatt; closeGatt uses it to find the link in GlobalGatt.
     */
    private String address;
    /**
     * The helper's current link; every GATT event is compared with it, and events from any other
     * BluetoothGatt are dropped. Null after closeGatt.
     */
    private BluetoothGatt gatt;
    /**
     * Characteristics still to read; readNext takes them one at a time, so only one read is
     * outstanding.
     */
    private final LinkedList<BluetoothGattCharacteristic> pendingReads = new LinkedList<>();
    /**
     * Values read in this round, keyed by UUID; cleared on each service discovery and consumed by
     * buildDeviceInfo.
     */
    private final Map<UUID, byte[]> readValues = new HashMap<>();
    /**
     * These three are written from binder and DFU thread callbacks and read by the app without the
     * lock, hence volatile.
     */
    private volatile OtaDeviceInfo otaDeviceInfo;
    private volatile boolean normalModeSupported;
    private volatile boolean silentModeSupported;
    /**
     * The last thread started; it stays set after it ends, so isOtaRunning also checks isAlive.
     */
    private GattDfuThread dfuThread;

    /**
     * Empty default methods let a client override only the events it needs; all of them are called
     * on the main thread.
     */
    public static abstract class DfuHelperCallback {
        /**
         * @param state STATE_CONNECTING, STATE_PREPARED or STATE_DISCONNECTED
         */
        public void onStateChanged(int state) {
        }

        public void onTargetInfoChanged(OtaDeviceInfo otaDeviceInfo) {
        }

        /**
         * @param type ERROR_TYPE_CONNECTION with a GATT status, or ERROR_TYPE_OTA with a DFU error
         *             number
         */
        public void onError(int type, int errorCode) {
        }

        /**
         * @param state a DFU process state, 257 to 268
         */
        public void onProcessStateChanged(int state, Throughput throughput) {
        }

        public void onProgressChanged(DfuProgressInfo progressInfo) {
        }
    }

    private DfuHelper(Context context) {
        this.context = context.getApplicationContext();
        // GlobalGatt is initialised once, here, with the application context.
        GlobalGatt.initial(this.context);
    }

    /**
     * Double-checked locking: the first context passed in builds the helper, and later contexts
     * are ignored.
     */
    public static DfuHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DfuHelper.class) {
                if (instance == null) {
                    instance = new DfuHelper(context);
                }
            }
        }
        return instance;
    }

    public void addDfuHelperCallback(DfuHelperCallback callback) {
        // Duplicates are ignored, so one callback receives each event only once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeDfuHelperCallback(DfuHelperCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Connects the device and reads its info; STATE_PREPARED follows once it is read. For an input
     * device, whose link the system keeps, the GATT client attaches when the link is up instead of
     * connecting directly.
     *
     * @return false while a run is going on, or when the connection cannot be started
     */
    public synchronized boolean connectDevice(String address, boolean isHid) {
        if (isOtaRunning()) {
            ZLogger.w("ota running, connect ignored");
            return false;
        }
        // The earlier link is closed and the earlier device's results are reset, so
        // getSupportedModes stays empty until this device has been read.
        closeGatt();
        this.address = address;
        otaDeviceInfo = null;
        normalModeSupported = false;
        silentModeSupported = false;
        // A connect that cannot start posts only the error, with no STATE_DISCONNECTED.
        if (!GlobalGatt.getInstance().connect(address, isHid, gattCallback)) {
            notifyError(ERROR_TYPE_CONNECTION, BluetoothGatt.GATT_FAILURE);
            return false;
        }
        // Set while the lock is held, so a callback that races in waits for it and then matches g
        // == gatt.
        gatt = GlobalGatt.getInstance().getBluetoothGatt(address);
        notifyState(STATE_CONNECTING);
        return true;
    }

    /**
     * The last device info: read by connectDevice, or reported by the running update; null before
     * either.
     */
    public OtaDeviceInfo getOtaDeviceInfo() {
        return otaDeviceInfo;
    }

    /**
     * NORMAL when the application offers the enter OTA mode command, SILENT when it carries the DFU
     * service itself; empty before the device info is read.
     */
    public List<OtaModeInfo> getSupportedModes() {
        // A new list on each call, so the caller may change it freely.
        List<OtaModeInfo> modes = new ArrayList<>();
        if (otaDeviceInfo == null) {
            return modes;
        }
        if (normalModeSupported) {
            modes.add(new OtaModeInfo(DfuConstants.OTA_MODE_NORMAL));
        }
        if (silentModeSupported) {
            modes.add(new OtaModeInfo(DfuConstants.OTA_MODE_SILENT));
        }
        return modes;
    }

    /**
     * One entry per image of a packed file that is meant for the device; a plain file, which is
     * sent whole, or no file gives an empty list.
     */
    public List<FileTypeInfo> getSupportedFileContents(BinInfo binInfo) {
        List<FileTypeInfo> fileTypes = new ArrayList<>();
        if (binInfo != null && binInfo.isPackFile && binInfo.supportSubFileInfos != null) {
            for (SubFileInfo subFileInfo : binInfo.supportSubFileInfos) {
                fileTypes.add(new FileTypeInfo(subFileInfo.bitNumber));
            }
        }
        return fileTypes;
    }

    /**
     * Starts an update with this config. The helper's own link is closed first; the DFU thread
     * makes its own.
     *
     * @return false when a run is already going on, the config is null or the battery is too low
     */
    public synchronized boolean startOtaProcess(DfuConfig config) {
        if (isOtaRunning() || config == null) {
            ZLogger.w("cannot start ota, running=" + isOtaRunning());
            return false;
        }
        OtaDeviceInfo info = otaDeviceInfo;
        // Only mechanism 1 checks the battery, and an unread info or a negative (unknown) level
        // lets the run go ahead. For example, level 25 is refused with ERROR_BATTERY_LOW.
        if (config.getBatteryCheckMechanism() == 1 && info != null
                && info.getBatteryLevel() >= 0 && info.getBatteryLevel() < LOW_BATTERY_LEVEL) {
            ZLogger.w("battery low: " + info.getBatteryLevel());
            notifyError(ERROR_TYPE_OTA, ERROR_BATTERY_LOW);
            return false;
        }
        // The helper's link is closed before the thread starts, so the thread's own connection has
        // the device to itself.
        closeGatt();
        // A new thread for each run; a finished one is simply replaced.
        dfuThread = new GattDfuThread(context, dfuThreadCallback, config);
        dfuThread.start();
        return true;
    }

    /**
     * Stops the running update, which then reports error 4128.
     *
     * @return false when no update is running
     */
    public synchronized boolean abort() {
        if (!isOtaRunning()) {
            return false;
        }
        dfuThread.abort();
        return true;
    }

    /**
     * Closes the helper's own link; a running update keeps its link.
     */
    public synchronized void closeGatt() {
        // Clearing the queue means no further reads are issued for the link being closed.
        pendingReads.clear();
        if (gatt != null && address != null) {
            // When GlobalGatt still maps this address to this link, the link is closed through
            // GlobalGatt; otherwise the stale object is closed directly.
            if (GlobalGatt.getInstance().getBluetoothGatt(address) == gatt) {
                GlobalGatt.getInstance().closeGatt(address);
            } else {
                gatt.close();
            }
        }
        // address is kept.
        gatt = null;
    }

    /**
     * A GATT status as hex, e.g. 133 gives "0x0085".
     */
    public String parseConnectionErrorCode(int errorCode) {
        // Zero-padded to four upper-case hex digits.
        return String.format(Locale.US, "0x%04X", errorCode);
    }

    /**
     * The DFU error number with what it means, e.g. "0x0109 (265): device not found".
     */
    public String parseErrorCode(int errorCode) {
        String meaning;
        // The flags are tested in this order. For example, 0x885 (2181) has 0x800 set and gives
        // connection lost with gatt status 0x085 (133).
        if ((errorCode & 0x800) != 0) {
            meaning = "connection lost, gatt status " + (errorCode & 0x7FF);
        } else if ((errorCode & 0x400) != 0) {
            meaning = "gatt read/write failed, status " + (errorCode & 0x3FF);
        } else if ((errorCode & 0xF00) == 0x200) {
            meaning = "device rejected the image, status " + (errorCode & 0xFF);
        } else {
            // Everything else is matched exactly; for example 4097 (0x1001) has neither flag, and
            // its high nibble is 0, so it reaches the switch.
            switch (errorCode) {
                case 256: case 258: case 260: case 264:
                    meaning = "connect failed";
                    break;
                case 257: case 4097:
                    meaning = "image file unreadable";
                    break;
                case 259: case 4128:
                    meaning = "aborted";
                    break;
                case 261: case 767:
                    meaning = "device did not answer";
                    break;
                case 262: case 263:
                    meaning = "dfu service not found";
                    break;
                case 265:
                    meaning = "device not found";
                    break;
                case 274:
                    meaning = "device reset to activate the image";
                    break;
                case 275:
                    meaning = "buffer check failed";
                    break;
                case 278:
                    meaning = "image version lower than the device's";
                    break;
                case 4098: case 4099: case 4100:
                    meaning = "invalid image file";
                    break;
                case 4112:
                    meaning = "invalid address";
                    break;
                case ERROR_BATTERY_LOW:
                    meaning = "battery low";
                    break;
                default:
                    meaning = "dfu failed";
                    break;
            }
        }
        // For example, 4128 gives "0x1020 (4128): aborted".
        return String.format(Locale.US, "0x%04X (%d): %s", errorCode, errorCode, meaning);
    }

    /**
     * A finished thread counts as not running, so a new run can start after the last one ends
     * without any reset.
     */
    private synchronized boolean isOtaRunning() {
        return dfuThread != null && dfuThread.isAlive();
    }

    /**
     * Posting keeps delivery on the main thread and in the order of the calls.
     */
    private void notifyState(final int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DfuHelperCallback callback : callbacks) {
                    callback.onStateChanged(state);
                }
            }
        });
    }

    private void notifyError(final int type, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DfuHelperCallback callback : callbacks) {
                    callback.onError(type, errorCode);
                }
            }
        });
    }

    /**
     * Called from the DFU thread; each event is posted to the main thread before the callbacks see
     * it.
     */
    private final DfuThreadCallback dfuThreadCallback = new DfuThreadCallback() {
        @Override
        public void onProcessStateChanged(final int state, final Throughput throughput) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DfuHelperCallback callback : callbacks) {
                        callback.onProcessStateChanged(state, throughput);
                    }
                }
            });
        }

        @Override
        public void onDeviceInfoChanged(final OtaDeviceInfo info) {
            // Stored before the post, so getOtaDeviceInfo already returns the update's info when
            // the callbacks run.
            otaDeviceInfo = info;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DfuHelperCallback callback : callbacks) {
                        callback.onTargetInfoChanged(info);
                    }
                }
            });
        }

        @Override
        public void onProgressChanged(final DfuProgressInfo progressInfo) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DfuHelperCallback callback : callbacks) {
                        callback.onProgressChanged(progressInfo);
                    }
                }
            });
        }

        @Override
        public void onError(int errorNumber) {
            notifyError(ERROR_TYPE_OTA, errorNumber);
        }
    };

    /**
     * The helper's link: discover, read the info characteristics one by one, then report
     * STATE_PREPARED. Events of a link the helper has since replaced or closed are dropped.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Only the current link counts. A connect starts discovery; a disconnect or any failing
        // status closes the link and reports it.
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            synchronized (DfuHelper.this) {
                // Without this check, a late event from a closed or replaced link would tear down
                // the new one.
                if (g != gatt) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices();
                    return;
                }
                // Successful moves to other states, such as connecting or disconnecting, change
                // nothing.
                if (newState != BluetoothProfile.STATE_DISCONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    return;
                }
                // The link is closed while the lock is held; the notices below are only posted, so
                // their order is kept.
                closeGatt();
            }
            // A plain disconnect with GATT_SUCCESS reports only the state; a failure status such
            // as 133 is posted as a connection error first.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                notifyError(ERROR_TYPE_CONNECTION, status);
            }
            notifyState(STATE_DISCONNECTED);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            synchronized (DfuHelper.this) {
                if (g != gatt) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    closeGatt();
                    notifyError(ERROR_TYPE_CONNECTION, status);
                    notifyState(STATE_DISCONNECTED);
                    return;
                }
                // A repeated discovery starts from empty, so values from an earlier round never
                // mix in.
                readValues.clear();
                pendingReads.clear();
                BluetoothGattService otaService = g.getService(OtaProfile.OTA_SERVICE);
                if (otaService != null) {
                    // Normal mode needs only the enter OTA mode characteristic to be present.
                    normalModeSupported = otaService.getCharacteristic(
                            OtaProfile.OTA_CONTROL_ENTER_OTA_MODE_CHARACTERISTIC) != null;
                    // the device info comes first: the others are read according to it
                    queueRead(otaService, OtaProfile.OTA_DEVICE_INFO_CHARACTERISTIC_UUID);
                    queueRead(otaService, OtaProfile.OTA_DEVICE_MAC_CHARACTERISTIC_UUID);
                    queueRead(otaService, OtaProfile.OTA_PATCH_VERSION_CHARACTERISTIC_UUID);
                    queueRead(otaService, OtaProfile.OTA_APP_VERSION_CHARACTERISTIC_UUID);
                    queueRead(otaService, OtaProfile.OTA_PATCH_EXTENSION_VERSION_CHARACTERISTIC_UUID);
                    // image versions: consecutive from 0xFFE0, as the DFU thread reads them
                    for (int i = 0xFFE0; i < 0xFFEF && queueRead(otaService, BluetoothUuid.fromShortValue(i)); i++) {
                        ZLogger.v("image version characteristic " + Integer.toHexString(i));
                    }
                }
                BluetoothGattService dfuService = g.getService(DfuProfile.DFU_SERVICE_UUID);
                // Silent mode needs the DFU service with both its data and its control point
                // characteristics.
                silentModeSupported = dfuService != null
                        && dfuService.getCharacteristic(DfuProfile.DFU_DATA_UUID) != null
                        && dfuService.getCharacteristic(DfuProfile.DFU_CONTROL_POINT_UUID) != null;
                // queueRead accepts a null service, so a device without the battery or device
                // information service just skips these reads.
                queueRead(g.getService(GattProfile.BATTERY_SERVICE), GattProfile.BATTERY_READ_CHARACTERITIC);
                queueRead(g.getService(GattProfile.DEVICE_INFORMATION_SERVICE), GattProfile.DIS_PNP_ID_CHARACTERISTIC);
                // Starts the chain; with nothing queued, the info is built and STATE_PREPARED
                // posted at once.
                readNext(g);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (DfuHelper.this) {
                if (g != gatt) {
                    return;
                }
                // A failed or empty read is not retried; its value stays absent, and
                // buildDeviceInfo falls back for it.
                if (status == BluetoothGatt.GATT_SUCCESS && characteristic.getValue() != null) {
                    readValues.put(characteristic.getUuid(), characteristic.getValue());
                } else {
                    ZLogger.w("read " + characteristic.getUuid() + " failed: " + status);
                }
                // Each finished read starts the next one, which keeps a single read outstanding.
                readNext(g);
            }
        }
    };

    /**
     * Queues the characteristic when the service has it; the result lets the image-version loop
     * stop at the first gap.
     */
    private boolean queueRead(BluetoothGattService service, UUID uuid) {
        BluetoothGattCharacteristic characteristic = service != null ? service.getCharacteristic(uuid) : null;
        if (characteristic != null) {
            pendingReads.add(characteristic);
        }
        return characteristic != null;
    }

    /**
     * Starts the next queued read; a read that cannot start is skipped. With nothing left the info
     * is built and the link reported as prepared.
     */
    private void readNext(BluetoothGatt g) {
        while (!pendingReads.isEmpty()) {
            // poll removes the head. When readCharacteristic returns true, the answer arrives in
            // onCharacteristicRead, which calls back here.
            if (g.readCharacteristic(pendingReads.poll())) {
                return;
            }
        }
        otaDeviceInfo = buildDeviceInfo();
        ZLogger.d(otaDeviceInfo.toString());
        notifyState(STATE_PREPARED);
    }

    /**
     * Puts the read values together the way the DFU thread does: versions are 32-bit for IC type 5
     * and 16-bit otherwise; with a nonzero OTA version the image version values count instead.
     */
    private OtaDeviceInfo buildDeviceInfo() {
        OtaDeviceInfo info = new OtaDeviceInfo(2);
        // Parsed first, because the icType and otaVersion checks below read from the parsed info.
        info.parse(readValues.get(OtaProfile.OTA_DEVICE_INFO_CHARACTERISTIC_UUID));
        byte[] battery = readValues.get(GattProfile.BATTERY_READ_CHARACTERITIC);
        if (battery != null && battery.length > 0) {
            // The first byte, read unsigned: a byte of 0xFF gives 255, not -1.
            info.setBatteryLevel(battery[0] & 0xFF);
        }
        info.setPnpId(readValues.get(GattProfile.DIS_PNP_ID_CHARACTERISTIC));
        byte[] mac = readValues.get(OtaProfile.OTA_DEVICE_MAC_CHARACTERISTIC_UUID);
        // The MAC is taken only for IC types 4 and 5, and only its first 6 bytes.
        if ((info.icType == 4 || info.icType == 5) && mac != null && mac.length >= 6) {
            byte[] deviceMac = new byte[6];
            System.arraycopy(mac, 0, deviceMac, 0, 6);
            info.setDeviceMac(deviceMac);
        }
        if (info.otaVersion == 0) {
            info.setPatchVersion(readVersion(OtaProfile.OTA_PATCH_VERSION_CHARACTERISTIC_UUID, info.icType == 5));
            info.setAppVersion(readVersion(OtaProfile.OTA_APP_VERSION_CHARACTERISTIC_UUID, info.icType == 5));
            info.setPatchExtensionVersion(readVersion(OtaProfile.OTA_PATCH_EXTENSION_VERSION_CHARACTERISTIC_UUID, false));
        } else {
            // Room for 15 values of up to 32 bytes each (480 bytes). A missing value, or one that
            // would overflow this space, ends the joining.
            ByteBuffer values = ByteBuffer.allocate(15 * 32);
            for (int i = 0xFFE0; i < 0xFFEF; i++) {
                byte[] value = readValues.get(BluetoothUuid.fromShortValue(i));
                if (value == null || value.length > values.remaining()) {
                    break;
                }
                values.put(value);
            }
            // Only the bytes written are kept: two 4-byte values give 8 bytes, and none gives
            // null.
            byte[] joined = new byte[values.position()];
            System.arraycopy(values.array(), 0, joined, 0, joined.length);
            info.setImageVersionValues(joined.length > 0 ? joined : null);
        }
        return info;
    }

    /**
     * Reads little-endian from offset 0. getShort sign-extends, so the bytes 0x34 0x12 give 4660,
     * but 0xFF 0xFF give -1. Missing or 1-byte data gives 0, and a wide value shorter than 4 bytes
     * falls back to 16 bits.
     */
    private int readVersion(UUID uuid, boolean wide) {
        byte[] data = readValues.get(uuid);
        if (data == null) {
            return 0;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (wide && data.length >= 4) {
            return buffer.getInt(0);
        }
        return data.length >= 2 ? buffer.getShort(0) : 0;
    }
}
