/*
 * Carries a byte stream to one BLE peripheral over a single GATT characteristic, turning Android's
 * asynchronous GATT callbacks into blocking connect, write and read calls. connect opens GATT and
 * waits on mLock while the callbacks connect, discover the service, enable notifications through
 * the descriptor and then report success or failure. write sends 20-byte chunks and waits for each
 * write confirmation before sending the next. Notifications are queued in a growable ring buffer
 * that read drains once enough bytes have arrived. All flags and the buffer are guarded by mLock,
 * and either a 5 second read timer or a remote FIN packet takes the link down.
 */
package com.tencent.ai.tvsdevice.comm.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.tencent.ai.tvsdevice.comm.LinkManager;
import com.tencent.ai.tvsdevice.info.NetworkConfigInfo;

import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

public class BleLinkManager implements LinkManager {
    /**
     * The scan filter and the GATT lookup both use this service. CHRC_UUID names the one
     * characteristic used for both writes and notifications, and 2902 is the standard Client
     * Characteristic Configuration descriptor that must be written to turn notifications on.
     */
    private static final String SERVICE_UUID = "00001111-0000-1000-8000-00805f9b34fb";
    private static final String CHRC_UUID = "00002222-0000-1000-8000-00805f9b34fb";
    private static final String CLIENT_CHRC_CFG_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Set during service discovery and kept across reconnects. write and writeCharacteristic
     * refuse to send while it is null.
     */
    private BluetoothGattCharacteristic mCharacteristic;
    private Context mContext;
    private Handler mHandler;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    /**
     * Set true only when the notification descriptor write succeeds, so connected here means ready
     * to send and receive, not merely GATT-connected.
     */
    private boolean mIsConnected = false;
    /**
     * Raised by any failure callback during connection. connect clears it before waiting and
     * checks it after each wake-up.
     */
    private boolean mIsConnectFail = false;
    /**
     * Per-chunk handshake between write and onCharacteristicWrite. The finished flag ends the
     * waiting loop and the success flag carries the status. write resets success after reading it,
     * so a wake-up caused by disconnection reads false.
     */
    private boolean mIsWritingFinished = false;
    private boolean mIsWritingSuccess = false;
    private boolean mIsScanning = false;
    /**
     * Monitor for every flag and for the buffer. The blocking calls wait on it and each callback
     * notifies all waiters, so every waiter must re-check its own condition after waking.
     */
    private final Object mLock = new Object();
    // One receive ring buffer
    private ReceiveRingBuffer mReceivedBuffer;
    private static final String LOG_TAG = BleLinkManager.class.getSimpleName();
    private static BleLinkManager sInstance = null;

    private BleLinkManager(Context context) {
        mContext = context;
        // Starts at 1024 bytes. put grows it when a packet would not fit, and it never shrinks.
        mReceivedBuffer = new ReceiveRingBuffer(1024);
        // A no-argument Handler binds to the Looper of the thread that constructs the singleton,
        // so the read timeout runs on that thread. If that thread is the one blocked in read, the
        // timeout cannot fire.
        mHandler = new Handler();
        BluetoothManager bluetoothManager =
                (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * The context from the first call is kept for the life of the process and later contexts are
     * ignored. synchronized ensures that concurrent first calls create only one instance.
     */
    public static synchronized BleLinkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BleLinkManager(context);
        }
        return sInstance;
    }

    /**
     * Returns true without restarting if a scan is already running, and keeps the original
     * callback. The scanning flag is set only when the adapter accepted the scan, so
     * stopLeScanNoLocked never tries to stop a scan that did not start.
     */
    public boolean startLeScan(BluetoothAdapter.LeScanCallback leScanCallback) {
        boolean scanned;
        synchronized (mLock) {
            if (mIsScanning) {
                Log.w(LOG_TAG, "Already scanning");
                return true;
            }
            mLeScanCallback = leScanCallback;
            scanned = mBluetoothAdapter.startLeScan(
                    new UUID[]{UUID.fromString(SERVICE_UUID)}, mLeScanCallback);
            if (scanned) {
                mIsScanning = true;
            }
        }
        Log.i(LOG_TAG, "startLeScan: " + scanned);
        return scanned;
    }

    public void stopLeScan() {
        synchronized (mLock) {
            stopLeScanNoLocked();
        }
    }

    /**
     * The caller must hold mLock. Does nothing unless a scan was started through startLeScan.
     */
    private void stopLeScanNoLocked() {
        if (mIsScanning) {
            if (mLeScanCallback != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                mLeScanCallback = null;
                mIsScanning = false;
            }
        }
    }

    /**
     * Blocks until the descriptor-write callback marks the link connected, or until a failure
     * callback sets the fail flag; in that case it tears the link down through disconnect
     * (reentrant on mLock) and returns false. Clearing the fail flag after doConnect cannot lose a
     * failure, because callbacks need mLock and only get it once wait releases it. There is no
     * timeout, and an interrupt is logged before the wait resumes.
     */
    @Override
    public boolean connect(NetworkConfigInfo info) {
        Log.i(LOG_TAG, "Do connect.");
        synchronized (mLock) {
            if (!doConnect(info)) {
                return false;
            }
            mIsConnectFail = false;
            // Wait for connect result.
            while (!mIsConnected) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mIsConnectFail) {
                    disconnect();
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Scanning is stopped before connecting. An existing GATT object is reused only while the link
     * is connected; after a lost link the old object is closed and a new connection is opened.
     */
    private boolean doConnect(NetworkConfigInfo info) {
        boolean ret = false;
        if (info != null && info.bluetoothDevice != null) {
            stopLeScanNoLocked();
            if (mBluetoothGatt != null && !mIsConnected) {
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }
            if (mBluetoothGatt == null) {
                // With autoConnect false this makes a single direct attempt; the result arrives
                // later through mGattCallback.
                mBluetoothGatt = info.bluetoothDevice.connectGatt(mContext, false, mGattCallback);
            }
            ret = mBluetoothGatt != null;
        }
        return ret;
    }

    /**
     * Closes GATT and marks the link down, which clears buffered data and wakes any waiting
     * connect, write or read. Scanning is stopped even when there is no GATT object. Also reached
     * from the read timeout and from a failed connect.
     */
    @Override
    public void disconnect() {
        Log.i(LOG_TAG, "Do disconnect.");
        synchronized (mLock) {
            stopLeScanNoLocked();
            if (mBluetoothGatt == null) {
                Log.e(LOG_TAG, "mBluetoothGatt == null");
                return;
            }
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
            notifyLinkConnectedNoLock(false);
        }
    }

    /**
     * The caller holds mLock. A true result only means the write was queued; the outcome arrives
     * later through onCharacteristicWrite.
     */
    private boolean writeCharacteristic(byte[] value) {
        // Write value to the characteristic which is obtained before.
        boolean ret;
        if (mBluetoothGatt == null) {
            Log.e(LOG_TAG, "BluetoothGatt is null");
            return false;
        }
        if (mCharacteristic == null) {
            Log.e(LOG_TAG, "Characteristic " + CHRC_UUID + " not found");
            return false;
        }
        if (!mCharacteristic.setValue(value)) {
            Log.e(LOG_TAG, "Error occurred when setting data to characteristic.");
            return false;
        }
        ret = mBluetoothGatt.writeCharacteristic(mCharacteristic);
        return ret;
    }

    @Override
    public boolean write(byte[] bytes) {
        synchronized (mLock) {
            if (!mIsConnected) {
                return false;
            }
            if (mCharacteristic == null) {
                Log.e(LOG_TAG, "No characteristic found on remote device");
                return false;
            }
            // Chunking example: 45 bytes gives rest 5 and 3 chunks of 20, 20 and 5 bytes; 40 bytes
            // gives rest 0 and 2 chunks of 20. An empty array gives 0 chunks, so the loop is
            // skipped and the method returns false.
            int byteCount = bytes.length;
            // 20 bytes is the payload of one write at the default ATT MTU of 23 minus the 3 header
            // bytes. No MTU negotiation is made here.
            int bleMtuLimit = 20;
            int restPackageSize = byteCount % bleMtuLimit;
            int totalDividePackageNum = byteCount / bleMtuLimit + ((restPackageSize == 0) ? 0 : 1);
            int perPackageSize = bleMtuLimit;
            int perPackageOffset = 0;
            byte[] perPackageValue;
            boolean writeSuccess = false;
            for (int i = 0; i < totalDividePackageNum; ++i) {
                if (i == totalDividePackageNum - 1 && restPackageSize != 0) {
                    perPackageSize = restPackageSize;
                }
                perPackageValue = Arrays.copyOfRange(bytes, perPackageOffset,
                        perPackageOffset + perPackageSize);
                Log.i(LOG_TAG, " thisOffset " + perPackageOffset + " thisSize " + perPackageSize + " this value: " + toHexString(perPackageValue));
                // Cleared before each send, so the wait below ends only on this chunk's callback
                // or on disconnection.
                mIsWritingFinished = false;
                if (!writeCharacteristic(perPackageValue)) {
                    Log.e(LOG_TAG, "failed to write");
                    return false;
                }
                // Wait for write action complete.
                while (!mIsWritingFinished && mIsConnected) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                writeSuccess = mIsWritingSuccess;
                mIsWritingSuccess = false;
                if (!writeSuccess) {
                    Log.e(LOG_TAG, "on write error");
                    return false;
                }
                perPackageOffset += perPackageSize;
            }
            return writeSuccess;
        }
    }

    /**
     * Succeeds only with exactly buffer.length bytes. It blocks until the ring buffer holds at
     * least that many, copies them into buffer, and leaves any extra bytes for the next read. A
     * zero-length buffer returns true at once. Returns false if the link is down on entry or drops
     * while waiting.
     */
    @Override
    public boolean read(byte[] buffer) {
        synchronized (mLock) {
            if (!mIsConnected) {
                return false;
            }
            int size = buffer.length;
            Log.d(LOG_TAG, "To read size: " + size);
            // Loop for filling the receive buffer.
            // Exit if there is enough data in the buffer.
            while (mReceivedBuffer.size() < size) {
                // Each wait arms a 5 second timer. It is cancelled whenever a packet arrives or
                // the link goes down; otherwise it disconnects the link, which wakes this loop
                // and makes the read fail.
                mHandler.postDelayed(mReadTimeoutCallback, 5000);
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!mIsConnected) {
                    mHandler.removeCallbacks(mReadTimeoutCallback);
                    Log.e(LOG_TAG, "Failed to read because connection disconnected");
                    return false;
                }
            }
            // Read data.
            int readSz = mReceivedBuffer.get(buffer, size);
            Log.i(LOG_TAG, "Read actually size: " + readSz);
            return true;
        }
    }

    /**
     * Called after each chunk write. A result that arrives after the link went down is dropped, so
     * it cannot be taken for the next write's result.
     */
    private void notifyWriteCompleted(boolean success) {
        synchronized (mLock) {
            if (!mIsConnected) {
                Log.w(LOG_TAG, "Ble isn't connected, ignore the written signal.");
                return;
            }
            mIsWritingFinished = true;
            mIsWritingSuccess = success;
            mLock.notifyAll();
        }
    }

    /**
     * Decodes with the platform default charset and matches only a packet whose whole content is
     * FIN; such a packet is not stored in the buffer.
     */
    private boolean remoteRequestDisconnect(byte[] data) {
        String str = new String(data);
        return str.equals("FIN");
    }

    private void processAndNotifyPackageReceived(byte[] value) {
        synchronized (mLock) {
            if (remoteRequestDisconnect(value)) {
                // Only marks the link disconnected and drops buffered data; the GATT object stays
                // open until disconnect() or the next connect() closes it.
                notifyLinkConnectedNoLock(false);
                return;
            }
            // An arriving packet counts as progress, so the pending read timeout is cancelled.
            // read re-arms it if it still needs more bytes.
            mHandler.removeCallbacks(mReadTimeoutCallback);
            // Put received data to ring buffer.
            mReceivedBuffer.put(value);
            mLock.notifyAll();
        }
    }

    private void notifyLinkConnected(boolean connected) {
        synchronized (mLock) {
            notifyLinkConnectedNoLock(connected);
        }
    }

    /**
     * The caller holds mLock. Repeated reports of the same state do nothing. Going down clears
     * unread data, so a later connection does not see old bytes.
     */
    private void notifyLinkConnectedNoLock(boolean connected) {
        if (mIsConnected == connected) {
            return;
        }
        if (!connected) {
            mReceivedBuffer.clear();
        }
        mIsConnected = connected;
        mLock.notifyAll();
    }

    /**
     * Does not change mIsConnected; only connect looks at this flag.
     */
    private void notifyConnectFail() {
        synchronized (mLock) {
            mIsConnectFail = true;
            mLock.notifyAll();
        }
    }

    /**
     * Circular byte queue: mValidSize counts unread bytes, and the read and write positions wrap
     * to 0 at the end of the array. It has no locking of its own and is only used under mLock.
     */
    private class ReceiveRingBuffer {
        private byte[] mCacheBuffer = null;
        private int mReadPosition = 0;
        private int mWritePosition = 0;
        private int mValidSize = 0;

        public ReceiveRingBuffer(int size) {
            Log.i(LOG_TAG, "ReceiveRingBuffer size: " + size);
            mCacheBuffer = new byte[size];
        }

        // Called from put when the remaining space is too small.
        public void resizeCacheBuffer(int newSize) {
            if (newSize == mCacheBuffer.length) {
                return;
            }
            Log.i(LOG_TAG, "Resize cache buffer size from " + mCacheBuffer.length + " to " + newSize);
            // get copies the unread bytes in order to the start of the new array, which undoes any
            // wrap. Because get lowers mValidSize, the count is saved first and restored
            // afterwards, and writing resumes right after the copied bytes.
            byte[] newBuf = new byte[newSize];
            int validSize = mValidSize;
            // Copy the old data to new buffer.
            this.get(newBuf, validSize);
            mCacheBuffer = newBuf;
            mValidSize = validSize;
            mWritePosition = validSize;
            mReadPosition = 0;
        }

        /**
         * Example: a 1024-byte buffer holding 1000 unread bytes receives 40. Since 40 > 24, it is
         * resized to 1040 with the data at 0..999, then the 40 bytes fill 1000..1039 and the write
         * position wraps to 0. Growth is to the exact size needed, so a full buffer grows again on
         * every later put.
         */
        public void put(byte[] in) {
            // check if the remain buffer can fill the input;if can not,resize it
            if (in.length > mCacheBuffer.length - mValidSize) {
                resizeCacheBuffer(in.length + mValidSize);
            }
            // update the valid count
            mValidSize += in.length;
            if (in.length + mWritePosition <= mCacheBuffer.length) {
                System.arraycopy(in, 0, mCacheBuffer, mWritePosition, in.length);
                mWritePosition += in.length;
                if (mWritePosition == mCacheBuffer.length) {
                    mWritePosition = 0;
                }
            } else {
                // The input does not fit before the end of the array, so it is split: the first
                // part fills to the end and the rest starts at index 0.
                int size = mCacheBuffer.length - mWritePosition;
                System.arraycopy(in, 0, mCacheBuffer, mWritePosition, size);
                System.arraycopy(in, size, mCacheBuffer, 0, in.length - size);
                mWritePosition = in.length - size;
            }
        }

        /**
         * Copies at most size bytes, or fewer if less is buffered, and returns the count copied.
         * Wrap example: length 1024, read position 1020, 10 bytes wanted; 4 bytes come from
         * 1020..1023 and 6 from 0..5, which leaves the read position at 6.
         */
        public int get(byte[] out, int size) {
            // check the valid size
            if (size > mValidSize) {
                size = mValidSize;
            }
            // update the valid count
            mValidSize -= size;
            if (mReadPosition + size <= mCacheBuffer.length) {
                System.arraycopy(mCacheBuffer, mReadPosition, out, 0, size);
                mReadPosition += size;
                if (mReadPosition == mCacheBuffer.length) {
                    mReadPosition = 0;
                }
            } else {
                int pre = mCacheBuffer.length - mReadPosition;
                System.arraycopy(mCacheBuffer, mReadPosition, out, 0, pre);
                System.arraycopy(mCacheBuffer, 0, out, pre
                        , size - pre);
                mReadPosition = size - pre;
            }
            return size;
        }

        public int size() {
            return mValidSize;
        }

        /**
         * Zeroes the contents and empties the queue, but keeps the current capacity, including any
         * growth.
         */
        public void clear() {
            Arrays.fill(mCacheBuffer, (byte) 0);
            mWritePosition = 0;
            mReadPosition = 0;
            mValidSize = 0;
        }
    }

    // Implements callback methods for GATT events.
    private final BluetoothGattCallback mGattCallback =
            new BluetoothGattCallback() {
                // Callback indicating when GATT client has connected/disconnected to/from a remote GATT server.
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    // Any state other than disconnected starts service discovery. A disconnect
                    // marks the link down and also raises the fail flag, which makes a connect
                    // still in progress give up. When the link was already connected, it wakes any
                    // blocked write or read instead.
                    Log.d(LOG_TAG, "onConnectionStateChange  status: " + status + " newState: " + newState);
                    if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                        Log.i(LOG_TAG, "Disconnected from remote device.");
                        notifyLinkConnected(false);
                        notifyConnectFail();
                    } else {
                        Log.i(LOG_TAG, "Connected to remote device and begin to discoverServices.");
                        if (!gatt.discoverServices()) {
                            notifyConnectFail();
                        }
                    }

                }

                // Looks up the characteristic and enables its notifications via the 2902 descriptor.
                private boolean getCharacteristic(BluetoothGatt gatt, BluetoothGattService service) {
                    mCharacteristic = service.getCharacteristic(UUID.fromString(CHRC_UUID));
                    if (mCharacteristic == null) {
                        Log.e(LOG_TAG, "Characteristic " + CHRC_UUID + " not found");
                        return false;
                    }

                    if (!gatt.setCharacteristicNotification(mCharacteristic, true)) {
                        Log.e(LOG_TAG, "Setting notification for " + CHRC_UUID + " failed");
                        return false;
                    }

                    BluetoothGattDescriptor descriptor = mCharacteristic.getDescriptor(UUID.fromString(CLIENT_CHRC_CFG_UUID));
                    if (descriptor == null) {
                        Log.e(LOG_TAG, "Descriptor " + CLIENT_CHRC_CFG_UUID + " not found");
                        return false;
                    }

                    // The connection is not reported yet; notifications are on only after
                    // onDescriptorWrite confirms this write.
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    if (!gatt.writeDescriptor(descriptor)) {
                        Log.e(LOG_TAG, "Failed to enable notification to descriptor(2902)");
                        return false;
                    } else {
                        Log.d(LOG_TAG, "Wait for " + "2902" + " enable notification complete...");
                        return true;
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    // The discovery status is not checked. A missing service or a failed
                    // characteristic setup fails the connect.
                    BluetoothGattService service = gatt.getService(UUID.fromString(SERVICE_UUID));
                    if (service == null) {
                        Log.e(LOG_TAG, "No service found");
                        notifyConnectFail();
                        return;
                    }

                    if (!getCharacteristic(gatt, service)) {
                        notifyConnectFail();
                        return;
                    }
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    Log.d(LOG_TAG, "onDescriptorWrite: " + status);
                    // This is the last step of connect: success sets mIsConnected and wakes the
                    // waiting connect.
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        Log.e(LOG_TAG, "Failed to write descriptor(" + descriptor.getUuid() + ")");
                        notifyConnectFail();
                    } else {
                        // Report connected action.
                        notifyLinkConnected(true);
                    }
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt,
                                                  BluetoothGattCharacteristic characteristic,
                                                  int status) {
                    boolean success = (status == BluetoothGatt.GATT_SUCCESS);
                    if (!success) {
                        Log.e(LOG_TAG, "onCharacteristicWrite, status: " + status);
                    }
                    notifyWriteCompleted(success);
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt,
                                                    BluetoothGattCharacteristic characteristic) {
                    // Each notification is one packet. Its bytes go to the ring buffer unless it
                    // is the FIN packet.
                    byte[] values = characteristic.getValue();
                    Log.i(LOG_TAG, "onCharacteristicChanged, value: "
                            + toHexString(values) + " length: " + values.length);
                    processAndNotifyPackageReceived(values);
                }
            };

    /**
     * Posted by read before each wait and cancelled when data arrives or the read fails. When it
     * fires, disconnect closes the link and the blocked read returns false.
     */
    private Runnable mReadTimeoutCallback =
            new Runnable() {
                @Override
                public void run() {
                    Log.e(LOG_TAG, "Force reset connection by read timeout.");
                    // Force disconnect when read timeout(5s).
                    disconnect();
                }
            };

    /**
     * Logging helper that writes two uppercase hex digits per byte with a space after every fourth
     * byte; for example, bytes 0A FF 01 02 03 give "0AFF0102 03". Returns null for null or empty
     * input.
     */
    private static String toHexString(byte[] bytes) {
        String delimiter = " ";
        String unit = "0";
        if (bytes == null || bytes.length < 1) {
            Log.e(LOG_TAG, "this bytes must not be null or empty");
            return null;
        }
        int len = bytes.length;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            // & 0xFF first turns the signed byte into a value from 0 to 255. Integer.toHexString
            // gives only one digit below 0x10, so a 0 is prepended.
            if ((bytes[i] & 0xff) < 0x10) {
                stringBuilder.append(unit);
            }
            stringBuilder.append(Integer.toHexString(bytes[i] & 0xFF));
            if (i % 4 == 3) {
                stringBuilder.append(delimiter);
            }
        }
        // A fixed locale keeps the case conversion the same on every device.
        return stringBuilder.toString().toUpperCase(Locale.ENGLISH);
    }

}
