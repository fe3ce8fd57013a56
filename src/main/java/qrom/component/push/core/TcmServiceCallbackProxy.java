/*
 * Client-side binder proxy for TcmServiceCallback. Each call writes the interface token and
 * arguments into a fresh Parcel and transacts with code 1, 2 or 3, which TcmServiceCallbackStub
 * maps back to the same methods. It then reads the reply so that an exception raised remotely is
 * rethrown locally. Both Parcels are recycled in finally, even when transact throws.
 */
package qrom.component.push.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class TcmServiceCallbackProxy
        implements TcmServiceCallback
{
    private IBinder remote;

    TcmServiceCallbackProxy(IBinder remote)
    {
        this.remote = remote;
    }

    public final IBinder asBinder()
    {
        return remote;
    }

    public final void outputDebug(final String s)
            throws RemoteException
    {

        Parcel input = Parcel.obtain();
        Parcel output = Parcel.obtain();
        try
        {
            input.writeInterfaceToken("qrom.component.push.core.ITcmServiceCallback");
            input.writeString(s);
            // Flags 0 makes the call synchronous: it blocks until the other side has written its
            // reply.
            remote.transact(1, input, output, 0);
            // Rethrows any exception the stub reported into the reply Parcel.
            output.readException();
        }
        finally
        {
            output.recycle();
            input.recycle();
        }
    }

    public final void outputDebugGreen(final String s)
            throws RemoteException
    {
        Parcel input = Parcel.obtain();
        Parcel output = Parcel.obtain();
        try
        {
            input.writeInterfaceToken("qrom.component.push.core.ITcmServiceCallback");
            input.writeString(s);
            remote.transact(2, input, output, 0);
            output.readException();
        }
        finally
        {
            output.recycle();
            input.recycle();
        }
    }

    public final void updateStatus(final int code, final String info)
            throws RemoteException
    {

        Parcel input = Parcel.obtain();
        Parcel output = Parcel.obtain();
        try
        {
            input.writeInterfaceToken("qrom.component.push.core.ITcmServiceCallback");

            // The int is written before the string because the stub reads the code first, then the
            // info.
            input.writeInt(code);

            input.writeString(info);
            remote.transact(3, input, output, 0);
            output.readException();
        }
        finally
        {
            output.recycle();
            input.recycle();
        }
    }
}
