/*
 * Runs a single GATT link for BleConnectHelper. connect drops any old link and opens a new one.
 * The callbacks then go connected → service discovery → TX notifications enabled by a descriptor
 * write. Only a successful descriptor write marks the link ready and posts onConnected. Frames are
 * queued and written one at a time, each onCharacteristicWrite releasing the next. Any failure on
 * that path, or a disconnect, passes through onLinkLost, which closes the link and posts
 * onDisconnected with the prior ready flag. GATT callbacks arrive off the main thread, so shared
 * state is guarded by the service's monitor.
 */
package com.belrovia.android.simpleroome.nrf.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedList;
import java.util.UUID;

/**
 * The GATT link to one Roome Bluetooth device over the Nordic UART service: frames are written to
 * the RX characteristic and arrive as notifications of the TX characteristic. Bound by
 * BleConnectHelper; its Callback methods run on the main thread.
 */
public class UartService extends Service {

    private static final String TAG = "UartService";

    public static final UUID UART_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * Descriptor on the TX characteristic that is written with ENABLE_NOTIFICATION_VALUE to turn
     * notifications on.
     */
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** What the connection reports to its owner. */
    public interface Callback {
        /** Services found and TX notifications on: frames can be written now. */
        void onConnected(BluetoothDevice device);

        /** The link is gone (or could not be made); wasReady tells whether onConnected had come. */
        void onDisconnected(BluetoothDevice device, boolean wasReady);

        /** One notification of the TX characteristic. */
        void onDataReceived(byte[] data);
    }

    /**
     * In-process binder; BleConnectHelper checks for this type before casting.
     */
    public class LocalBinder extends Binder {
        public UartService getService() {
            return UartService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Frames waiting to be written; a GATT link takes one write at a time. */
    private final LinkedList<byte[]> mWriteQueue = new LinkedList<>();

    /**
     * Single owner, replaced by each setCallback; every call to it is posted to mMainHandler.
     */
    private Callback mCallback;
    /**
     * Current link or attempt; callbacks carrying any other gatt are treated as stale.
     */
    private BluetoothGatt mGatt;
    /**
     * Set only in onDescriptorWrite for the current gatt; cleared by close.
     */
    private boolean mReady;
    /**
     * True from an accepted writeCharacteristic until its onCharacteristicWrite.
     */
    private boolean mWriting;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding closes the link silently, with no onDisconnected.
        close();
        return super.onUnbind(intent);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public boolean isReady() {
        return mReady;
    }

    /** The device of the current link or attempt; null when there is none. */
    public BluetoothDevice getDevice() {
        return mGatt == null ? null : mGatt.getDevice();
    }

    /** Drops any current link and starts connecting to address. False when that cannot start. */
    public synchronized boolean connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Malformed addresses are rejected before getRemoteDevice, which throws on them.
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        // The old link is dropped without onDisconnected, so the owner hears nothing about it.
        close();
        // autoConnect false makes a direct attempt; its outcome arrives through mGattCallback.
        mGatt = adapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
        return mGatt != null;
    }

    /** Ends the link without reporting it. */
    public synchronized void close() {
        mReady = false;
        mWriting = false;
        mWriteQueue.clear();
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
            // Nulling mGatt makes later callbacks from this gatt fail the gatt != mGatt checks.
            mGatt = null;
        }
    }

    /** Queues one frame for the RX characteristic; false when no link is ready. */
    public synchronized boolean write(byte[] data) {
        if (!mReady || mGatt == null) {
            return false;
        }
        // Queued even while a write is in flight; writeNext starts it only when idle.
        mWriteQueue.add(data);
        writeNext();
        return true;
    }

    private synchronized void writeNext() {
        // Only one write is in flight; onCharacteristicWrite clears mWriting and calls back here.
        if (mWriting || mGatt == null) {
            return;
        }
        BluetoothGattService service = mGatt.getService(UART_SERVICE_UUID);
        BluetoothGattCharacteristic rx = service == null ? null : service.getCharacteristic(RX_CHAR_UUID);
        // A refused write drops its frame and tries the next: with [A, B] queued, if A is refused
        // and B accepted, A is lost and mWriting is true. Without the service or RX
        // characteristic, the queue is left as it is.
        while (rx != null && !mWriteQueue.isEmpty()) {
            rx.setValue(mWriteQueue.poll());
            if (mGatt.writeCharacteristic(rx)) {
                mWriting = true;
                return;
            }
            Log.w(TAG, "write refused");
        }
    }

    private synchronized void onLinkLost(BluetoothGatt gatt) {
        // A gatt from a replaced attempt is just closed, with no callback to the owner.
        if (gatt != mGatt) {
            gatt.close();
            return;
        }
        // Captured before close resets mReady.
        final boolean wasReady = mReady;
        final BluetoothDevice device = gatt.getDevice();
        close();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onDisconnected(device, wasReady);
                }
            }
        });
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                onLinkLost(gatt);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(UART_SERVICE_UUID);
            BluetoothGattCharacteristic tx = service == null ? null : service.getCharacteristic(TX_CHAR_UUID);
            BluetoothGattDescriptor cccd = tx == null ? null : tx.getDescriptor(CCCD_UUID);
            // Failed discovery or a missing service, TX characteristic or descriptor ends the
            // link; the owner gets onDisconnected with wasReady false.
            if (status != BluetoothGatt.GATT_SUCCESS || cccd == null) {
                Log.w(TAG, "no UART service on " + gatt.getDevice().getAddress());
                onLinkLost(gatt);
                return;
            }
            // Notifications need both the local enable and the descriptor write on the device.
            gatt.setCharacteristicNotification(tx, true);
            cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(cccd);
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (!CCCD_UUID.equals(descriptor.getUuid())) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                onLinkLost(gatt);
                return;
            }
            synchronized (UartService.this) {
                // A late success for a replaced link must not mark the current one ready.
                if (gatt != mGatt) {
                    return;
                }
                mReady = true;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onConnected(gatt.getDevice());
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (UartService.this) {
                // Cleared whatever the status, so a failed write does not stall the queue.
                mWriting = false;
            }
            writeNext();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (!TX_CHAR_UUID.equals(characteristic.getUuid())) {
                return;
            }
            final byte[] data = characteristic.getValue();
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null value is not passed on to the owner.
                    if (mCallback != null && data != null) {
                        mCallback.onDataReceived(data);
                    }
                }
            });
        }
    };
}
