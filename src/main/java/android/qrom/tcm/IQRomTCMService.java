package android.qrom.tcm;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface published under "qrom_framework_tcm"; both calls may throw RemoteException when
 * the peer is in another process.
 */
public interface IQRomTCMService extends IInterface {
    String getPackageName() throws RemoteException;

    void init() throws RemoteException;
}
