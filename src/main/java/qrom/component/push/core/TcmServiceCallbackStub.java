/*
 * Receiving side of the callback protocol. It decodes each transaction code into a call on the
 * subclass's implementation of TcmServiceCallback and writes an empty success reply. The codes and
 * argument order must match TcmServiceCallbackProxy exactly.
 */
package qrom.component.push.core;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class TcmServiceCallbackStub extends Binder
        implements TcmServiceCallback
{
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        switch (code)
        {
            case 1://outputDebug
                // Rejects a Parcel whose interface token differs, so a transaction aimed at
                // another interface is not misread.
                data.enforceInterface("qrom.component.push.core.ITcmServiceCallback");
                outputDebug(data.readString());
                reply.writeNoException();
                return true;

            case 2://outputDebugGreen
                data.enforceInterface("qrom.component.push.core.ITcmServiceCallback");
                outputDebugGreen(data.readString());
                reply.writeNoException();
                return true;

            case 3://updateStatus
                data.enforceInterface("qrom.component.push.core.ITcmServiceCallback");
                updateStatus(data.readInt(), data.readString());
                reply.writeNoException();
                return true;

            // Answers a descriptor query with the interface name; unknown codes fall through to
            // Binder's default handling.
            case INTERFACE_TRANSACTION:
                reply.writeString("qrom.component.push.core.ITcmServiceCallback");
                return true;
        }

        return super.onTransact(code, data, reply, flags);
    }
}
