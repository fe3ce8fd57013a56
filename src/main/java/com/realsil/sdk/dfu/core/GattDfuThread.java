/*
 * Runs a Bluetooth LE firmware update: run connects, reads device info, loads image streams from
 * the bin file, may send the device into OTA mode and reconnect to the address a scan finds, then
 * streams each image over the data characteristic and validates it through the control point. GATT
 * and scanner callbacks report from other threads through flags and lock objects that the worker
 * thread waits on. Each command passes through sendPacket, which clears the last notification so
 * readNotification waits for that command's reply. Failures are DfuException numbers; run retries
 * once on those with the 0x800 gatt flag in normal mode, else calls resetSystem and notifyError.
 */
package com.realsil.sdk.dfu.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import com.realsil.sdk.core.algorithm.CRC16;
import com.realsil.sdk.core.bluetooth.BluetoothHelper;
import com.realsil.sdk.core.bluetooth.BluetoothUuid;
import com.realsil.sdk.core.bluetooth.GlobalGatt;
import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.realsil.sdk.core.bluetooth.scanner.ScannerCallback;
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams;
import com.realsil.sdk.core.bluetooth.scanner.ScannerPresenter;
import com.realsil.sdk.core.bluetooth.scanner.SpecScanRecord;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.transaction.SpeedControl;
import com.realsil.sdk.core.utility.DataConverter;
import com.realsil.sdk.core.utility.FileUtils;
import com.realsil.sdk.dfu.DfuConstants;
import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.image.BaseBinInputStream;
import com.realsil.sdk.dfu.image.BinFactory;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.ota.GattProfile;
import com.realsil.sdk.dfu.ota.OtaProfile;
import com.realsil.sdk.dfu.utils.AesJni;
import com.realsil.sdk.dfu.utils.DfuUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class GattDfuThread extends BaseDfuThread {

    /**
     * Defaults from DfuProfile, replaced by applyConfig with the UUID strings from the config;
     * discoverDfuCharacteristics looks the service and characteristics up by these, and
     * onCharacteristicWrite compares against the data UUID to decide whether a confirmed write
     * counts toward progress.
     */
    private UUID DFU_SERVICE_UUID = DfuProfile.DFU_SERVICE_UUID;
    private UUID DFU_DATA_UUID = DfuProfile.DFU_DATA_UUID;
    private UUID DFU_CONTROL_POINT_UUID = DfuProfile.DFU_CONTROL_POINT_UUID;

    /**
     * When non-null, connections are opened and closed through this shared instance keyed by
     * device address instead of directly on BluetoothGatt; initBluetooth sets it from
     * GlobalGatt.getInstance().
     */
    private GlobalGatt globalGatt;
    /**
     * The live connection, replaced by each connectGattDevice call; sendCommand,
     * readCharacteristicValue and terminateConnection all act on whatever this holds at the time
     * of the call.
     */
    private BluetoothGatt gatt;
    /**
     * Set by onConnectionStateChange or onServicesDiscovered and cleared by connectGattDevice
     * before it waits on connectionLock; testing it inside the lock keeps a callback that fires
     * before the wait from being missed.
     */
    private volatile boolean connectDone = false;
    private final Object connectionLock = new Object();
    private final Object scanLock = new Object();
    /**
     * Set under scanLock by the scanner callback on a match and cleared before each scan, so a
     * match from an earlier scan cannot end a new wait.
     */
    private volatile boolean deviceFound = false;
    private final Object writeLock = new Object();
    /**
     * The last response notification stored by handleNotification; sendPacket sets it to null
     * before each write, so a non-null value seen by readNotificationWithTimeout arrived after the
     * latest write.
     */
    private volatile byte[] notificationValue = null;
    /**
     * Cleared by readNotificationWithTimeout only when it is about to wait, and set by
     * handleNotification; if it is still false after the wait, the timeout is reported as 767.
     */
    private volatile boolean notificationReceived = false;
    private volatile boolean mtuChanged = false;

    /**
     * Size in bytes of one buffer-check batch; starts at 256 and is replaced by readDeviceInfo,
     * reportCurrentBufferSize or reportBufferCheckCapability before a buffer-check transfer
     * begins.
     */
    private int currentMaxBufferSize = 256;
    /**
     * Packet size used by updateImageWithBufferCheckBee; stays 16 until
     * reportBufferCheckCapability derives it from the MTU the remote reports.
     */
    private int bufferCheckMtuSize = 16;
    /**
     * Packet size for the plain transfers and for updateImageWithBufferCheck, taken from the
     * config and also handed to SpeedControl.
     */
    private int maxPacketSize = 20;

    /**
     * Upper limit from the config for a buffer-check batch; when the remote reports at least this
     * much, the batch is exactly this size, otherwise half of what the remote reports.
     */
    private int maxBufferCheckSize = 256;

    /**
     * Paces the writes: the transfer loops call start() before each packet and block() after it,
     * and skip both when it is null.
     */
    private SpeedControl speedControl;

    /**
     * object used to wait/notify when waiting for a characteristic read
     */
    private final Object readLock = new Object();

    /**
     * Handshake with onCharacteristicRead under readLock: readCharacteristicValue clears both, the
     * callback stores the value (left null on a failed read) and then sets the flag.
     */
    private volatile boolean charReadDone;
    private volatile byte[] readValue = null;

    /**
     * Set when the client characteristic configuration descriptor has been written
     */
    private volatile boolean descriptorWritten = false;

    /**
     * Indicates whether a scan is currently in progress.
     */
    private volatile boolean scanning;

    /**
     * Runs the scans started by setLeScanEnabled and delivers results to scannerCallback; built in
     * initBluetooth and rebuilt on demand if it is null.
     */
    protected ScannerPresenter scannerPresenter;

    private DfuConfig dfuConfig;

    /**
     * Target address from the config; the address scan matches it directly and the OTA-mode scan
     * compares it with the address decoded from manufacturer data.
     */
    private String deviceAddress;
    private String deviceName;
    /**
     * The address actually connected to: run starts it as deviceAddress, and the scanner callback
     * replaces it with the matched device, so after the OTA-mode scan it may differ from
     * deviceAddress.
     */
    private String connectAddress;
    private String mFilePath;

    /**
     * Created fresh in initBluetooth and prepareOtaEnvironment and filled by the device reads; its
     * icType, otaVersion and flags steer scan matching, version parsing and the choice of transfer
     * routine.
     */
    private OtaDeviceInfo otaDeviceInfo;
    /**
     * Looked up on each service discovery and tested by checkDfuCharacteristics; a null value
     * means the device did not expose it.
     */
    private BluetoothGattService dfuService;
    private BluetoothGattCharacteristic controlPointCharacteristic;
    private BluetoothGattCharacteristic dataCharacteristic;

    /**
     * sendPacket's handshake with onCharacteristicWrite: packetWritten marks a confirmed write,
     * writeCallbackReceived marks that any callback arrived, and retryAllowed, cleared on
     * congestion, makes sendPacket return instead of writing again.
     */
    private volatile boolean packetWritten;
    private volatile boolean writeCallbackReceived;
    private volatile boolean retryAllowed;

    /**
     * Characteristics of the OTA service found by discoverOtaCharacteristics; each reader checks
     * for null before use and skips or returns false when one is absent.
     */
    private BluetoothGattCharacteristic enterOtaModeCharacteristic;
    private BluetoothGattService otaService;
    private BluetoothGattCharacteristic macAddrCharacteristic;
    private BluetoothGattCharacteristic appVersionCharacteristic;
    private BluetoothGattCharacteristic patchVersionCharacteristic;
    private BluetoothGattCharacteristic patchExtensionCharacteristic;
    private BluetoothGattCharacteristic otaDeviceInfoCharacteristic;
    private List<BluetoothGattCharacteristic> imageVersionCharacteristics;
    /**
     * Found by discoverBatteryService and discoverDeviceInfoService during service discovery and
     * read once in prepareOtaEnvironment.
     */
    private BluetoothGattCharacteristic batteryCharacteristic;
    private BluetoothGattCharacteristic pnpIdCharacteristic;
    /**
     * Parsed from the target image info reply and only written to the log.
     */
    @Deprecated
    private int originalFwVersion;

    /**
     * Creates a default OtaDeviceInfo on first use so callers never get null; initBluetooth and
     * prepareOtaEnvironment replace it with a fresh one.
     */
    private OtaDeviceInfo getOtaDeviceInfo() {
        if (otaDeviceInfo == null)
            otaDeviceInfo = new OtaDeviceInfo(2);
        return otaDeviceInfo;
    }

    /**
     * Set by handleNotification from opcode 8 notifications; waitWhileRemoteBusy holds the
     * transfer loops on busyLock while it is true.
     */
    private boolean remoteBusy = false;
    private final Object busyLock = new Object();

    /**
     * Image offset the remote reports in the target image info and buffer CRC replies; 0 makes
     * uploadImage send startDfu first, sendReceiveImageRequest turns 0 into 12, and -1 disables
     * the realignment checks in sendReceiveImageRequest and updateImageWithBufferCheckBee.
     */
    private int mImageUpdateOffset = 0;

    /**
     * Selects the transfer routine in uploadImage: 1 picks updateImageWithBufferCheck, 3
     * updateImageWithBufferCheckBee, 4 uploadFirmwareImageBee, and any other value
     * uploadFirmwareImage.
     */
    private int remoteOtaFunctionInfo = 0;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Success with STATE_CONNECTED moves on to service discovery; every other outcome records
        // state and error, then releases the thread waiting on connectionLock. A disconnect in
        // process state 265, which uploadImage sets, records status | 0x800, so a clean disconnect
        // with status 0 becomes 0x800 and isNonGattError treats it as a gatt error that run may
        // retry.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    setConnectionState(2);

                    ZLogger.d(true, "Attempting to start service discovery...");
                    boolean success = gatt.discoverServices();
                    ZLogger.d(true, "discoverServices " + (success ? "succeed" : "failed"));

                    if (success) {
                        // the waiting thread is released by onServicesDiscovered
                        return;
                    }
                    // discoverServices did not start, so no discovery callback will come; 258 is
                    // recorded and the waiter is released below.
                    mErrorState = 258;
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (mProcessState == 265) {
                        mErrorState = status | 0x800;
                        ZLogger.i(true, "disconnect in OTA process, mErrorState: " + mErrorState);
                    }
                    setConnectionState(0);
                }
            } else {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    setConnectionState(0);
                }
                // Any failed status gets the 0x800 gatt flag; status 133 becomes 0x885 (2181),
                // which connectWithRetry recognises by masking the flag off again.
                mErrorState = status | 0x800;
            }
            synchronized (connectionLock) {
                connectDone = true;
                connectionLock.notifyAll();
            }
        }

        // Caches every service and characteristic the later steps use, then sets connection state
        // 3, the value connectGattDevice requires before it reports success. The return codes of
        // the discover helpers are ignored here; checkDfuCharacteristics examines the cached
        // fields later. The waiter on connectionLock is released whether or not discovery
        // succeeded.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                otaService = gatt.getService(OtaProfile.OTA_SERVICE);
                dfuService = gatt.getService(DFU_SERVICE_UUID);
                discoverOtaCharacteristics(gatt);
                discoverDfuCharacteristics(gatt);
                discoverBatteryService(gatt);
                discoverDeviceInfoService(gatt);

                setConnectionState(3);
            } else {
                mErrorState = status | 0x800;
            }

            synchronized (connectionLock) {
                connectDone = true;
                connectionLock.notifyAll();
            }
        }

        // Only a successful write of the client characteristic configuration descriptor sets
        // descriptorWritten for setNotificationState; a failure is tagged with 0x400 rather than
        // the 0x800 gatt flag that isNonGattError tests.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (DfuProfile.CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) {
                    descriptorWritten = true;
                }
            } else {
                mErrorState = status | 0x400;
            }
            notifyWaiters();
        }

        // Releases sendPacket's wait on writeLock for every outcome. A success marks the packet
        // written and, for the data characteristic, adds its length to the progress, which
        // refreshes transferComplete through notifyProgress. GATT_FAILURE or congestion leaves
        // packetWritten false and records no error, so sendPacket tries again; any other status is
        // recorded with the 0x400 tag and makes sendPacket throw.
        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                packetWritten = true;
                if (DFU_DATA_UUID.equals(characteristic.getUuid())) {
                    getProgressInfo().addBytesSent(characteristic.getValue().length);
                    notifyProgress();
                }
            } else if (status == BluetoothGatt.GATT_FAILURE ||
                    status == BluetoothGatt.GATT_CONNECTION_CONGESTED) {
                if (DFU_DATA_UUID.equals(characteristic.getUuid())) {
                    packetWritten = false;
                    ZLogger.d(true, "write image packet error, status=" + status + ", please retry.");
                    if (status == BluetoothGatt.GATT_CONNECTION_CONGESTED) {
                        // Congestion clears retryAllowed, so sendPacket returns after its one
                        // second pause instead of writing the packet again.
                        retryAllowed = false;
                        // count the packet anyway so that the progress goes on
                        getProgressInfo().addBytesSent(characteristic.getValue().length);
                        notifyProgress();
                    }
                }
            } else {
                mErrorState = status | 0x400;
                ZLogger.w(true, "Characteristic write error: " + mErrorState);
            }

            synchronized (writeLock) {
                writeCallbackReceived = true;
                writeLock.notifyAll();
            }
        }

        // Stores the value for readCharacteristicValue on success, or records the status tagged
        // with 0x400; either way the reader waiting on readLock is woken.
        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                readValue = characteristic.getValue();
            } else {
                mErrorState = status | 0x400;
                ZLogger.e("Characteristic read error: " + mErrorState);
            }

            synchronized (readLock) {
                charReadDone = true;
                readLock.notifyAll();
            }
        }

        @Override
        public void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
            ZLogger.v("mtu=" + mtu);
            mtuChanged = true;
            notifyWaiters();
        }

        // Notifications from any characteristic are routed to handleNotification, whose checks on
        // the first two bytes keep only responses.
        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            handleNotification(characteristic.getValue());
        }

        // Synchronized on the callback object, so notifications are handled one at a time. Byte 0
        // is the response type and only 16 is processed; byte 1 is the opcode being answered.
        // Opcode 7 matches requestConnectionParamUpdate and wakes the waiter without storing the
        // value, so readNotification returns the null sendPacket left. Opcode 8 updates the busy
        // flag instead of waking mLock. Any other opcode stores the whole notification, status at
        // byte 2 and payload after it.
        private synchronized void handleNotification(final byte[] value) {
            if (value == null || value.length < 2) {
                ZLogger.w("notification data invalid");
                return;
            }
            final int responseType = value[0] & 0xFF;
            final int requestOpCode = value[1] & 0xFF;
            ZLogger.d(true, "responseType = " + responseType + ", requestOpCode = " + requestOpCode);

            // only response notifications are handled
            if (responseType != 16)
                return;

            switch (requestOpCode) {
                case 7: {
                    synchronized (mLock) {
                        ZLogger.i("ignore connection parameters notification");
                        notificationReceived = true;
                        mLock.notifyAll();
                    }
                    break;
                }
                case 8: {
                    byte busyMode = (byte) 0;
                    // A busy notification without a third byte counts as idle, because busyMode
                    // stays 0.
                    if (value.length >= 3)
                        busyMode = value[2];
                    ZLogger.d("remote state changed, busyMode=" + busyMode);
                    synchronized (busyLock) {
                        remoteBusy = busyMode == 1;
                        busyLock.notifyAll();
                    }
                    break;
                }
                default:
                    synchronized (mLock) {
                        notificationValue = value;
                        notificationReceived = true;
                        mLock.notifyAll();
                    }
                    break;
            }
        }
    };

    /**
     * Scan device callback
     *
     * @see #scanForOtaDevice()
     * @see #scanForTargetDevice()
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (scanning == false) {
                ZLogger.w(true, "is already stop the le scan, do nothing");
                return;
            }

            boolean found = false;

            if (mProcessState == 263) {
                final SpecScanRecord specScanRecord = SpecScanRecord.parseFromBytes(scanRecord);
                ZLogger.v(specScanRecord.toString());
                int vendorId = 93;
                if (getOtaDeviceInfo().getVendorId() > 0) {
                    vendorId = getOtaDeviceInfo().getVendorId();
                }
                ZLogger.v("vendorId=" + vendorId);
                final byte[] manufacturerSpecificData = specScanRecord
                        .getManufacturerSpecificData(vendorId);
                if (manufacturerSpecificData == null) {
                    return;
                }

                ZLogger.v("manufacturerSpecificData=" + DataConverter.bytes2HexWithSeparate(manufacturerSpecificData));

                if (getOtaDeviceInfo().icType == 5
                        || getOtaDeviceInfo().icType == 4) {
                    ZLogger.v(true, "deviceMac= "
                            + DataConverter.bytes2Hex(getOtaDeviceInfo().getDeviceMac()));
                    if (Arrays.equals(getOtaDeviceInfo().getDeviceMac(),
                            manufacturerSpecificData)) {
                        found = true;
                    }
                } else {
                    final String manufacturerAddr = BluetoothHelper
                            .formatAddressPositive(manufacturerSpecificData);
                    ZLogger.v("manufacturerAddr= " + manufacturerAddr + ", mDeviceAddress= "
                            + deviceAddress);
                    if (manufacturerAddr != null && manufacturerAddr.equals(deviceAddress)) {
                        found = true;
                    }
                }
            } else if (mProcessState == 259) {
                if (deviceAddress != null && deviceAddress.equals(device.getAddress()))
                    found = true;
            } else {
                ZLogger.w("ignore process state: " + mProcessState);
                return;
            }

            if (found) {
                deviceName = device.getName();
                connectAddress = device.getAddress();
                ZLogger.i(true, "find target device: name=" + deviceName + " addr=" + connectAddress);
                if (scanning) {
                    setLeScanEnabled(false);
                }

                synchronized (scanLock) {
                    deviceFound = true;
                    scanLock.notifyAll();
                }
            }
        }
    };

    /**
     * Device scan callback
     */
    private ScannerCallback scannerCallback = new ScannerCallback() {
        // Matches results against the target of the scan now running: process state 263, set by
        // scanForOtaDevice, compares manufacturer specific data; 259, set by scanForTargetDevice,
        // compares the device address; any other state ignores the result. Results arriving after
        // scanning was cleared are dropped, so the first match ends the scan.
        @Override
        public void onNewDevice(final ExtendedBluetoothDevice device) {
            super.onNewDevice(device);
            if (scanning == false) {
                ZLogger.w(true, "is already stop the le scan, do nothing");
                return;
            }

            if (device == null) {
                return;
            }

            final BluetoothDevice bluetoothDevice = device.getDevice();
            final SpecScanRecord specScanRecord = SpecScanRecord
                    .parseFromBytes(device.getScanRecord());
            boolean found = false;
            if (mProcessState == 263) {
                if (specScanRecord == null) {
                    ZLogger.i("ignore , specScanRecord is null");
                    return;
                }

                ZLogger.v(specScanRecord.toString());
                // Manufacturer data is looked up under vendor id 93 unless the device info read
                // earlier carries a positive vendor id.
                int vendorId = 93;
                if (getOtaDeviceInfo().getVendorId() > 0) {
                    vendorId = getOtaDeviceInfo().getVendorId();
                }
                ZLogger.v("vendorId=" + vendorId);
                final byte[] manufacturerSpecificData = specScanRecord
                        .getManufacturerSpecificData(vendorId);
                if (manufacturerSpecificData == null) {
                    return;
                }

                ZLogger.v("manufacturerSpecificData=" + DataConverter.bytes2HexWithSeparate(manufacturerSpecificData));

                // For icType 4 and 5 the data must equal, byte for byte, the six MAC bytes stored
                // by readMacAddress; other types decode it into an address string and compare that
                // with the configured address.
                if (getOtaDeviceInfo().icType == 5
                        || getOtaDeviceInfo().icType == 4) {
                    ZLogger.v(true, "deviceMac= "
                            + DataConverter.bytes2Hex(getOtaDeviceInfo().getDeviceMac()));
                    if (Arrays.equals(getOtaDeviceInfo().getDeviceMac(),
                            manufacturerSpecificData)) {
                        found = true;
                    }
                } else {
                    final String manufacturerAddr = BluetoothHelper
                            .formatAddressPositive(manufacturerSpecificData);
                    ZLogger.v("manufacturerAddr= " + manufacturerAddr + ", mDeviceAddress= "
                            + deviceAddress);
                    if (manufacturerAddr != null && manufacturerAddr.equals(deviceAddress)) {
                        found = true;
                    }
                }
            } else if (mProcessState == 259) {
                if (deviceAddress != null && deviceAddress.equals(bluetoothDevice.getAddress()))
                    found = true;
            } else {
                ZLogger.w("ignore process state: " + mProcessState);
                return;
            }

            // On a match the name and address are recorded, the scan stops and the waiter on
            // scanLock is released; connectAddress is what prepareUpdate connects to next.
            if (found) {
                deviceName = device.getName();
                connectAddress = bluetoothDevice.getAddress();
                ZLogger.i(true, "find target device: name=" + deviceName + " addr=" + connectAddress);
                if (scanning) {
                    setLeScanEnabled(false);
                }

                synchronized (scanLock) {
                    deviceFound = true;
                    scanLock.notifyAll();
                }
            }
        }

        @Override
        public void onScanStateChanged(int state) {
            super.onScanStateChanged(state);
        }
    };

    /**
     * applyConfig runs before initBluetooth, so a null or unparsable config is reported through
     * the callback with 4114 during construction while initialisation still goes ahead.
     */
    public GattDfuThread(Context context, DfuThreadCallback callback, DfuConfig config) {
        super(context, callback);
        applyConfig(config);
        initBluetooth();
        aborted = false;
    }

    /**
     * Returns the config stored by applyConfig, or a default DfuConfig created on the first call
     * when none was stored.
     */
    public DfuConfig getDfuConfig() {
        if (dfuConfig == null)
            dfuConfig = new DfuConfig();
        return dfuConfig;
    }

    /**
     * Copies the config into the fields the run uses; a null config or a malformed UUID string is
     * reported as 4114. Fields assigned before the failing step keep their new values: dfuConfig
     * is stored first, so a bad service UUID leaves it set while the address, file path and packet
     * sizes keep their defaults.
     */
    private void applyConfig(final DfuConfig config) {
        if (config == null) {
            notifyError(4114);
            return;
        }

        try {
            ZLogger.d(config.toString());
            dfuConfig = config;
            DFU_SERVICE_UUID = UUID.fromString(config.getServiceUuid());
            DFU_DATA_UUID = UUID.fromString(config.getDataUuid());
            DFU_CONTROL_POINT_UUID = UUID.fromString(config.getControlPointUuid());
            deviceAddress = config.getAddress();
            mOtaWorkMode = config.getOtaWorkMode();
            mFilePath = config.getFilePath();
            mFileIndicator = config.getFileIndicator();
            mVersionCheckMechanism = config.getVersionCheckMechanism();

            maxPacketSize = config.getMaxPacketSize();
            maxBufferCheckSize = config.getMaxBufferCheckSize();

            speedControl = new SpeedControl(maxPacketSize, config.getControlSpeed(),
                    config.isSpeedControlEnabled());

            secretKey = config.getSecretKey();

            mAutomaticActiveEnabled = config.isAutomaticActiveEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            ZLogger.e(e.toString());
            notifyError(4114);
        }
    }

    /**
     * Resets the per-run state and obtains the Bluetooth adapter; mIsInitialized becomes true only
     * when both the manager and the adapter exist, and validateParameters turns a false value into
     * 4114 before any connection is tried.
     */
    private void initBluetooth() {
        setProcessState(257);

        mIsInitialized = false;
        globalGatt = GlobalGatt.getInstance();
        mAesJni = new AesJni();

        final ScannerParams params = new ScannerParams(17);
        scannerPresenter = new ScannerPresenter(mContext, params, scannerCallback);
        scannerPresenter.init();

        mOTAEnvironmentReady = false;
        mImageFilesLoaded = false;
        mImageStreams = new ArrayList<>();
        mBytesSentTotal = 0;
        progressInfo = new DfuProgressInfo();
        mErrorState = 0;
        otaDeviceInfo = new OtaDeviceInfo(2);
        remoteBusy = false;
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                ZLogger.w(true, "Unable to initialize BluetoothManager.");
                return;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            ZLogger.w(true, "Unable to obtain a BluetoothAdapter.");
            return;
        }

        mIsInitialized = true;
        ZLogger.d("initialize success");
    }

    /**
     * Helper method to know whether terminate operation was called.
     *
     * @return true if the operation has not been aborted
     */
    protected boolean isNotAborted() {
        return !aborted;
    }

    /**
     * validate parameters before start the dfu operation
     *
     * @return error number
     */
    private int validateParameters() {
        // Checks run in order and the first failure wins: not initialised 4114, bad address format
        // 4112, empty path 4098, extension other than BIN in any letter case 4099, missing file
        // 4100; 0 lets run go on.
        if (!mIsInitialized) {
            ZLogger.w("DfuThread not initialized");
            return 4114;
        }

        if (!BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
            ZLogger.w(true, "invalid address: " + deviceAddress);
            return 4112;
        }

        if (TextUtils.isEmpty(mFilePath)) {
            ZLogger.w(true, "the file path string is null");
            return 4098;
        }

        String extension = FileUtils.getFileExtensionFromUrl(mFilePath);
        if (!"BIN".equalsIgnoreCase(extension)) {
            ZLogger.w(true, "the file extension is not right");
            return 4099;
        }

        if (!FileUtils.exists(mFilePath)) {
            ZLogger.w(true, "the bin file not exist, path: " + mFilePath);
            return 4100;
        }
        return 0;
    }

    /**
     * Connects the device, prepares the ota environment and makes the device enter the dfu mode if needed.
     *
     * @return return {@code true} if it is upgradable
     * @throws DfuException if something error occur
     */
    private boolean prepareUpdate() throws DfuException {
        // Connects to connectAddress, then either reads the device and loads the images on the
        // first pass or only selects the current image later. run starts normal mode with
        // mDFUServiceReady false, so the first pass sends the device into OTA mode, scans for it
        // by manufacturer data and reconnects even when the DFU service is present; a missing
        // service is not fatal there. Other modes need the service on the first connection and
        // throw its error number.
        connectToDevice(connectAddress);

        int dfuServiceError = checkDfuCharacteristics();
        if (dfuServiceError != 0) {
            if (mOtaWorkMode != DfuConstants.OTA_MODE_NORMAL) {
                throw new DfuException("load dfu service failed", dfuServiceError);
            }
            mDFUServiceReady = false;
        }

        if (!mOTAEnvironmentReady) {
            prepareOtaEnvironment();
        } else {
            selectImageFile();
        }

        if (curBinInputStream == null) {
            notifyError(4097);
            return false;
        }

        if (!mDFUServiceReady) {
            prepareRemoteForOta();
            scanForOtaDevice();
            // connectAddress is read after scanForOtaDevice returns, so this connects to the
            // address the OTA-mode scan found.
            connectRemoteDevice(connectAddress);

            dfuServiceError = checkDfuCharacteristics();
            if (dfuServiceError != 0) {
                throw new DfuException("load dfu service failed", dfuServiceError);
            }
            mDFUServiceReady = true;
        }
        return true;
    }

    /**
     * Validates the parameters, then repeats prepareUpdate and uploadImage once per image until
     * the last image is sent or an error ends the loop. A false return from either step means the
     * error was already reported, so run just returns. After the last image the run either leaves
     * state 266 for a later activeImage call or activates at once and ends in 268.
     */
    @Override
    public void run() {
        try {
            ZLogger.i("DfuThread running.");

            getTransaction().start();

            final long startTime = System.currentTimeMillis();
            int error = validateParameters();
            if (error != 0) {
                notifyError(error);
                return;
            }

            setProcessState(258);
            connectAddress = deviceAddress;
            // Normal mode starts with the DFU service marked not ready, which makes the first pass
            // switch the device into OTA mode.
            mDFUServiceReady = (mOtaWorkMode != DfuConstants.OTA_MODE_NORMAL);
            boolean terminate = false;
            int attemptIndex = 0;
            int maxAttemptTimes = 2;

            do {
                if (!isNotAborted()) {
                    notifyError(4128);
                    return;
                }

                try {
                    if (!prepareUpdate()) {
                        return;
                    }
                    if (!uploadImage()) {
                        return;
                    }

                    // mBytesSentTotal sums the bytes of the images sent since the device was last
                    // activated; after the last image it becomes the active image size.
                    mBytesSentTotal += getProgressInfo().getBytesSent();
                    if (getProgressInfo().isLastImageFile()) {
                        ZLogger.d("no pendding image file to upload.");
                        getTransaction().sendOver();
                        getProgressInfo().setActiveImageSize(mBytesSentTotal);
                        if (!mAutomaticActiveEnabled) {
                            setProcessState(266);
                        } else {
                            sendActiveImageReset();
                            setProcessState(268);
                        }
                        terminate = true;
                    } else {
                        ZLogger.d("has pendding image file to upload");
                        // Update mechanism 1 activates the device after every image, so the next
                        // pass starts over from the configured address and the byte count
                        // restarts. Mechanism 3 activates with flag 1 only when the next image
                        // plus the bytes already sent exceed otaTempBufferSize * 4096: with
                        // otaTempBufferSize 2 the limit is 8192, so 5000 bytes sent plus a
                        // 4000-byte next image (9000) triggers it.
                        if (getOtaDeviceInfo().getUpdateMechanism() == 1) {
                            sendActiveImageReset();
                            connectAddress = deviceAddress;
                            mDFUServiceReady = (mOtaWorkMode != DfuConstants.OTA_MODE_NORMAL);
                            mBytesSentTotal = 0;
                        } else if (getOtaDeviceInfo().getUpdateMechanism() == 3) {
                            if (nextBinInputStream != null) {
                                ZLogger.v(String.format(Locale.US, "nextBinSize=%d, mBytesSentBuffer=%d, otaTempBufferSize=%d",
                                        nextBinInputStream.remainSizeInBytes(), mBytesSentTotal, getOtaDeviceInfo().otaTempBufferSize * 4096));
                                if ((nextBinInputStream.remainSizeInBytes() + mBytesSentTotal)
                                        > (getOtaDeviceInfo().otaTempBufferSize * 4096)) {
                                    ZLogger.i("make device to enter the ota advertiser mode, and let the app continue update imae");
                                    mBytesSentTotal = 0;
                                    activateWithFlag((byte) 1);
                                }
                            }
                        }
                    }
                } catch (DfuException e) {
                    ZLogger.e(DfuConstants.parseOtaState(mProcessState) + ", " + e.toString());

                    // attemptIndex reaches 1 on the first failure and 2 on the second, so with
                    // maxAttemptTimes 2 at most one retry happens in a run.
                    int errorNumber = e.getErrorNumber();
                    attemptIndex++;

                    // only gatt errors are retried, and only in image mode
                    if (mOtaWorkMode == DfuConstants.OTA_MODE_NORMAL
                            && attemptIndex < maxAttemptTimes
                            && !isNonGattError(errorNumber)) {
                        // terminateConnection closes the gatt so the next pass reconnects from
                        // scratch. mOTAEnvironmentReady keeps the images already loaded.
                        terminateConnection(gatt, errorNumber);
                    } else {
                        // the device may be stuck in dfu mode, so reset it
                        resetSystem();
                        if (mOtaWorkMode == DfuConstants.OTA_MODE_NORMAL) {
                            waitUntilDisconnected();
                        }
                        notifyError(errorNumber);
                        terminate = true;
                    }
                }
            } while (!terminate);

            // Early returns skip this close, but each of them follows a notifyError call, which
            // closes the stream as well.
            closeStream(curBinInputStream);
            ZLogger.i(true, "DfuThread stopped, time consuming=" + (System.currentTimeMillis() - startTime) + " ms");
        } catch (Exception e) {
            e.printStackTrace();
            ZLogger.e(e.toString());
            // notifyError(0) tears the connection down and reports the failure with error number 0.
            notifyError(0);
        }
    }

    /**
     * Activates after a run that stopped in state 266; any other state returns false. It
     * reconnects with up to three attempts if the connection is not in state 3. With rcspEnable
     * the active-reset command is sent and the state becomes 268; otherwise resetSystem is sent
     * and, once the link drops, completion is reported through onError with 274. Returns true once
     * either path has run.
     */
    public boolean activeImage(boolean rcspEnable) {
        if (mProcessState != 266) {
            ZLogger.w("active image failed, state not right, current state is: " + mProcessState);
            return false;
        }

        // make sure the device is connected before activating the image
        if (mConnectionState != 3) {
            ZLogger.i(true, "start to re-connect the RCU which going to active image, current state is: " + mConnectionState);
            int error = connectWithRetry(connectAddress, 3);

            if (error != 0) {
                ZLogger.e("Something error in OTA process, errorCode: " + error + "mProcessState" + mProcessState);
                notifyError(error);
                return false;
            }
        }
        if (rcspEnable) {
            sendActiveImageReset();
            setProcessState(268);
        } else {
            resetSystem();
            if (!isDisconnected()) {
                waitUntilDisconnected();
            }
            notifyError(274);
        }
        return true;
    }

    /**
     * Reads the device information and versions, then loads the image files.
     *
     * @throws DfuException throw DfuException if something error occur
     */
    private void prepareOtaEnvironment() throws DfuException {
        // Reads the device in a fixed order before loading images: readDeviceInfo must come before
        // readMacAddress and readVersions, whose behaviour depends on the icType and otaVersion it
        // parses, and the images are loaded last because BinFactory receives the device info. A
        // battery read failure is only logged, while failed pnp, MAC, device info or version reads
        // throw. mOTAEnvironmentReady turns true only at the end, so an exception leaves it false
        // and the next pass repeats the reads.
        mOTAEnvironmentReady = false;

        if (!isNotAborted()) {
            notifyError(4128);
            return;
        }

        setProcessState(261);

        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A fresh OtaDeviceInfo keeps values read over an earlier connection out of this one.
        otaDeviceInfo = new OtaDeviceInfo(2);
        readBatteryLevel();
        readPnpId();
        readDeviceInfo();
        if (getOtaDeviceInfo().icType == 5
                || getOtaDeviceInfo().icType == 4) {
            readMacAddress();
        }

        readVersions();

        ZLogger.d(getOtaDeviceInfo().toString());
        if (callback != null) {
            callback.onDeviceInfoChanged(otaDeviceInfo);
        }

        reloadImageFile();

        int total = 0;
        if (mImageStreams != null && mImageStreams.size() > 0) {
            for (BaseBinInputStream in : mImageStreams) {
                total += in.getImageSize();
            }
        }
        getTransaction().setPacketSize(total);
        mOTAEnvironmentReady = true;

        ZLogger.d("Ota Environment prepared.");
    }

    /**
     * Sends the enter OTA mode command, then waits for the remote to disconnect and closes the gatt.
     */
    private void prepareRemoteForOta() {
        // Sends the enter-OTA command, waits for the device to drop the link if it is still
        // connected, then closes the gatt, leaving connection state 5 for the scan and reconnect
        // that follow in prepareUpdate.
        if (!isNotAborted()) {
            notifyError(4128);
            return;
        }

        setProcessState(262);

        sendEnterOtaMode();

        if (mConnectionState != 0) {
            // we expect the device to be disconnected from the phone
            waitUntilDisconnected();
        }
        closeGatt(gatt);
    }

    /**
     * Scans for the device with the target address.
     *
     * @throws DfuException if the device is not found
     */
    private void scanForTargetDevice() throws DfuException {
        // Starts a scan in process state 259, where scannerCallback matches by device address, and
        // waits up to 31 s on scanLock. Testing deviceFound inside the lock covers a match that
        // lands before the wait starts. An interruption gives 259 and a timeout without a match
        // gives 265, both thrown; a match leaves connectAddress set by the callback.
        if (!isNotAborted()) {
            notifyError(4128);
            return;
        }
        setProcessState(259);

        this.mErrorState = 0;
        this.deviceFound = false;
        setLeScanEnabled(true);

        try {
            synchronized (scanLock) {
                if (mErrorState == 0 && !deviceFound) {
                    scanLock.wait(31000);
                }
            }
        } catch (final InterruptedException e) {
            ZLogger.e("scanLeDevice interrupted, e = " + e.toString());
            mErrorState = 259;
        }

        if (mErrorState == 0 && !deviceFound) {
            ZLogger.w("didn't find the special device");
            mErrorState = 265;
        }

        if (mErrorState != 0) {
            throw new DfuException("Error while send command", mErrorState);
        }
    }

    /**
     * connect to target device
     *
     * @param address: the target address
     * @throws DfuException if something wrong
     */
    private void connectToDevice(String address) throws DfuException {
        // Tries three connections; if all fail and the run was not aborted, it scans for the
        // target address and tries three more. An abort in either round is thrown as 4128,
        // otherwise the last connection error is thrown.
        if (!isNotAborted()) {
            notifyError(4128);
            return;
        }
        setProcessState(260);
        int error = connectWithRetry(address, 3);

        if (error != 0) {
            if (error == 4128) {
                throw new DfuException("aborted, connectRemoteDevice failed", error);
            }

            // scan for the device, then try to connect again
            scanForTargetDevice();

            error = connectWithRetry(address, 3);
            if (error != 0) {
                if (error == 4128) {
                    throw new DfuException("aborted, connectRemoteDevice failed", error);
                }

                throw new DfuException("connectRemoteDevice failed", error);
            }
        }
    }

    /**
     * Scans for the device advertising in OTA mode, matched by its manufacturer specific data.
     *
     * @throws DfuException if the device is not found
     */
    private void scanForOtaDevice() throws DfuException {
        // Same wait as scanForTargetDevice, but process state 263 makes scannerCallback match by
        // manufacturer specific data instead of the advertised address, and the found address
        // replaces connectAddress.
        if (!isNotAborted()) {
            notifyError(4128);
            return;
        }
        setProcessState(263);

        this.mErrorState = 0;
        this.deviceFound = false;
        setLeScanEnabled(true);
        try {
            synchronized (scanLock) {
                if (mErrorState == 0 && !deviceFound) {
                    scanLock.wait(31000);
                }
            }
        } catch (final InterruptedException e) {
            ZLogger.e("scanLeDevice interrupted, e = " + e.toString());
            mErrorState = 259;
        }
        if (mErrorState == 0 && !deviceFound) {
            ZLogger.w("didn't find the special device");
            mErrorState = 265;
        }

        if (mErrorState != 0) {
            throw new DfuException("Error while send command", mErrorState);
        }
    }

    /**
     * Reconnects the device after it entered the OTA mode.
     *
     * @throws DfuException if the connection fails
     */
    private void connectRemoteDevice(String address) throws DfuException {
        // Three connection attempts in process state 264; every failure, an abort included, is
        // thrown as 256, which lacks the 0x800 flag, so run does not retry it.
        if (!isNotAborted()) {
            notifyError(4128);
            return;
        }
        setProcessState(264);

        int error = connectWithRetry(address, 3);
        if (error != 0) {
            ZLogger.e("An error occurred while connecting to the device, report error!!!");
            throw new DfuException("Unable to connect the device", 256);
        }
    }

    /**
     * connect the target device within the given attempt times
     *
     * @param address: target address
     * @param attempt: attempt times
     * @return error number , 0 if success
     */
    private int connectWithRetry(String address, int attempt) {
        // Calls connectGattDevice until it succeeds, the run is aborted (4128), or attempt tries
        // have failed, in which case the last error is returned. After each failure the gatt is
        // closed and the loop sleeps 1.6 s, also after the final try. A failure whose number with
        // the 0x800 flag masked off equals 133 skips the disconnect: 0x885 & ~0x800 is 0x85, which
        // is 133.
        int error;
        int attemptCount = 0;
        while (isNotAborted()) {
            error = connectGattDevice(address);
            if (error == 0) {
                return error;
            }
            if ((error & (~0x800)) != 133) {
                disconnectGatt(gatt);
            } else {
                ZLogger.w(true, "connect fail with GATT_ERROR, do not need disconnect");
            }

            closeGatt(gatt);

            try {
                Thread.sleep(1600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            attemptCount++;
            if (attemptCount >= attempt) {
                return error;
            }
        }
        return 4128;
    }

    /**
     * upload firmware image to target device
     *
     * @return {@code true} if it send packets to remote device successfully
     * @throws DfuException the error number indicates the errors
     */
    @SuppressWarnings("UnusedReturnValue")
    private boolean uploadImage() throws DfuException {
        // Sends one image over the current connection: enable control point notifications, pick
        // the transfer routine, request connection parameters in normal mode, set up AES if the
        // device uses it, read the remote's offset, start or resume the image, stream it and
        // validate it. A false return means the error was already reported through notifyError;
        // protocol failures are thrown.
        if (!isNotAborted()) {
            notifyError(4128);
            return false;
        }

        // Process state 265 marks the transfer; onConnectionStateChange records a disconnect in
        // this state as an error.
        setProcessState(265);
        ZLogger.v(true, String.format("mOtaWorkMode=%s, ICType=%s", DfuConstants.parseOtaMode(mOtaWorkMode),
                DfuConstants.parseIcType(getOtaDeviceInfo().icType)));
        ZLogger.d(true, String.format(Locale.US, "mImageUpdateOffset=0x%08x(%d)", mImageUpdateOffset, mImageUpdateOffset));
        ZLogger.v(getProgressInfo().toString());

        // make sure we have enabled the control point notification
        setNotificationState(gatt, controlPointCharacteristic, true);

        // icType 3 or lower asks for the function version and, when it answers 1, for the buffer
        // size; higher types use the buffer check only when the device info enables it and the
        // remote confirms it, otherwise the plain routine 4.
        if (getOtaDeviceInfo().icType <= 3) {
            remoteOtaFunctionInfo = reportOtaFunctionVersion();
            ZLogger.v(true, "mRemoteOtaFunctionInfo=" + remoteOtaFunctionInfo);
            if (remoteOtaFunctionInfo == 1) {
                currentMaxBufferSize = reportCurrentBufferSize();
                ZLogger.v(true, "mCurrentMaxBufferSize=" + currentMaxBufferSize);
            }
        } else {
            ZLogger.v(true, "isBufferCheckEnabled=" + getOtaDeviceInfo().isBufferCheckEnabled());
            if (!getOtaDeviceInfo().isBufferCheckEnabled()) {
                remoteOtaFunctionInfo = 4;
            } else {
                remoteOtaFunctionInfo = reportBufferCheckCapability();
            }
            ZLogger.v(true, "mRemoteOtaFunctionInfo=" + remoteOtaFunctionInfo);
        }

        if (mOtaWorkMode == DfuConstants.OTA_MODE_NORMAL) {
            requestConnectionParamUpdate();
        }

        // With AES enabled, a missing key or a failed init stops the image with 4113 before the
        // target image info or start command is sent.
        if (getOtaDeviceInfo().isAesEncryptEnabled()) {
            if (secretKey == null || !mAesJni.aesInit(3, secretKey)) {
                ZLogger.w(true, "encrpt initial error");
                notifyError(4113);
                return false;
            }
        }

        reportTargetImageInfo(getProgressInfo().getCurImageId());
        // A reported offset of 0 sends the start command carrying the image header first; a
        // non-zero offset resumes without it.
        if (mImageUpdateOffset == 0) {
            startDfu();
        }

        // The offset counts the 12 header bytes, so subtracting 12 compares image bytes only: with
        // a 1000-byte image an offset of 1012 gives 1000 >= 1000 and goes straight to validation.
        if ((mImageUpdateOffset - 12) >= (getProgressInfo().getImageSizeInBytes())) {
            ZLogger.i(true, "Last send reach the bottom");
        } else {
            ZLogger.v("Step 5.2 send Start OPCODE_DFU_RECEIVE_FW_IMAGE command to Control Point");
            // icType 3 or lower picks the buffered or legacy start command by work mode; every
            // other icType uses sendReceiveImageRequest.
            if (getOtaDeviceInfo().icType <= 3) {
                if (mOtaWorkMode == DfuConstants.OTA_MODE_BUFFERED) {
                    sendStartImageBuffered(getProgressInfo().getCurImageId());
                } else {
                    sendStartImageLegacy(getProgressInfo().getCurImageId());
                }
            } else if (getOtaDeviceInfo().icType == 4) {
                sendReceiveImageRequest(getProgressInfo().getCurImageId());
            } else if (getOtaDeviceInfo().icType == 5) {
                sendReceiveImageRequest(getProgressInfo().getCurImageId());
            } else {
                sendReceiveImageRequest(getProgressInfo().getCurImageId());
            }

            long startTime = System.nanoTime();
            switch (remoteOtaFunctionInfo) {
                case 1:
                    updateImageWithBufferCheck(gatt, dataCharacteristic, curBinInputStream);
                    break;
                case 3:
                    updateImageWithBufferCheckBee(gatt, dataCharacteristic, curBinInputStream);
                    break;
                case 4:
                    uploadFirmwareImageBee(gatt, dataCharacteristic, curBinInputStream);
                    break;
                default:
                    uploadFirmwareImage(gatt, dataCharacteristic, curBinInputStream);
                    break;
            }
            long stopTime = System.nanoTime();

            ZLogger.i(true, "Transfer of " + getProgressInfo().getBytesSent() + " bytes has taken " + (stopTime - startTime) + " ms");
        }

        getProgressInfo().sendOver();
        if (mOtaWorkMode == DfuConstants.OTA_MODE_BUFFERED) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Validation runs even when no data was sent because the remote already held the whole
        // image.
        validateFwImage(getProgressInfo().getCurImageId());

        return true;
    }

    /**
     * Opcode 4 alone; activateWithFlag sends the same opcode with one extra byte.
     */
    private void sendActiveImageReset() {
        activateImage(new byte[]{4});
    }

    /**
     * Sends the active image reset command followed by a one byte flag.
     *
     * @param flag the flag byte appended to the command
     */
    private void activateWithFlag(byte flag) {
        byte[] enable = new byte[2];
        enable[0] = 4;
        enable[1] = flag;

        activateImage(enable);
    }

    /**
     * Send errors are only logged; the method waits for a disconnect only while in connection
     * state 3, then tears the connection down and closes the current stream, so the next pass has
     * to reconnect.
     */
    private void activateImage(byte[] commandBytes) {
        setProcessState(267);

        try {
            ZLogger.d(true, "<< OPCODE_DFU_ACTIVE_IMAGE_RESET(0x04)");
            sendCommand(controlPointCharacteristic, commandBytes);
        } catch (DfuException e) {
            ZLogger.w("Send the last command have some error, ignore it, errorCode=" + e.getErrorNumber());
        }
        // the remote resets after this command and disconnects
        if (mConnectionState == 3) {
            waitUntilDisconnected();
        } else {
            ZLogger.d("device already connected");
        }
        terminateConnection(gatt, 0);

        closeStream(curBinInputStream);

        ZLogger.i(true, "image active success");
    }

    /**
     * Sends the image without buffer check.
     *
     * @param gatt                  gatt
     * @param dfuDataCharacteristic the data characteristic
     * @param in                    the image stream for updating
     * @throws DfuException if some error
     */
    private void uploadFirmwareImage(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic dfuDataCharacteristic,
                                     final BaseBinInputStream in) throws DfuException {
        // Streams the image in packets of up to maxPacketSize until notifyProgress sets
        // transferComplete from the write callbacks. Each packet is read, cut to the remaining
        // size near the end, optionally encrypted and sent through sendPacket, then the loop waits
        // out a busy remote and the pacing. Running out of data returns normally only when the
        // progress shows the file fully sent; otherwise it throws 257.
        ZLogger.d(String.format(Locale.US, "uploadFirmwareImage: %s", DfuConstants.parseOtaMode(mOtaWorkMode)));

        this.mErrorState = 0;

        this.transferComplete = false;

        final byte[] buffer = new byte[this.maxPacketSize];

        dfuDataCharacteristic.setWriteType(
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        while (!transferComplete) {
            if (!isNotAborted()) {
                notifyError(4128);
                return;
            }

            ZLogger.v(getProgressInfo().toString());
            if (mOtaWorkMode != DfuConstants.OTA_MODE_BUFFERED && getProgressInfo().getImageSizeInBytes() > 102400
                    && getProgressInfo().getBytesSent() == 104000) {
                try {
                    getProgressInfo().setBytesSent(143348);
                    in.skip(39348);
                } catch (final IOException e) {
                    e.printStackTrace();
                }
                ZLogger.i(true, "big image reach the special size, skip some packet");
            }
            if (speedControl != null)
                speedControl.start();
            int pos;
            try {
                // Buffered mode puts the 12-byte header into the first packet and ends each
                // 256-byte block with a short read: with 20-byte packets bytesSent steps 20, 40 up
                // to 240, and 240 % 256 = 240 is a non-zero multiple of 240, so a 16-byte read
                // brings it to 256 and full packets resume; 496 behaves the same way.
                if (mOtaWorkMode == DfuConstants.OTA_MODE_BUFFERED) {
                    int bytesSent = getProgressInfo().getBytesSent();
                    if (bytesSent == 0) {
                        // the first packet carries the image header
                        final byte[] dummyBuffer = new byte[this.maxPacketSize];
                        in.read(dummyBuffer, maxPacketSize - 12);
                        System.arraycopy(in.getHeaderBuf(), 0, buffer, 0, 12);
                        System.arraycopy(dummyBuffer, 0, buffer, 12, maxPacketSize - 12);
                        pos = this.maxPacketSize;
                    } else if (bytesSent % 256 != 0 && bytesSent % 256 % 240 == 0) {
                        pos = in.read(buffer, 16);
                    } else {
                        pos = in.readPacket(buffer);
                    }
                } else {
                    pos = in.read(buffer, buffer.length);
                }

                // Near the end the read count is replaced by the bytes still owed: with 7 bytes
                // remaining and 20-byte packets only 7 are sent, whatever the read returned.
                if (getProgressInfo().getRemainSizeInBytes() < this.maxPacketSize) {
                    ZLogger.i(true, "reach the end of the file, only read some");
                    pos = getProgressInfo().getRemainSizeInBytes();
                }
                if (pos <= 0) {
                    if (!getProgressInfo().isFileSendOver()) {
                        ZLogger.e("Error while reading file with size: " + pos);
                        throw new DfuException("Error while reading file", 257);
                    }
                    ZLogger.i("image file has already been send over");
                    return;
                }
                // AES covers whole 16-byte blocks from the start of the packet; mode 0 encrypts
                // only the first block, other modes every full block, and a tail shorter than 16
                // bytes stays as read. For a 40-byte packet in a non-zero mode, blocks at offsets
                // 0 and 16 are encrypted and the last 8 bytes are not.
                if (getOtaDeviceInfo().isAesEncryptEnabled()) {
                    for (int encryptSize = pos; encryptSize > 0; encryptSize -= 16) {
                        if (encryptSize >= 16) {
                            byte[] enCodeBuffer = mAesJni.aesEncrypt(buffer, pos - encryptSize, 16);
                            System.arraycopy(enCodeBuffer, 0, buffer,
                                    pos - encryptSize, 16);
                            // only need to encrypt one block a packet
                            if (getOtaDeviceInfo().getAesEncryptMode() == 0) {
                                break;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new DfuException("Error while reading file", 257);
            }

            // sendPacket returns only after a write callback has arrived, so progress and
            // transferComplete are current when the loop condition is tested again.
            sendPacket(gatt, dfuDataCharacteristic, buffer, pos);

            waitWhileRemoteBusy();
            if (speedControl != null)
                speedControl.block();
        }
    }

    /**
     * Waits at most once, up to 60 s, while the remote reports busy; handleNotification wakes it
     * on the next opcode 8 notification, and after a timeout the transfer continues even if the
     * remote is still busy.
     */
    private void waitWhileRemoteBusy() {
        synchronized (busyLock) {
            if (remoteBusy) {
                ZLogger.w("Remote busy now, just wait!");
                try {
                    busyLock.wait(60000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ZLogger.d(true, "Remote idle now, just go!");
            }
        }
    }

    /**
     * Use buffer check mechanism for file transmission
     *
     * @param gatt                  gatt
     * @param dfuDataCharacteristic the data characteristic
     * @param in                    the image stream for updating
     * @throws DfuException if some error
     */
    private void updateImageWithBufferCheck(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic dfuDataCharacteristic,
                                            final BaseBinInputStream in) throws DfuException {
        // Sends the image in batches of currentMaxBufferSize bytes, each split into packets of
        // maxPacketSize; after a batch it asks the remote for its CRC and compares it with CRC16
        // of the batch. The outcome is always confirmed through ensureCurrentBuffer, and a
        // mismatch rolls the progress back, then throws 275 because one failed check already
        // reaches the limit. A 256-byte batch with 20-byte packets goes out as 12 packets of 20
        // and one of 16.
        ZLogger.d(true, "updateImageWithCheckBuffer");

        mErrorState = 0;

        transferComplete = false;

        final byte[] buffer = new byte[maxPacketSize];
        final byte[] checkImageBuffer = new byte[currentMaxBufferSize];

        dfuDataCharacteristic.setWriteType(
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        while (!transferComplete) {
            if (!isNotAborted()) {
                notifyError(4128);
                return;
            }
            ZLogger.v(getProgressInfo().toString());

            int pos;
            try {
                pos = in.read(checkImageBuffer);

                // Caps the batch at the bytes still owed, so the last batch may be shorter than
                // the buffer.
                if (getProgressInfo().getRemainSizeInBytes() < pos) {
                    ZLogger.i(true, "File in the middle, only read some,  checkImageBufferSize: " + pos);
                    pos = getProgressInfo().getRemainSizeInBytes();
                }
                if (pos != checkImageBuffer.length) {
                    ZLogger.i(true, "Reach the bottom of the image, checkImageBufferSize: " + pos
                            + "<" + checkImageBuffer.length);
                }
            } catch (IOException e) {
                throw new DfuException("Error while reading file", 257);
            }

            int retransBufferCheckTimes = 0;
            do {
                int bufferPos = 0;
                int bufferLength;
                while (bufferPos < pos) {
                    if (speedControl != null) {
                        speedControl.start();
                    }
                    bufferLength = Math.min(buffer.length, pos - bufferPos);
                    System.arraycopy(checkImageBuffer, bufferPos, buffer, 0, bufferLength);
                    bufferPos += bufferLength;
                    // Only the first 16 bytes of each packet are encrypted here, whatever the AES
                    // mode, and the CRC below is taken over checkImageBuffer, which keeps the
                    // unencrypted bytes.
                    if (getOtaDeviceInfo().isAesEncryptEnabled()
                            && bufferLength >= 16) {
                        byte[] enCodeBuffer = mAesJni.aesEncrypt(buffer, 0, 16);
                        System.arraycopy(enCodeBuffer, 0, buffer,
                                0, 16);
                    } else if (bufferLength <= 0) {
                        ZLogger.e("Error while reading file with bufferSize= " + bufferLength);
                        throw new DfuException("Error while reading file", 257);
                    }

                    sendPacket(gatt, dfuDataCharacteristic, buffer, bufferLength);
                    waitWhileRemoteBusy();
                    if (speedControl != null) {
                        speedControl.block();
                    }
                }

                ZLogger.v(true, "pos: " + bufferPos + ", checkImageBufferSize: " + pos
                        + ", retransBufferCheckTimes: " + retransBufferCheckTimes);
                // calcCrc16 covers only the first pos bytes, so a short last batch is checked over
                // its real length.
                final boolean crcMatched = checkCurrentBufferCrc(CRC16.calcCrc16(checkImageBuffer, 0, pos));
                if (!crcMatched) {
                    // the buffer will be sent again
                    getProgressInfo().addBytesSent(0 - pos);
                    retransBufferCheckTimes++;
                    ZLogger.w(true, "check failed, retransBufferCheckTimes: " + retransBufferCheckTimes);
                }

                // ensure the current buffer whether the crc matched or not
                ensureCurrentBuffer(crcMatched);

                if (retransBufferCheckTimes >= 1) {
                    ZLogger.e("Error while buffer check, reach max try times: " + retransBufferCheckTimes
                            + ", MAX_BUFFER_CHECK_RETRANS_TIME: 1");
                    throw new DfuException("Error while buffer check", 275);
                }

                if (crcMatched) {
                    break;
                }
            } while (true);
        }
    }

    /**
     * Use buffer check mechanism for file transmission, the remote busy status is detected
     *
     * @param gatt                  gatt
     * @param dfuDataCharacteristic the data characteristic
     * @param in                    the image stream for updating
     * @throws DfuException if some error
     */
    private void updateImageWithBufferCheckBee(BluetoothGatt gatt,
                                               BluetoothGattCharacteristic dfuDataCharacteristic,
                                               final BaseBinInputStream in) throws DfuException {
        // Sends the image in batches of currentMaxBufferSize split into packets of
        // bufferCheckMtuSize, reporting an XOR checksum of each batch through verifyBufferCrc,
        // which also refreshes mImageUpdateOffset from the remote's reply. A batch the remote
        // rejects throws 275 at once, since one failure reaches the limit.
        ZLogger.v(true, "updateImageWithCheckBufferForBeeUpdate");

        mErrorState = 0;

        transferComplete = false;

        dfuDataCharacteristic.setWriteType(
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        while (!transferComplete) {
            if (!isNotAborted()) {
                notifyError(4128);
                return;
            }
            final byte[] checkImageBuffer = new byte[currentMaxBufferSize];
            final byte[] buffer = new byte[bufferCheckMtuSize];
            int retransTimes = 0;
            while (true) {
                ZLogger.d(String.format(Locale.US, "mImageUpdateOffset=0x%08x(%d)", mImageUpdateOffset, mImageUpdateOffset));
                int pos;
                try {
                    // Before each batch the stream has to sit at the remote's offset minus the 12
                    // header bytes: 500 bytes sent with offset 512 passes, while any other pairing
                    // reloads the images and moves the stream forward to the offset. An offset of
                    // -1 disables this check.
                    if (mImageUpdateOffset != -1
                            && mImageUpdateOffset != getProgressInfo().getBytesSent() + 12) {
                        ZLogger.w("the last sent to remote may not alignment, reinstall input stream");
                        reloadImageFile();
                        restoreStreamPosition(mImageUpdateOffset, true);
                    }
                    // Offset 0 puts the header in the first 12 bytes of the first batch, so the
                    // progress image size grows by 12; offset 12 means only image bytes follow,
                    // starting at the buffer's beginning. verifyBufferCrc moves the offset after
                    // every batch, so these two branches only apply to the first one.
                    if (mImageUpdateOffset == 0) {
                        // the first buffer starts with the image header
                        System.arraycopy(curBinInputStream.getHeaderBuf(), 0, checkImageBuffer, 0, 12);
                        int size = checkImageBuffer.length - 12;
                        byte[] bufTemp = new byte[size];
                        curBinInputStream.read(bufTemp, size);
                        System.arraycopy(bufTemp, 0, checkImageBuffer, 12, size);
                        pos = checkImageBuffer.length;
                        getProgressInfo().addImageSizeInBytes(12);
                        getProgressInfo().setBytesSent(0);
                    } else if (mImageUpdateOffset == 12) {
                        pos = checkImageBuffer.length - 12;
                        curBinInputStream.read(checkImageBuffer, pos);
                        getProgressInfo().setBytesSent(0);
                    } else {
                        // Later batches read at most the buffer size or what the stream still
                        // holds, then are capped by the progress remaining size.
                        int size = Math.min(currentMaxBufferSize, curBinInputStream.remainSizeInBytes());
                        pos = curBinInputStream.read(checkImageBuffer, size);

                        if (getProgressInfo().getRemainSizeInBytes() < pos) {
                            ZLogger.i(true, "File in the middle, only read some,  checkImageBufferSize: " + pos);
                            pos = getProgressInfo().getRemainSizeInBytes();
                        }
                        if (pos != checkImageBuffer.length) {
                            ZLogger.i(true, "Reach the bottom of the image: " + pos);
                        }
                    }
                } catch (IOException e) {
                    throw new DfuException("Error while reading file", 257);
                }

                ZLogger.v(getProgressInfo().toString());

                int posTemp = 0;
                int length;
                while (posTemp < pos) {
                    length = Math.min(buffer.length, pos - posTemp);

                    System.arraycopy(checkImageBuffer, posTemp, buffer, 0, length);

                    // Encryption follows the same block rule as the other routines, mode 0
                    // stopping after the first block, but here each encrypted block is also copied
                    // back into the batch buffer before the checksum.
                    if (getOtaDeviceInfo().isAesEncryptEnabled()) {
                        int encryptOffset = 0;
                        do {
                            if (encryptOffset >= length) {
                                break;
                            }
                            int encryptSize = Math.min(length - encryptOffset, 16);
                            if (encryptSize < 16) {
                                ZLogger.w("encryptSize < 16, no need to encrypt:" + encryptSize);
                                break;
                            }
                            byte[] enCodeBuffer = mAesJni.aesEncrypt(buffer, encryptOffset, 16);
                            System.arraycopy(enCodeBuffer, 0, buffer, encryptOffset, 16);
                            // the crc is calculated over the encrypted data
                            System.arraycopy(enCodeBuffer, 0, checkImageBuffer, posTemp + encryptOffset, 16);
                            encryptOffset += 16;
                        } while (getOtaDeviceInfo().getAesEncryptMode() != 0);
                    }

                    posTemp += length;

                    sendPacket(gatt, dfuDataCharacteristic, buffer, length);
                    waitWhileRemoteBusy();
                }

                // A confirmed batch ends the inner loop and the outer loop reads the next one; its
                // condition is refreshed by the data write callbacks.
                if (verifyBufferCrc(checkImageBuffer, pos)) {
                    break;
                }

                ++retransTimes;
                ZLogger.w("check failed, retransTimes: " + retransTimes);
                if (retransTimes >= 1) {
                    ZLogger.e("Error while buffer check, reach max try times: " + retransTimes
                            + ", MAX_BUFFER_CHECK_RETRANS_TIME: 1");
                    throw new DfuException("Error while buffer check", 275);
                }
            }
        }
    }

    /**
     * Sends the image without buffer check, the first packet carries the image header.
     *
     * @param gatt                  gatt
     * @param dfuDataCharacteristic the data characteristic
     * @param in                    the image stream for updating
     * @throws DfuException if some error
     */
    private void uploadFirmwareImageBee(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic dfuDataCharacteristic,
                                        final BaseBinInputStream in) throws DfuException {
        // Same packet loop as uploadFirmwareImage, except that outside buffered mode the header is
        // also put into the first packet when the remote's offset is 0.
        ZLogger.d(String.format(Locale.US, "uploadFirmwareImageForBeeUpdate: %s", DfuConstants.parseOtaMode(mOtaWorkMode)));

        this.mErrorState = 0;

        this.transferComplete = false;

        final byte[] buffer = new byte[this.maxPacketSize];

        dfuDataCharacteristic.setWriteType(
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        while (!transferComplete) {
            if (!isNotAborted()) {
                notifyError(4128);
                return;
            }

            if (mOtaWorkMode != DfuConstants.OTA_MODE_BUFFERED && getProgressInfo().getImageSizeInBytes() > 102400
                    && getProgressInfo().getBytesSent() == 104000) {
                try {
                    getProgressInfo().setBytesSent(143348);
                    in.skip(39348);
                } catch (final IOException e) {
                    e.printStackTrace();
                }
                ZLogger.i(true, "big image reach the special size, skip some packet");
            }
            if (speedControl != null)
                speedControl.start();
            ZLogger.v(getProgressInfo().toString());
            int pos;
            try {
                if (mOtaWorkMode == DfuConstants.OTA_MODE_BUFFERED) {
                    int bytesSent = getProgressInfo().getBytesSent();
                    if (bytesSent == 0) {
                        // the first packet carries the image header
                        final byte[] dummyBuffer = new byte[this.maxPacketSize];
                        in.read(dummyBuffer, maxPacketSize - 12);
                        System.arraycopy(in.getHeaderBuf(), 0, buffer, 0, 12);
                        System.arraycopy(dummyBuffer, 0, buffer, 12, maxPacketSize - 12);
                        pos = this.maxPacketSize;
                    } else if (bytesSent % 256 != 0 && bytesSent % 256 % 240 == 0) {
                        pos = in.read(buffer, 16);
                    } else {
                        pos = in.readPacket(buffer);
                    }
                } else {
                    if (mImageUpdateOffset == 0) {
                        // the first packet carries the image header
                        final byte[] dummyBuffer = new byte[this.maxPacketSize];
                        in.read(dummyBuffer, maxPacketSize - 12);
                        System.arraycopy(in.getHeaderBuf(), 0, buffer, 0, 12);
                        System.arraycopy(dummyBuffer, 0, buffer, 12, maxPacketSize - 12);
                        pos = this.maxPacketSize;
                    } else {
                        pos = in.read(buffer, buffer.length);
                    }
                }

                if (getProgressInfo().getRemainSizeInBytes() < this.maxPacketSize) {
                    ZLogger.i(true, "reach the end of the file, only read some");
                    pos = getProgressInfo().getRemainSizeInBytes();
                }
                if (pos <= 0) {
                    if (!getProgressInfo().isFileSendOver()) {
                        ZLogger.e("Error while reading file with size: " + pos);
                        throw new DfuException("Error while reading file", 257);
                    }
                    ZLogger.i("image file has already been send over");
                    return;
                }
                if (getOtaDeviceInfo().isAesEncryptEnabled()) {
                    for (int encryptSize = pos; encryptSize > 0; encryptSize -= 16) {
                        if (encryptSize >= 16) {
                            byte[] enCodeBuffer = mAesJni.aesEncrypt(buffer, pos - encryptSize, 16);
                            System.arraycopy(enCodeBuffer, 0, buffer,
                                    pos - encryptSize, 16);
                            // only need to encrypt one block a packet
                            if (getOtaDeviceInfo().getAesEncryptMode() == 0) {
                                break;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new DfuException("Error while reading file", 257);
            }

            sendPacket(gatt, dfuDataCharacteristic, buffer, pos);

            waitWhileRemoteBusy();
            if (speedControl != null)
                speedControl.block();
        }
    }

    /**
     * Reports the buffer checksum to the remote and reads the new image update offset.
     *
     * @param buffer  the fw buffer
     * @param maxSize max size of the buffer
     * @return return false if the remote reports the buffer as not intact
     * @throws DfuException if the remote reports a critical error
     */
    private boolean verifyBufferCrc(byte[] buffer, int maxSize) throws DfuException {
        // XORs the batch as little-endian 16-bit words and swaps the result's bytes: 01 02 03 04
        // gives 0x0201 ^ 0x0403 = 0x0602, swapped to 0x0206 and sent as 06 02 after opcode 10 and
        // the little-endian size. Sign extension of negative words only sets bits that the masks
        // in the swap drop. The reply's byte 2 is the status and bytes 3 to 6 the new
        // little-endian offset, stored before the status is judged.
        int checksum = 0;
        short temp;

        for (int i = 0; i < maxSize; i += 2) {
            // merge the buffer into the checksum two bytes at a time
            temp = (short) buffer[i + 1];
            temp = (short) (temp << 8);
            temp = (short) (temp | ((short) (buffer[i]) & 0xFF));

            checksum = checksum ^ temp;
        }
        // swap the two bytes of the checksum
        checksum = ((checksum & 0x000000FF) << 8) | ((checksum & 0x0000FF00) >> 8);

        CRC16.calcCrc16(buffer, 0, maxSize);

        ZLogger.v(true, "<< OPCODE_DFU_REPORT_BUFFER_CRC(0x0A)");
        byte[] cmd = {
                10,
                (byte) (maxSize & 0xFF),
                (byte) (maxSize >> 8),
                (byte) (checksum & 0xFF),
                (byte) (checksum >> 8 & 0xFF)};
        sendCommand(controlPointCharacteristic, cmd);

        ZLogger.v(true, "... waiting OPCODE_DFU_REPORT_BUFFER_CRC(0x0A) response");
        byte[] data = readNotification();
        if (data == null || data.length < 7) {
            ZLogger.e("invalid OPCODE_DFU_REPORT_BUFFER_CRC(0x0A) response");
            throw new DfuException("ERROR_OPCODE_RESPONSE_NOT_SUPPORTED", 766);
        }
        byte opCodeNotificationStatusCode = data[2];
        ByteBuffer wrapBuffer = ByteBuffer.wrap(data);
        wrapBuffer.order(ByteOrder.LITTLE_ENDIAN);

        mImageUpdateOffset = wrapBuffer.getInt(3);
        ZLogger.d(true, String.format(Locale.US, "mImageUpdateOffset=0x%08x(%d)", mImageUpdateOffset, mImageUpdateOffset));
        // Status 1 accepts the batch, 5, 6 and 7 return false, 8 is thrown as 0x200 | 8 = 520, and
        // anything else as 766.
        switch (opCodeNotificationStatusCode) {
            case 1:
                return true;

            // the remote buffer is not intact
            case 5:
            case 6:
            case 7:
                return false;
            case 8:
                throw new DfuException("DFU_STATUS_FLASH_ERASE_ERROR", 0x200 | opCodeNotificationStatusCode);

            default:
                throw new DfuException("ERROR_OPCODE_RESPONSE_NOT_SUPPORTED", 766);
        }
    }

    /**
     * Closes the current stream, loads the image streams from the file again and reselects the
     * current index; the file count in the progress comes from the new list. No usable image
     * throws 4097.
     */
    private void reloadImageFile() throws DfuException {
        closeStream(curBinInputStream);

        mImageStreams = BinFactory.loadImageBinFile(mFilePath, mFileIndicator,
                getOtaDeviceInfo(), mVersionCheckMechanism);
        if (mImageStreams == null || mImageStreams.size() <= 0) {
            ZLogger.w("pendingImageInputStreams == null || pendingImageInputStreams.size() <= 0");
            throw new DfuException("laod image bin file error", 4097);
        }
        getProgressInfo().setMaxFileCount(mImageStreams.size());
        ZLogger.v(getProgressInfo().toString());
        selectImageFile();
        mImageFilesLoaded = true;
    }

    /**
     * Points curBinInputStream at the progress's current index, resetting an out-of-range index to
     * 0, reinitialises the progress with that image's id, version and remaining size, and looks
     * one ahead: with three files and index 2 the next stream is null, which run's mechanism 3
     * check treats as nothing pending.
     */
    private void selectImageFile() {
        int listSize = getProgressInfo().getMaxFileCount();
        int currentImageFileIndex = getProgressInfo().getCurrentFileIndex();
        if (currentImageFileIndex < 0 || currentImageFileIndex >= listSize) {
            ZLogger.w("invalid mCurrentUploadImageFileIndex: " + currentImageFileIndex + ", reset to 0");
            currentImageFileIndex = 0;
        }

        getProgressInfo().setCurrentFileIndex(currentImageFileIndex);
        curBinInputStream = mImageStreams.get(currentImageFileIndex);
        if (curBinInputStream != null) {
            ZLogger.v("mCurBinInputStream's indicatorBitNumber=" + curBinInputStream.getIndicatorBitNumber());
            getProgressInfo().initialize(curBinInputStream.getImageId(), curBinInputStream.getImageVersion(), curBinInputStream.remainSizeInBytes());
        } else {
            ZLogger.w("mCurBinInputStream == null");
        }
        currentImageFileIndex++;
        if (currentImageFileIndex < listSize) {
            nextBinInputStream = mImageStreams.get(currentImageFileIndex);
        } else {
            nextBinInputStream = null;
        }
    }

    /**
     * Moves a freshly loaded stream to match a remote offset by reading offset minus the 12 header
     * bytes, never below 0, and makes the count read the bytes sent: offset 524 reads 512 bytes,
     * offset 0 reads nothing and sets 0. The scratch buffer is sized to the whole image. A read
     * error is only logged and leaves bytes sent unchanged.
     */
    private void restoreStreamPosition(int offset, boolean skipHeader) {
        int bytesRead = 0;
        try {
            if (offset != 0) {
                int readLength = Math.max(offset - 12, 0);
                byte[] buffer = new byte[getProgressInfo().getImageSizeInBytes()];
                bytesRead = (skipHeader) ? curBinInputStream.read(buffer, readLength) : curBinInputStream.read(buffer, 0, readLength);
            }
            getProgressInfo().setBytesSent(bytesRead);
        } catch (IOException e) {
            ZLogger.e(e.toString());
        }
    }

    /**
     * Always closes the connection and the stream. The number reaches the callback, 0 for an
     * unexpected failure, and after an abort it is replaced by 4128.
     */
    private void notifyError(int errorNumber) {
        ZLogger.d(true, "error = " + errorNumber);

        terminateConnection(gatt, errorNumber);

        closeStream(curBinInputStream);
        if (callback != null) {
            int fixErrorNumber = aborted ? 4128 : errorNumber;
            callback.onError(fixErrorNumber);
        }
    }

    /**
     * Called from the write callback thread; it refreshes transferComplete, which the transfer
     * loops on the worker thread test, before handing the progress to the callback.
     */
    private void notifyProgress() {
        transferComplete = getProgressInfo().isFileSendOver();

        if (callback != null)
            callback.onProgressChanged(getProgressInfo());
    }

    /**
     * Disconnects if needed, refreshes the device cache and closes the gatt.
     *
     * @param errorState the error number, only logged
     */
    private void terminateConnection(BluetoothGatt gatt, int errorState) {
        // Does nothing for a null gatt; otherwise disconnects unless already in state 0 or 5,
        // forces a cache refresh and closes, which leaves state 5.
        if (gatt == null) {
            return;
        }

        if (mConnectionState != 0
                && mConnectionState != 5) {
            ZLogger.i(true, "is connected, with connect state: " + mConnectionState + ", do disconnect");

            disconnectGatt(gatt);
        }

        refreshDeviceCache(gatt, true);

        closeGatt(gatt);

        ZLogger.d(true, "terminateConnection(): error = " + errorState);
    }

    /**
     * Disconnects from the device and waits until it is disconnected.
     */
    private void disconnectGatt(BluetoothGatt gatt) {
        // Sets state 4 and waits up to 30 s for the disconnect callback to set 0; with no gatt it
        // only marks the state 0.
        ZLogger.d(true, "disconnect()");

        if (mConnectionState == 0) {
            return;
        }

        if (gatt != null) {
            setConnectionState(4);

            gatt.disconnect();

            waitUntilDisconnected();
        } else {
            setConnectionState(0);
        }
    }

    /**
     * With force false only unbonded devices are refreshed; any reflection failure, such as the
     * method being absent, is only logged.
     */
    private void refreshDeviceCache(final BluetoothGatt gatt, final boolean force) {
        /*
         * There is a refresh() method in BluetoothGatt class but for now it's hidden.
         * We will call it using reflections.
         */
        if (force || gatt.getDevice().getBondState() == BluetoothDevice.BOND_NONE) {
            try {
                ZLogger.d(true, "refreshDeviceCache()");
                final Method refresh = gatt.getClass().getMethod("refresh");
                if (refresh != null) {
                    boolean success = (Boolean) refresh.invoke(gatt);
                    ZLogger.d(true, "refreshDeviceCache: " + success);
                }
            } catch (Exception e) {
                ZLogger.e("An exception occured while refreshing device, " + e.toString());
            }
        }
    }

    private void closeGatt(BluetoothGatt gatt) {
        if (gatt != null) {
            ZLogger.d(true, "close gatt connection: " + gatt.getDevice().getAddress());
            if (globalGatt != null) {
                globalGatt.closeGatt(gatt.getDevice().getAddress());
            } else {
                gatt.close();
            }
        }
        // State 5 is set even for a null gatt, and terminateConnection then skips the disconnect.
        setConnectionState(5);
    }

    /**
     * Waits up to 30 s on connectionLock, which onConnectionStateChange notifies on every state
     * change; it returns at once if already disconnected or if mErrorState is non-zero, so a
     * pending error skips the wait. A timeout is only logged.
     */
    private void waitUntilDisconnected() {
        try {
            synchronized (connectionLock) {
                if (mConnectionState != 0 && mErrorState == 0) {
                    ZLogger.d(true, "wait for disconnect, wait for 30000ms");
                    connectionLock.wait(30000);
                } else {
                    ZLogger.d(true, "connection already disconnected");
                    return;
                }
            }
        } catch (final InterruptedException e) {
            ZLogger.e("waitUntilDisconnected interrupted: " + e.toString());
        }
        if (mConnectionState != 0) {
            ZLogger.w(true, "waitUntilDisconnected timeout");
        } else {
            ZLogger.d(true, "connection disconnected");
        }
    }

    /**
     * Null is ignored and a close failure is only logged, so teardown paths can call it
     * unconditionally.
     */
    private void closeStream(final InputStream in) {
        if (in != null) {
            try {
                ZLogger.d(true, "closeInputStream...");
                in.close();
            } catch (final IOException e) {
                ZLogger.e("closeInputStream fail: " + e.toString());
            }
        }
    }

    /**
     * Returns the notification data received as a result of an operation, waiting up to 10000 ms.
     *
     * @return the notification data
     * @throws DfuException if error number is not equal to zero.
     */
    private byte[] readNotification() throws DfuException {
        return readNotificationWithTimeout(10000);
    }

    /**
     * Waits only when no error is pending, no reply has arrived since sendPacket cleared
     * notificationValue and the link is in state 3; otherwise it returns notificationValue at
     * once, which is null when the link is down. A timeout throws 767, an interruption 259, and an
     * error recorded by a callback is thrown as recorded. The opcode 7 reply wakes it without a
     * value, so the result can be null.
     */
    private byte[] readNotificationWithTimeout(int timeout) throws DfuException {
        mErrorState = 0;
        notificationReceived = true;

        try {
            synchronized (mLock) {
                if (mErrorState == 0 && notificationValue == null && mConnectionState == 3) {
                    notificationReceived = false;
                    ZLogger.v(true, "wait for notification, wait for " + timeout + "ms");
                    mLock.wait(timeout);
                }

                if (mErrorState == 0 && !notificationReceived) {
                    ZLogger.e("wait for notification, but not come");
                    mErrorState = 767;
                }
            }
        } catch (final InterruptedException e) {
            ZLogger.e("readNotificationResponse interrupted, " + e.toString());
            mErrorState = 259;
        }

        if (mErrorState != 0) {
            throw new DfuException("Unable to receive notification", mErrorState);
        }
        return notificationValue;
    }

    /**
     * Opens a connection, without autoConnect on the direct path, and waits up to 30 s for
     * connectDone, which is set only after service discovery or a failure. The checks give 259 for
     * an interruption, 260 for no callback, and 264 when the callback ended without state 3, as a
     * disconnect with success status does; a callback error is returned as recorded. On failure a
     * state still at 1 falls back to 0.
     */
    private int connectGattDevice(String address) {
        setConnectionState(1);
        mErrorState = 0;
        connectDone = false;

        ZLogger.d(true, "Connecting to the device..." + address);

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (globalGatt != null) {
            globalGatt.connect(address, gattCallback);
            gatt = globalGatt.getBluetoothGatt(address);
        } else {
            gatt = device.connectGatt(mContext, false, gattCallback);
        }

        try {
            synchronized (connectionLock) {
                if (!connectDone && mErrorState == 0) {
                    ZLogger.d(true, "wait for connect gatt for 30000 ms");
                    connectionLock.wait(30000);
                }
            }
        } catch (final InterruptedException e) {
            ZLogger.e("Sleeping interrupted : " + e.toString());
            mErrorState = 259;
        }

        if (mErrorState == 0 && !connectDone) {
            ZLogger.w("wait for connect, but can not connect with no callback");
            mErrorState = 260;
        }

        if (mErrorState == 0 && (gatt == null || mConnectionState != 3)) {
            ZLogger.w("connect with some error, please check. mConnectionState" + mConnectionState);
            mErrorState = 264;
        }

        if (mErrorState != 0) {
            if (mConnectionState == 1) {
                setConnectionState(0);
            }
        } else {
            ZLogger.v(true, "connected the RCU which going to upgrade");
        }

        return mErrorState;
    }

    /**
     * Starts or stops the LE device scan.
     *
     * @param enable true to enable scanning, false to disable it
     */
    private void setLeScanEnabled(final boolean enable) {
        // scanning is set before a scan starts and cleared before it stops, so the scanner
        // callback drops results outside a scan; the presenter is rebuilt if it is null.
        if (enable) {
            ZLogger.d(true, "start le scan");
            scanning = true;
            if (scannerPresenter == null) {
                ScannerParams scannerParams = new ScannerParams(17);
                scannerPresenter = new ScannerPresenter(mContext, scannerParams, scannerCallback);
                scannerPresenter.init();
            }
            scannerPresenter.scanDevice(true);

            ZLogger.v(true, "le scan started");
        } else {
            scanning = false;
            if (scannerPresenter != null) {
                scannerPresenter.scanDevice(false);
            }
        }
    }

    /**
     * Discovery Ota profile Characteristics
     *
     * @see #sendEnterOtaMode()
     * @see #readMacAddress()
     * @see #readDeviceInfo()
     * @see #readVersions()
     */
    private void discoverOtaCharacteristics(BluetoothGatt bluetoothGatt) {
        // Caches the OTA service characteristics; if the service is absent it returns early and
        // the characteristic fields keep whatever an earlier discovery stored.
        otaService = bluetoothGatt.getService(OtaProfile.OTA_SERVICE);
        if (otaService == null) {
            ZLogger.w(true, "OTA_SERVICE not found");
            return;
        }
        ZLogger.d("find OTA_SERVICE: " + OtaProfile.OTA_SERVICE.toString());

        // writing this characteristic makes the device enter OTA mode
        enterOtaModeCharacteristic = otaService.getCharacteristic(
                OtaProfile.OTA_CONTROL_ENTER_OTA_MODE_CHARACTERISTIC);
        if (enterOtaModeCharacteristic == null && mOtaWorkMode == DfuConstants.OTA_MODE_NORMAL) {
            ZLogger.w(true, "OTA_CONTROL_ENTER_OTA_MODE_CHARACTERISTIC not found");
        } else {
            ZLogger.d("find OTA_CONTROL_ENTER_OTA_MODE_CHARACTERISTIC = " + OtaProfile.OTA_CONTROL_ENTER_OTA_MODE_CHARACTERISTIC);
        }
        if (enterOtaModeCharacteristic != null) {
            enterOtaModeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        }

        macAddrCharacteristic = otaService.getCharacteristic(
                OtaProfile.OTA_DEVICE_MAC_CHARACTERISTIC_UUID);
        if (macAddrCharacteristic == null) {
            ZLogger.w(true, "OTA_MAC_ADDR_CHARACTERISTIC_UUID not found");
        } else {
            ZLogger.d(true, "find OTA_MAC_ADDR_CHARACTERISTIC_UUID = " + OtaProfile.OTA_DEVICE_MAC_CHARACTERISTIC_UUID);
        }

        patchVersionCharacteristic = otaService.getCharacteristic(
                OtaProfile.OTA_PATCH_VERSION_CHARACTERISTIC_UUID);
        if (patchVersionCharacteristic == null) {
            ZLogger.w(true, "OTA_READ_PATCH_CHARACTERISTIC_UUID not found");
        } else {
            ZLogger.d("find OTA_PATCH_VERSION_CHARACTERISTIC_UUID: " + OtaProfile.OTA_PATCH_VERSION_CHARACTERISTIC_UUID.toString());
        }

        appVersionCharacteristic = otaService.getCharacteristic(
                OtaProfile.OTA_APP_VERSION_CHARACTERISTIC_UUID);
        if (appVersionCharacteristic == null) {
            ZLogger.w(true, "OTA_READ_APP_CHARACTERISTIC_UUID not found");
        } else {
            ZLogger.d("find OTA_APP_VERSION_CHARACTERISTIC_UUID: " + OtaProfile.OTA_APP_VERSION_CHARACTERISTIC_UUID.toString());
        }

        patchExtensionCharacteristic = otaService.getCharacteristic(
                OtaProfile.OTA_PATCH_EXTENSION_VERSION_CHARACTERISTIC_UUID);
        if (patchExtensionCharacteristic == null) {
            ZLogger.w(true, "OTA_PATCH_EXTENSION_VERSION_CHARACTERISTIC_UUID not found");
        } else {
            ZLogger.d("find OTA_PATCH_EXTENSION_VERSION_CHARACTERISTIC_UUID: " + OtaProfile.OTA_PATCH_EXTENSION_VERSION_CHARACTERISTIC_UUID.toString());
        }

        otaDeviceInfoCharacteristic = otaService.getCharacteristic(
                OtaProfile.OTA_DEVICE_INFO_CHARACTERISTIC_UUID);
        if (otaDeviceInfoCharacteristic == null) {
            ZLogger.w(true, "OTA_DEVICE_INFO_CHARACTERISTIC_UUID not found");
        } else {
            ZLogger.d("find OTA_DEVICE_INFO_CHARACTERISTIC_UUID: " + OtaProfile.OTA_DEVICE_INFO_CHARACTERISTIC_UUID);
        }
        // collect the consecutive image version characteristics
        imageVersionCharacteristics = new ArrayList<>();
        // Short UUIDs 65504 to 65518 are probed in order and the first gap ends the list, so at
        // most 15 are kept and a missing one hides any after it.
        for (int i = 65504; i < 65519; ++i) {
            final UUID versionUUID = BluetoothUuid.fromShortValue(i);
            BluetoothGattCharacteristic characteristic = otaService.getCharacteristic(versionUUID);
            if (characteristic == null) {
                ZLogger.w(true, "not found image version characteristic:" + versionUUID.toString());
                break;
            }
            ZLogger.d("find image version characteristic: " + versionUUID.toString());
            imageVersionCharacteristics.add(characteristic);
        }
    }

    /**
     * @param gatt gatt instance
     * @return error code, 0 if the dfu service and characteristics are found
     */
    protected int discoverDfuCharacteristics(BluetoothGatt gatt) {
        // Returns 262 for a missing service and 263 for a missing characteristic; the control
        // point uses acknowledged writes while the data characteristic writes without response.
        dfuService = gatt.getService(DFU_SERVICE_UUID);
        if (dfuService == null) {
            ZLogger.w("DFU service not found");
            return 262;
        }
        ZLogger.d("find DFU_SERVICE_UUID: " + DFU_SERVICE_UUID.toString());

        controlPointCharacteristic = dfuService.getCharacteristic(DFU_CONTROL_POINT_UUID);
        if (controlPointCharacteristic == null) {
            ZLogger.w("OTA characteristic not found with: " + DFU_CONTROL_POINT_UUID.toString());
            return 263;
        }
        ZLogger.d("find DFU_CONTROL_POINT_UUID: " + DFU_CONTROL_POINT_UUID.toString());
        controlPointCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

        dataCharacteristic = dfuService.getCharacteristic(DFU_DATA_UUID);
        if (dataCharacteristic == null) {
            ZLogger.w("OTA characteristic not found with: " + DFU_DATA_UUID.toString());
            return 263;
        }
        ZLogger.d("find DFU_DATA_UUID: " + DFU_DATA_UUID.toString());
        dataCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        return 0;
    }

    /**
     * @return error code, 0 if the dfu service and characteristics are ready
     */
    protected int checkDfuCharacteristics() {
        // Examines the cached fields only, with the same codes as discoverDfuCharacteristics, so
        // it reflects the last service discovery.
        if (dfuService == null) {
            ZLogger.w("DFU service not found");
            return 262;
        }

        if (controlPointCharacteristic == null) {
            ZLogger.w("OTA characteristic not found with: " + DFU_CONTROL_POINT_UUID.toString());
            return 263;
        }
        ZLogger.d("find DFU_CONTROL_POINT_UUID: " + DFU_CONTROL_POINT_UUID.toString());

        if (dataCharacteristic == null) {
            ZLogger.w("OTA characteristic not found with: " + DFU_DATA_UUID.toString());
            return 263;
        }
        return 0;
    }

    /**
     * @param gatt gatt instance
     * @return error code
     * @see #readBatteryLevel()
     */
    private int discoverBatteryService(final BluetoothGatt gatt) {
        // onServicesDiscovered ignores the return code; readBatteryLevel relies only on the cached
        // characteristic.
        final BluetoothGattService batteryService = gatt.getService(GattProfile.BATTERY_SERVICE);
        if (batteryService == null) {
            ZLogger.w("BATTERY_SERVICE not found");
            return 262;
        }

        ZLogger.d("find BATTERY_SERVICE: " + GattProfile.BATTERY_SERVICE.toString());
        batteryCharacteristic = batteryService.getCharacteristic(GattProfile.BATTERY_READ_CHARACTERITIC);

        if (batteryCharacteristic == null) {
            ZLogger.w("BATTERY_READ_CHARACTERITIC not found");
            return 263;
        }

        ZLogger.d("find BATTERY_READ_CHARACTERITIC: " + GattProfile.BATTERY_READ_CHARACTERITIC.toString());
        return 0;
    }

    /**
     * @see #discoverBatteryService(BluetoothGatt)
     */
    private boolean readBatteryLevel() {
        // Stores the first byte as a level from 0 to 255; read errors and empty values are only
        // logged, so a missing battery level never stops the update.
        if (batteryCharacteristic == null) {
            ZLogger.w("no BATTERY_READ_CHARACTERITIC found.");
            return false;
        }

        ZLogger.d(true, "start to read remote power.");
        byte[] data = null;
        try {
            data = readCharacteristicValue(gatt, batteryCharacteristic);
        } catch (DfuException e) {
            ZLogger.e("ignore exception when read battery: " + e.toString());
        }

        if (data == null || data.length <= 0) {
            ZLogger.w("get battery info failed, do nothing.");
            return false;
        }
        int batteryLevel = data[0] & 0xff;
        getOtaDeviceInfo().setBatteryLevel(batteryLevel);
        return true;
    }

    /**
     * @param gatt gatt instance
     * @return error code
     * @see #readPnpId()
     */
    private int discoverDeviceInfoService(final BluetoothGatt gatt) {
        // Same pattern as discoverBatteryService, for the PnP ID characteristic of the device
        // information service.
        final BluetoothGattService deviceInfoService = gatt.getService(GattProfile.DEVICE_INFORMATION_SERVICE);
        if (deviceInfoService == null) {
            ZLogger.w("DEVICE_INFORMATION_SERVICE not found");
            return 262;
        }

        ZLogger.d("find DEVICE_INFORMATION_SERVICE: " + GattProfile.DEVICE_INFORMATION_SERVICE.toString());
        pnpIdCharacteristic = deviceInfoService.getCharacteristic(GattProfile.DIS_PNP_ID_CHARACTERISTIC);

        if (pnpIdCharacteristic == null) {
            ZLogger.w("DIS_PNP_ID_CHARACTERISTIC not found");
            return 263;
        }

        ZLogger.d("find DIS_PNP_ID_CHARACTERISTIC: " + GattProfile.DIS_PNP_ID_CHARACTERISTIC.toString());
        return 0;
    }

    /**
     * Unlike the battery read, a failed read throws; an empty value returns false, and otherwise
     * the raw bytes are stored as read.
     */
    private boolean readPnpId() throws DfuException {
        if (pnpIdCharacteristic == null) {
            ZLogger.w("no DIS_PNP_ID_CHARACTERISTIC found.");
            return false;
        }

        ZLogger.d(true, "start to read pnp_id.");
        byte[] data = readCharacteristicValue(gatt, pnpIdCharacteristic);

        if (data == null || data.length <= 0) {
            ZLogger.w("get pnp_id failed");
            return false;
        }
        getOtaDeviceInfo().setPnpId(data);
        return true;
    }

    /**
     * Reads the Bluetooth address of the target device.
     */
    private boolean readMacAddress() throws DfuException {
        // Keeps the first six bytes for scannerCallback, which compares them with manufacturer
        // data for icType 4 and 5; fewer than six bytes throw 277.
        if (macAddrCharacteristic == null) {
            // not supported by the device, not an error
            ZLogger.w(true, "mOtaMacAddrCharacteristic not found");
            return false;
        }

        ZLogger.v(true, "start to read remote dev Mac Addr info");
        byte[] data = readCharacteristicValue(gatt, macAddrCharacteristic);

        if (data == null || data.length < 6) {
            ZLogger.e("Get remote dev Mac Addr info failed, do nothing.");
            throw new DfuException("remote dev Mac Addr info error", 277);
        }
        byte[] macAddr = new byte[6];
        System.arraycopy(data, 0, macAddr, 0, 6);
        ZLogger.d(true, "macAddr 3: " + BluetoothHelper.formatAddressPositive(macAddr));

        getOtaDeviceInfo().setDeviceMac(macAddr);
        return true;
    }

    /**
     * Reads the patch and app versions, or the image version values if the ota version is not 0.
     *
     * @see OtaDeviceInfo#parse(byte[])
     */
    private void readVersions() throws DfuException {
        // With otaVersion 0 the patch, app and patch extension versions are read little-endian,
        // 16-bit except patch and app on icType 5, which are 32-bit; bytes 34 12 give 0x1234, and
        // getShort is signed, so 00 80 gives -32768. A failed read throws 272 or 271, while a
        // value too short to parse is only logged for patch and app. Otherwise every image version
        // characteristic is read in order and the values are joined for OtaDeviceInfo.
        if (getOtaDeviceInfo().otaVersion == 0) {

            if (patchVersionCharacteristic != null) {
                ZLogger.v("read patch version");
                byte[] data = readCharacteristicValue(gatt, patchVersionCharacteristic);
                if (data == null) {
                    ZLogger.e("Get patch info failed, do nothing.");
                    throw new DfuException("Remote patch info error", 272);
                }
                try {
                    ByteBuffer wrapByteBuffer = ByteBuffer.wrap(data);
                    wrapByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    int patchVersion;
                    if (getOtaDeviceInfo().icType <= 3) {
                        patchVersion = wrapByteBuffer.getShort(0);
                    } else if (getOtaDeviceInfo().icType == 5) {
                        patchVersion = wrapByteBuffer.getInt(0);
                    } else {
                        patchVersion = wrapByteBuffer.getShort(0);
                    }
                    getOtaDeviceInfo().setPatchVersion(patchVersion);
                } catch (Exception e) {
                    ZLogger.e(e.toString());
                }
            }

            if (appVersionCharacteristic != null) {
                ZLogger.v("read app version");
                byte[] data = readCharacteristicValue(gatt, appVersionCharacteristic);
                if (data == null) {
                    ZLogger.e("read app image version failed");
                    throw new DfuException("Remote app image version error", 271);
                }
                try {
                    ByteBuffer wrapByteBuffer = ByteBuffer.wrap(data);
                    wrapByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    int appVersion;
                    if (getOtaDeviceInfo().icType <= 3) {
                        appVersion = wrapByteBuffer.getShort(0);
                    } else if (getOtaDeviceInfo().icType == 5) {
                        appVersion = wrapByteBuffer.getInt(0);
                    } else {
                        appVersion = wrapByteBuffer.getShort(0);
                    }
                    getOtaDeviceInfo().setAppVersion(appVersion);
                } catch (Exception e) {
                    ZLogger.e(e.toString());
                }
            }
            if (patchExtensionCharacteristic != null) {
                ZLogger.v("read patch extension version");
                byte[] data = readCharacteristicValue(gatt, patchExtensionCharacteristic);
                if (data == null) {
                    ZLogger.e("Get patch info failed, do nothing.");
                    throw new DfuException("Remote patch info error", 272);
                }
                ByteBuffer wrapByteBuffer = ByteBuffer.wrap(data);
                wrapByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                short patchExtensionVersion = wrapByteBuffer.getShort(0);
                getOtaDeviceInfo().setPatchExtensionVersion(patchExtensionVersion);
            }
        } else {
            // concatenate the values of all image version characteristics
            byte[] values = null;
            if (imageVersionCharacteristics != null && imageVersionCharacteristics.size() > 0) {
                for (BluetoothGattCharacteristic characteristic : imageVersionCharacteristics) {
                    ZLogger.v(true, "read image version : " + characteristic.getUuid().toString());
                    byte[] data = readCharacteristicValue(gatt, characteristic);
                    if (data == null) {
                        ZLogger.e("Get image version failed");
                        throw new DfuException("Get image version failed", 273);
                    }

                    if (values == null) {
                        values = data;
                    } else {
                        byte[] dataAdd = new byte[values.length + data.length];
                        System.arraycopy(values, 0, dataAdd, 0, values.length);
                        System.arraycopy(data, 0, dataAdd, values.length, data.length);
                        values = dataAdd;
                    }
                }
                getOtaDeviceInfo().setImageVersionValues(values);
            } else {
                getOtaDeviceInfo().setImageVersionValues(null);
                ZLogger.w("no ImageVersionCharacteristics to read");
            }
        }
    }

    /**
     * Request connection param update
     */
    private void requestConnectionParamUpdate() throws DfuException {
        // Sends opcode 7 with eight parameter bytes and waits for the reply, which
        // handleNotification acknowledges without storing; a missing reply is ignored and
        // mErrorState is cleared so the following steps start without that error.
        ZLogger.d(true, "<< OPCODE_DFU_CONNECTION_PARAMETER_UPDATE(0x07)");
        sendCommand(controlPointCharacteristic, new byte[]{7,
                0x06, 0x00, 0x11, 0x00, 0x00, 0x00, (byte) 0xF4, 0x01});
        try {
            readNotification();
        } catch (DfuException e) {
            ZLogger.w("ignore connection parameters update exception: " + e.getMessage());
            mErrorState = 0;
        }
    }

    /**
     * Opcode 5; a send failure is only logged, so callers on the error path in run and in
     * activeImage carry on.
     */
    private void resetSystem() {
        try {
            ZLogger.d(true, "<< OPCODE_DFU_RESET_SYSTEM (0x05)");
            sendCommand(controlPointCharacteristic, new byte[]{5});
        } catch (DfuException e) {
            ZLogger.e("Send OPCODE_DFU_RESET_SYSTEM failed, ignore it, errorcode= " + e.getErrorNumber());
        }
    }

    /**
     * Byte 0 after opcode 12 confirms a matched batch and 1 rejects it; no reply is read.
     */
    private void ensureCurrentBuffer(boolean isEnsure) throws DfuException {
        ZLogger.d(true, "<< OPCODE_DFU_ENSURE_CURRENT_BUFFER(0x0C)");
        byte ensure = 1;
        if (isEnsure) {
            ensure = 0;
        }

        sendCommand(controlPointCharacteristic, new byte[]{12, ensure});
    }

    /**
     * Sends the enter OTA mode command and waits one second; errors are ignored.
     */
    private void sendEnterOtaMode() {
        // Does nothing without the characteristic; a send failure is only logged, and the one
        // second pause follows the send either way.
        if (enterOtaModeCharacteristic == null) {
            return;
        }

        try {
            ZLogger.d(true, "<< OPCODE_ENTER_OTA_MODE(0x01), enable RCU to enter OTA mode");
            sendCommand(enterOtaModeCharacteristic, OtaProfile.OPCODE_ENTER_OTA_MODE);
        } catch (final DfuException e) {
            ZLogger.e("Send OPCODE_ENTER_OTA_MODE command failed, ignore it :" + e.getMessage());
        }
        try {
            ZLogger.v(true, "delay 1s make sure RCU enter the OTA mode, then start le scan");
            Thread.sleep(1000);
            ZLogger.v(true, "delay 1s reached");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the OTA device info and adjusts the buffer check size.
     *
     * @return true if success
     * @see OtaDeviceInfo#parse(byte[])
     */
    private boolean readDeviceInfo() throws DfuException {
        // Parses the OTA device info and sizes the buffer-check batch: a device maximum of at
        // least maxBufferCheckSize uses that cap, otherwise half the device maximum, so with a cap
        // of 256 a device maximum of 200 gives 100 and 512 gives 256. A failed read throws 270; a
        // missing characteristic returns false and leaves the defaults.
        if (otaDeviceInfoCharacteristic == null) {
            ZLogger.w("no mOtaDeviceInfoCharacteristic found");
            return false;
        }

        ZLogger.d(true, "start to read remote dev info");
        byte[] data = readCharacteristicValue(gatt, otaDeviceInfoCharacteristic);

        if (data == null) {
            ZLogger.e("Get dev info failed");
            throw new DfuException("get remote dev info failed", 270);
        }

        getOtaDeviceInfo().parse(data);

        if (getOtaDeviceInfo().maxBufferchecksize >= maxBufferCheckSize) {
            currentMaxBufferSize = maxBufferCheckSize;
        } else {
            currentMaxBufferSize = getOtaDeviceInfo().maxBufferchecksize / 2;
        }
        ZLogger.v(true, "mCurrentMaxBufferSize=" + currentMaxBufferSize);
        return true;
    }

    /**
     * @return 1 if the remote reports its ota function version, 0 otherwise
     */
    private int reportOtaFunctionVersion() throws DfuException {
        // Returns 1 only for a reply whose status byte is 1; a short reply, another status or no
        // reply within 1.6 s gives 0 and clears the error so the plain routine is used. A failure
        // to send the command still throws.
        if (controlPointCharacteristic == null) {
            ZLogger.w(true, "no mControlPointCharacteristic found");
            return 0;
        }

        ZLogger.d(true, "<< OPCODE_DFU_REPORT_OTA_FUNCTION_VERSION(0x09)");
        sendCommand(controlPointCharacteristic, new byte[]{9});

        try {
            ZLogger.d(true, "Reading OPCODE_DFU_REPORT_OTA_FUNCTION_VERSION notification");

            byte[] data = readNotificationWithTimeout(1600);
            if (data == null || data.length < 3) {
                ZLogger.w(true, "reportOtaFunctionVersion failed, invalid response");
                return 0;
            }
            byte opCodeNotificationStatusCode = data[2];
            if (opCodeNotificationStatusCode == 1) {
                return 1;
            } else {
                ZLogger.w(true, "reportOtaFunctionVersion failed, status: " + opCodeNotificationStatusCode);
            }
        } catch (DfuException e) {
            ZLogger.e("reportOtaFunctionVersion failed, just think remote is normal function.");
            // a normal device may not support it, just ignore it
            mErrorState = 0;
        }

        return 0;
    }

    /**
     * @return 3 if the remote reports its buffer check capability, 4 otherwise
     */
    private int reportBufferCheckCapability() throws DfuException {
        // Returns 3 after a status-1 reply of at least seven bytes, reading the maximum buffer
        // from bytes 3 and 4 and the peer MTU from bytes 5 and 6, both little-endian; any other
        // outcome gives 4. Bytes 00 02 give 512, which reaches a 256 cap, so the batch becomes
        // 256; a maximum of 1 halves to 0 and falls back to 4.
        if (controlPointCharacteristic == null) {
            ZLogger.w("no mControlPointCharacteristic found");
            return 4;
        }

        ZLogger.d(true, "<< OPCODE_DFU_REPORT_OTA_FUNCTION_VERSION(0x09)");
        sendCommand(controlPointCharacteristic, new byte[]{9});

        try {
            ZLogger.d(true, "... Reading OPCODE_DFU_REPORT_OTA_FUNCTION_VERSION notification");

            byte[] data = readNotificationWithTimeout(1600);
            if (data == null || data.length < 7) {
                ZLogger.w(true, "invalid OPCODE_DFU_REPORT_OTA_FUNCTION_VERSION response");
                return 4;
            }
            byte opCodeNotificationStatusCode = data[2];
            if (opCodeNotificationStatusCode == 1) {
                int maxBufferSize = (data[3] & 0xFF) | (data[4] & 0xFF) << 8;
                int peerMtuSize = (data[5] & 0xFF) | (data[6] & 0xFF) << 8;

                ZLogger.v(true, "maxBufferSize=" + maxBufferSize + ", bufferCheckMtuSize=" + peerMtuSize);

                if (maxBufferSize / 2 <= 0) {
                    ZLogger.w(true, "invalid maxBufferSize=" + maxBufferSize);
                    return 4;
                }

                if (maxBufferSize >= maxBufferCheckSize) {
                    currentMaxBufferSize = maxBufferCheckSize;
                    ZLogger.d(true, "> mCurrentMaxBufferSize=" + currentMaxBufferSize);
                } else {
                    currentMaxBufferSize = maxBufferSize / 2;
                    ZLogger.d(true, "> mCurrentMaxBufferSize=" + currentMaxBufferSize);
                }

                bufferCheckMtuSize = DfuUtils.adjustBufferCheckMtuSize(peerMtuSize);

                ZLogger.v(true, "mCurrentMaxBufferSize=" + currentMaxBufferSize + ", mBufferCheckMtuSize=" + bufferCheckMtuSize);

                return 3;
            }
        } catch (DfuException e) {
            ZLogger.e("Read DFU_REPORT_OTA_FUNCTION_VERSION failed, just think remote is normal function.");
            // a normal device may not support it, just ignore it
            mErrorState = 0;
        }
        return 4;
    }

    /**
     * @return return CurrentMaxBufferSize
     * @throws DfuException if some error exception
     */
    private int reportCurrentBufferSize() throws DfuException {
        // Opcode 10 with no payload; the reply needs status 1 at byte 2 and a positive 32-bit
        // little-endian size from byte 3, otherwise it throws 766, or 0x200 | status for a bad
        // status.
        ZLogger.d(true, "<<  OPCODE_DFU_REPORT_CURRENT_BUFFER_SIZE(0x0A)");
        sendCommand(controlPointCharacteristic, new byte[]{10});
        ZLogger.d(true, "... Reading OPCODE_DFU_REPORT_CURRENT_BUFFER_SIZE notification");

        byte[] data = readNotification();
        if (data == null || data.length < 7) {
            ZLogger.e("Get remote buffer size info failed, invalid response");
            throw new DfuException("Get remote buffer size info failed", 766);
        }
        byte opCodeNotificationStatusCode = data[2];
        if (opCodeNotificationStatusCode != 1) {
            ZLogger.e("Get remote buffer size info failed, status: " + opCodeNotificationStatusCode);
            throw new DfuException("Get remote buffer size info failed", 0x200 | opCodeNotificationStatusCode);
        }
        ByteBuffer wrapByteBuffer = ByteBuffer.wrap(data);
        wrapByteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        int bufferSize = wrapByteBuffer.getInt(3);
        if (bufferSize <= 0) {
            ZLogger.e("Get remote buffer size info failed, size: " + bufferSize);
            throw new DfuException("Get remote buffer size info failed", 766);
        }
        return bufferSize;
    }

    /**
     * Sends opcode 6 with the little-endian image id and needs status 1 at byte 2. Replies of 11
     * bytes or more carry the version at byte 3 and the offset at byte 7; 9 or 10 bytes put the
     * offset at byte 5; shorter replies leave mImageUpdateOffset at its previous value. A null
     * reply has length 0, so it fails the status check before the buffer is wrapped.
     */
    private void reportTargetImageInfo(int imageId) throws DfuException {
        ZLogger.v(true, "<< OPCODE_DFU_REPORT_TARGET_IMAGE_INFO(0x06)");
        byte[] imageInfoValue = {6, (byte) (imageId & 0xFF), (byte) ((imageId >> 8) & 0xFF)};
        sendCommand(controlPointCharacteristic, imageInfoValue);

        ZLogger.v(true, "... Reading OPCODE_DFU_REPORT_TARGET_IMAGE_INFO(0x06) notification");
        byte[] data = readNotification();
        int length = 0;
        if (data != null)
            length = data.length;
        byte comfirmByte = -2;
        if (length > 2) {
            comfirmByte = data[2];
        }
        if (comfirmByte != 1) {
            ZLogger.e(String.format("0x%02x, Get target image info failed", 766));
            throw new DfuException("Get target image info failed", 766);
        }
        ByteBuffer wrapByteBuffer = ByteBuffer.wrap(data);
        wrapByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        if (length >= 11) {
            originalFwVersion = wrapByteBuffer.getShort(3);
            mImageUpdateOffset = wrapByteBuffer.getInt(7);
        } else if (length >= 9) {
            originalFwVersion = wrapByteBuffer.getShort(3);
            mImageUpdateOffset = wrapByteBuffer.getInt(5);
        }
        ZLogger.d(true, String.format(Locale.US, "mOriginalFwVersion=%d, mImageUpdateOffset=0x%08x(%d)",
                originalFwVersion, mImageUpdateOffset, mImageUpdateOffset));
    }

    /**
     * Sends the start dfu command with the image header, encrypted if AES is enabled.
     */
    private void startDfu() throws DfuException {
        // Opcode 1 followed by one 16-byte block holding the 12 header bytes and four zero bytes,
        // encrypted as a single AES block when enabled, 17 bytes in all; the reply must carry
        // status 1 at byte 2.
        ZLogger.v(true, "<< OPCODE_DFU_START_DFU(0x01)");
        byte[] startDfuRawImageInfo = new byte[16];
        System.arraycopy(curBinInputStream.getHeaderBuf(), 0, startDfuRawImageInfo, 0, 12);
        byte[] info = new byte[17];
        info[0] = 1;
        if (getOtaDeviceInfo().isAesEncryptEnabled()) {
            byte[] encryptRawImageInfo = mAesJni.aesEncrypt(startDfuRawImageInfo, 0, 16);
            System.arraycopy(encryptRawImageInfo, 0, info, 1, 16);
        } else {
            System.arraycopy(startDfuRawImageInfo, 0, info, 1, 16);
        }
        sendCommand(controlPointCharacteristic, info);

        ZLogger.v(true, "... Reading OPCODE_DFU_START_DFU(0x01) notification");
        byte[] data = readNotification();
        if (data == null || data.length < 3) {
            ZLogger.e("invalid response, start dfu failed");
            throw new DfuException("start dfu failed", 766);
        }
        byte comfirmByte = data[2];
        if (comfirmByte != 1) {
            ZLogger.e(String.format("0x%02x(not supported), start dfu failed", comfirmByte));
            throw new DfuException("start dfu failed", 766);
        }
    }

    /**
     * @see #sendReceiveFwImageCommand(int, int)
     */
    private void sendStartImageLegacy(int imageId) throws DfuException {
        // Asks the remote to receive from offset 12 when the offset is 0, else from the offset
        // itself; when the progress disagrees with the offset, the images are reloaded and the
        // stream moved to match.
        if (mImageUpdateOffset == 0)
            sendReceiveFwImageCommand(imageId, 12);
        else
            sendReceiveFwImageCommand(imageId, mImageUpdateOffset);
        if (getProgressInfo().getBytesSent() != mImageUpdateOffset) {
            ZLogger.w("mBytesSent != mImageUpdateOffset, reload image bin file");
            mImageFilesLoaded = false;
            reloadImageFile();
            restoreStreamPosition(mImageUpdateOffset, false);
        }
        ZLogger.d(getProgressInfo().toString());
    }

    /**
     * @see #sendReceiveFwImageCommand(int, int)
     */
    private void sendStartImageBuffered(int imageId) throws DfuException {
        // After realigning, the 12 header bytes are added to the image size and, when resuming, to
        // bytes sent: offset 524 restores 512 bytes and then reports 524 sent.
        sendReceiveFwImageCommand(imageId, mImageUpdateOffset);

        if (getProgressInfo().getBytesSent() != mImageUpdateOffset) {
            ZLogger.w("mBytesSent != mImageUpdateOffset, reload image bin file");
            reloadImageFile();
            restoreStreamPosition(mImageUpdateOffset, false);
        }

        // the image header is counted in the progress
        if (getProgressInfo().getBytesSent() != 0) {
            getProgressInfo().addBytesSent(12);
        }
        getProgressInfo().addImageSizeInBytes(12);
        ZLogger.d(getProgressInfo().toString());
    }

    /**
     * Sends the receive image command with the current image update offset.
     *
     * @see #sendReceiveFwImageCommand(int, int)
     */
    private void sendReceiveImageRequest(int imageId) throws DfuException {
        // Turns offset 0 into 12, so the stored offset and the command both start after the 12
        // header bytes; -1 skips the realignment that otherwise reloads and moves the stream when
        // the progress disagrees.
        if (mImageUpdateOffset == 0) {
            mImageUpdateOffset = 12;
            ZLogger.d(true, String.format(Locale.US, "Fisrt Packet, mImageUpdateOffset=0x%08x(%d)",
                    mImageUpdateOffset, mImageUpdateOffset));
        } else {
            ZLogger.d(true, String.format(Locale.US, "mImageUpdateOffset=0x%08x(%d)",
                    mImageUpdateOffset, mImageUpdateOffset));
        }

        sendReceiveFwImageCommand(imageId, mImageUpdateOffset);
        if (getProgressInfo().getBytesSent() != mImageUpdateOffset && mImageUpdateOffset != -1) {
            ZLogger.w("mBytesSent != mImageUpdateOffset, reload image bin file");
            mImageFilesLoaded = false;
            reloadImageFile();
            restoreStreamPosition(mImageUpdateOffset, false);
        }
    }

    /**
     * Seven bytes: opcode 2, the image id low byte first, and the offset as four little-endian
     * bytes; id 0x0102 with offset 12 gives 02 02 01 0C 00 00 00. No reply is read here.
     */
    private void sendReceiveFwImageCommand(int imageId, int offset) throws DfuException {
        byte[] info = new byte[7];
        info[0] = 2;
        info[1] = (byte) (imageId & 0x00FF);
        info[2] = (byte) ((imageId >> 8) & 0xFF);

        info[3] = (byte) (offset & 0xFF);
        info[4] = (byte) (offset >> 8 & 0xFF);
        info[5] = (byte) (offset >> 16 & 0xFF);
        info[6] = (byte) (offset >> 24 & 0xFF);

        ZLogger.d(true, "<< OPCODE_DFU_RECEIVE_FW_IMAGE (0x02)");
        sendCommand(controlPointCharacteristic, info);
    }

    /**
     * Opcode 3 with the little-endian image id; status 1 passes, 5 throws 517, and any other
     * status or a reply under three bytes throws 766.
     */
    private void validateFwImage(int imageId) throws DfuException {
        byte[] info = new byte[3];
        info[0] = 3;
        info[1] = (byte) (imageId & 0x00FF);
        info[2] = (byte) ((imageId >> 8) & 0xFF);

        ZLogger.d(true, "<< OPCODE_DFU_VALIDATE_FW_IMAGE (0x03)");
        sendCommand(controlPointCharacteristic, info);

        ZLogger.d(true, "... waiting DFU_VALIDATE_FW_IMAGE response");
        byte[] data = readNotification();
        if (data == null || data.length < 3) {
            ZLogger.e("invalid response, Validate FW failed");
            throw new DfuException("Validate FW failed", 766);
        }
        byte opCodeNotificationStatusCode = data[2];
        if (opCodeNotificationStatusCode == 1) {
            return;
        } else if (opCodeNotificationStatusCode == 5) {
            ZLogger.e(String.format("0x%02x, Validate FW failed", opCodeNotificationStatusCode));
            throw new DfuException("Validate FW failed", 517);
        } else {
            ZLogger.e(String.format("0x%02x(not supported), Validate FW failed", opCodeNotificationStatusCode));
            throw new DfuException("Validate FW failed", 766);
        }
    }

    /**
     * @param error the error number
     * @return true if the error does not carry the gatt error flag
     */
    private boolean isNonGattError(final int error) {
        // Tests only the 0x800 flag: 0x885 gives false, so run may retry it, while 266 or 0x501
        // give true.
        return (error & 0x800) == 0;
    }

    /**
     * Opcode 11; the remote's CRC sits at bytes 3 and 4, low byte first. A short reply or a status
     * other than 1 counts as a mismatch rather than an exception.
     */
    private boolean checkCurrentBufferCrc(int localCrc16) throws DfuException {
        ZLogger.d(true, "<< OPCODE_DFU_CHECK_CURRENT_BUFFER(0x0B)");

        sendCommand(controlPointCharacteristic, new byte[]{11});

        ZLogger.d(true, "... waiting CHECK_CURRENT_BUFFER response");
        byte[] data = readNotification();
        if (data == null || data.length < 5) {
            ZLogger.w("check current buffer failed, invalid response");
            return false;
        }
        byte opCodeNotificationStatusCode = data[2];
        if (opCodeNotificationStatusCode != 1) {
            ZLogger.w("check current buffer failed, status: " + opCodeNotificationStatusCode);
            return false;
        }

        int remoteCrc16 = (data[3] & 0xFF) | ((data[4] << 8) & 0xFF00);

        if (remoteCrc16 != localCrc16) {
            ZLogger.w("CRC check error, remote crc16: " + localCrc16
                    + ", local crc16: " + remoteCrc16);
            return false;
        }

        return true;
    }

    /**
     * Enables or disables notifications for the given characteristic.
     *
     * @param gatt           the gatt
     * @param characteristic the characteristic to enable or disable notifications for
     * @throws DfuException if the descriptor write fails or times out
     */
    private void setNotificationState(final BluetoothGatt gatt,
                                      final BluetoothGattCharacteristic characteristic,
                                      final boolean enabled) throws DfuException {
        // Only characteristics with the notify property are handled; others return unchanged.
        // Local routing is set first, then the descriptor is written unless its cached value
        // already matches, with 01 00 read as enabled. The worker waits up to 15 s on mLock for
        // onDescriptorWrite; no confirmation gives 266, and a characteristic without the
        // descriptor also ends in 266.
        final int properties = characteristic.getProperties();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
            ZLogger.w("check properties failed: " + properties);
            return;
        }
        ZLogger.v(true, "setCharacteristicNotification() - uuid: " + characteristic.getUuid() + " enabled: " + enabled);
        mErrorState = 0;
        descriptorWritten = false;
        gatt.setCharacteristicNotification(characteristic, enabled);
        final BluetoothGattDescriptor ccc = characteristic.getDescriptor(DfuProfile.CLIENT_CHARACTERISTIC_CONFIG);
        if (ccc != null) {
            boolean currentEnable = false;
            if (ccc.getValue() != null && ccc.getValue().length == 2) {
                currentEnable = ccc.getValue()[0] > 0 && ccc.getValue()[1] == 0;
            }
            ZLogger.d("current cccd state: " + currentEnable);
            if (enabled && currentEnable) {
                ZLogger.w("cccd already enabled");
                return;
            } else if (!enabled && !currentEnable) {
                ZLogger.w("cccd already disable");
                return;
            }
            final byte[] value = enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
            ccc.setValue(value);
            if (gatt.writeDescriptor(ccc)) {
                synchronized (mLock) {
                    if (mErrorState == 0 && !descriptorWritten) {
                        ZLogger.d(true, "wait write Characteristic Notification 15000ms");
                        try {
                            mLock.wait(15000);
                        } catch (InterruptedException e) {
                            ZLogger.e("wait writeDescriptor interrupted: " + e.toString());
                        }
                    }
                }
            }
        }

        if (mErrorState == 0 && !descriptorWritten) {
            ZLogger.e((enabled ? "Enabling " : "Disabling") + " notifications failed");
            mErrorState = 266;
        }

        if (mErrorState != 0) {
            throw new DfuException("Unable to set notifications state", mErrorState);
        }

        ZLogger.v(true, (enabled ? "Enabe" : "Disable") + " notifications success");
    }

    /**
     * Sends the given command on the current gatt.
     *
     * @see #sendCommandOnGatt(BluetoothGatt, BluetoothGattCharacteristic, byte[])
     */
    private void sendCommand(BluetoothGattCharacteristic controlPointCharacteristic, byte[] commandBytes) throws DfuException {
        // Uses the gatt field at call time, so commands go to the latest connection.
        sendCommandOnGatt(gatt, controlPointCharacteristic, commandBytes);
    }

    private void sendCommandOnGatt(BluetoothGatt gatt, BluetoothGattCharacteristic controlPointCharacteristic, byte[] commandBytes) throws DfuException {
        sendPacket(gatt, controlPointCharacteristic, commandBytes, commandBytes.length);
    }

    /**
     * Sends the given command or data packet to the given gatt, retrying while the write is not confirmed.
     *
     * @param dfuDataCharacteristic the characteristic to write
     * @param buffer                packet to send
     * @param size                  the size of the packet
     * @see #sendCommandOnGatt(BluetoothGatt, BluetoothGattCharacteristic, byte[])
     */
    private void sendPacket(BluetoothGatt gatt,
                            BluetoothGattCharacteristic dfuDataCharacteristic,
                            byte[] buffer, int size) throws DfuException {
        // Writes one packet and blocks until onCharacteristicWrite answers or 15 s pass. An
        // unconfirmed but error-free write is repeated after a one second pause, unless congestion
        // cleared retryAllowed, in which case it returns. No callback gives 261, a callback error
        // is thrown, and attempt reaches 4 on the fifth write, after which 268 is thrown. Clearing
        // notificationValue first makes the next readNotification wait for a reply arriving after
        // this write.
        if (aborted) {
            throw new DfuException("user aborted", 4128);
        }
        if (buffer == null || size < 0) {
            ZLogger.w("value == null || size < 0");
            return;
        }

        notificationValue = null;
        packetWritten = false;
        retryAllowed = true;
        int attempt = 0;

        while (!packetWritten) {
            if (attempt > 0) {
                try {
                    ZLogger.d(true, "re-send command just wait a while");
                    Thread.sleep(1000);
                    if (!retryAllowed)
                        return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            writeCallbackReceived = false;

            final boolean success = writeCharacteristicBytes(gatt, dfuDataCharacteristic,
                    buffer, size);

            if (success) {
                synchronized (writeLock) {
                    try {
                        // The wait is skipped when the callback already arrived or the link is not
                        // in state 3; the checks below then decide the outcome.
                        if (!writeCallbackReceived && mConnectionState == 3) {
                            writeLock.wait(15000);
                        }
                    } catch (final InterruptedException e) {
                        ZLogger.e("mCharacteristicWriteCalledLock Sleeping interrupted,e:" + e);
                        if (mErrorState == 0) {
                            mErrorState = 259;
                        }
                    }
                }
            }

            if (mErrorState == 0 && !writeCallbackReceived) {
                ZLogger.e("send command but no callback");
                mErrorState = 261;
            }

            if (mErrorState == 0 && attempt > 3) {
                ZLogger.e("send command reach max try time");
                mErrorState = 268;
            } else {
                attempt++;
            }
            if (mErrorState != 0) {
                throw new DfuException("Error while send command", mErrorState);
            }
        }
    }

    /**
     * Trims the buffer to preferSize so a reused packet buffer sends only its filled part: a
     * 20-byte buffer with size 7 writes 7 bytes. Returns false when gatt or characteristic is null
     * or the write request is refused, and sendPacket then reports 261 without waiting.
     */
    private boolean writeCharacteristicBytes(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] commandBytes, int preferSize) {
        if (characteristic == null || gatt == null) {
            ZLogger.w("characteristic == null || gatt == null");
            return false;
        }

        if (commandBytes.length > preferSize) {
            byte[] commandBytesTemp = new byte[preferSize];
            System.arraycopy(commandBytes, 0, commandBytesTemp, 0, preferSize);
            commandBytes = commandBytesTemp;
        }

        ZLogger.v(true, String.format(Locale.US, "[TX]%s >> (%d)%s", characteristic.getUuid(), commandBytes.length, DataConverter.bytes2Hex(commandBytes)));
        characteristic.setValue(commandBytes);
        return gatt.writeCharacteristic(characteristic);
    }

    /**
     * Same handshake as sendPacket without retries: it waits up to 15 s on readLock while in state
     * 3, gives 259 on interruption and 261 without a callback, and throws a callback error as
     * recorded.
     */
    private byte[] readCharacteristicValue(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) throws DfuException {
        mErrorState = 0;
        readValue = null;
        charReadDone = false;

        gatt.readCharacteristic(characteristic);

        synchronized (readLock) {
            try {
                if (mErrorState == 0 && !charReadDone && mConnectionState == 3) {
                    readLock.wait(15000);
                }
            } catch (final InterruptedException e) {
                ZLogger.e("mCharacteristicReadCalledLock Sleeping interrupted,e:" + e);
                mErrorState = 259;
            }
        }

        if (mErrorState == 0 && !charReadDone) {
            ZLogger.w(true, "read value but no callback");
            mErrorState = 261;
        }

        if (mErrorState != 0) {
            throw new DfuException("Error while send command", mErrorState);
        }
        return readValue;
    }
}
