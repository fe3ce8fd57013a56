/*
 * Base for a DFU worker thread. Subclasses run the update and record its progress here,
 * setProcessState both logs and reports each state through the callback, and abort together with
 * notifyWaiters lets other threads stop the run or wake a waiting step.
 */
package com.realsil.sdk.dfu.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.dfu.DfuConstants;
import com.realsil.sdk.dfu.image.BaseBinInputStream;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.AesJni;

import java.util.List;

/**
 * State shared by DFU threads: the run's settings, its process and connection states, the images
 * and the progress. Connection states: 0 disconnected, 1 connecting, 2 connected, 3 services
 * discovered, 4 disconnecting, 5 closed.
 */
public abstract class BaseDfuThread extends Thread {
    protected final Context mContext;
    protected final DfuThreadCallback callback;
    /**
     * Guards the waits for notifications and descriptor writes.
     */
    protected final Object mLock = new Object();

    /**
     * volatile so a flag or state set from a Bluetooth callback or the caller's thread is seen by
     * the DFU thread at its next check.
     */
    protected volatile boolean aborted;
    protected volatile int mProcessState;
    protected volatile int mConnectionState;
    protected volatile int mErrorState;
    protected volatile boolean transferComplete;

    protected boolean mIsInitialized;
    protected BluetoothManager bluetoothManager;
    protected BluetoothAdapter bluetoothAdapter;

    protected int mOtaWorkMode;
    protected int mFileIndicator;
    protected int mVersionCheckMechanism;
    protected boolean mAutomaticActiveEnabled;
    protected byte[] secretKey;
    protected AesJni mAesJni;

    protected boolean mOTAEnvironmentReady;
    protected boolean mDFUServiceReady;
    protected boolean mImageFilesLoaded;
    protected List<BaseBinInputStream> mImageStreams;
    protected BaseBinInputStream curBinInputStream;
    protected BaseBinInputStream nextBinInputStream;
    protected int mBytesSentTotal;
    protected DfuProgressInfo progressInfo;
    private final Throughput transaction = new Throughput();

    protected BaseDfuThread(Context context, DfuThreadCallback callback) {
        super("DfuThread");
        this.mContext = context;
        this.callback = callback;
    }

    protected DfuProgressInfo getProgressInfo() {
        // Created on first use and then kept, so every later call returns the same object.
        if (progressInfo == null) {
            progressInfo = new DfuProgressInfo();
        }
        return progressInfo;
    }

    /**
     * Timing of the whole run, handed out with every process state.
     */
    protected Throughput getTransaction() {
        return transaction;
    }

    protected void setProcessState(int state) {
        ZLogger.d("process state: " + DfuConstants.parseOtaState(state));
        // Stored before the callback, so a listener that reads mProcessState sees the new state.
        mProcessState = state;
        if (callback != null) {
            // The same Throughput instance goes with every state, so its timing spans the whole
            // run.
            callback.onProcessStateChanged(state, transaction);
        }
    }

    protected void setConnectionState(int state) {
        // Only the log and the field change; no callback is made for connection states.
        ZLogger.v("connection state: " + mConnectionState + " -> " + state);
        mConnectionState = state;
    }

    protected boolean isDisconnected() {
        return mConnectionState == 0;
    }

    /**
     * Wakes whoever waits on mLock, so it checks its flag again.
     */
    protected void notifyWaiters() {
        // notifyAll needs the monitor held, hence the synchronized block; waiters must recheck
        // their own flag, since this wakes all of them.
        synchronized (mLock) {
            mLock.notifyAll();
        }
    }

    /**
     * Stops the run: loops end at their next check and a waiting step wakes at once. The run then
     * reports 4128.
     */
    public void abort() {
        aborted = true;
        // interrupt breaks a sleep or wait at once with InterruptedException, while the aborted
        // flag stays set for the loops that check it.
        interrupt();
    }
}
