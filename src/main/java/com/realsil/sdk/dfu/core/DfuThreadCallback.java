/*
 * Receives a DFU run's process states, device info, progress and final error; BaseDfuThread calls
 * onProcessStateChanged from setProcessState, passing its one Throughput each time.
 */
package com.realsil.sdk.dfu.core;

import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;

/**
 * Events of a DFU thread. They come on the thread that caused them: the DFU thread, a Bluetooth
 * callback thread, or the caller of the thread's constructor.
 */
public interface DfuThreadCallback {

    /**
     * @param state one of the process states 257 to 268 (see DfuConstants.parseOtaState)
     */
    void onProcessStateChanged(int state, Throughput throughput);

    void onDeviceInfoChanged(OtaDeviceInfo otaDeviceInfo);

    void onProgressChanged(DfuProgressInfo progressInfo);

    /**
     * The run has ended with this error number; 4128 after an abort.
     */
    void onError(int errorNumber);
}
