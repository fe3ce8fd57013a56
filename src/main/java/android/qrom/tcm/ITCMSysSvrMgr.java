/*
 * Declares the three calls a TCM manager offers: two binder getters and a start hook.
 */
package android.qrom.tcm;

import android.os.IBinder;

/**
 * The ROM's system-side TCM manager, loaded from the framework jar: it publishes a WUP binder and
 * a statistics binder, and starts its own work on start().
 */
public interface ITCMSysSvrMgr {
    IBinder getWupBinder();

    IBinder getStatBinder();

    void start();
}
