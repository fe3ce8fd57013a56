/*
 * Callback contract a client supplies to receive a status code with text and two kinds of debug
 * output. Calls can fail with RemoteException across processes.
 */
package qrom.component.push.core;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface TcmServiceCallback extends IInterface
{
    public abstract void updateStatus(final int code, final String info)
            throws RemoteException;

    public abstract void outputDebug(final String s)
            throws RemoteException;

    public abstract void outputDebugGreen(final String s)
            throws RemoteException;
}
