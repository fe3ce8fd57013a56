/*
 * Server-side binder for the service interface. The constructor attaches it under its descriptor
 * so that an in-process client's queryLocalInterface returns this object directly. onTransact
 * decodes code 1 into registerListener with a callback and code 2 into unregisterAll, leaving both
 * to subclasses.
 */
package qrom.component.push.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class TcmServiceStub extends Binder
        implements HeartbeatCallback
{
    public TcmServiceStub()
    {
        attachInterface(this, "qrom.component.push.core.ITcmService");
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        switch (code)
        {
            case INTERFACE_TRANSACTION:
                reply.writeString("qrom.component.push.core.ITcmService");
                return true;

            case 1://registerListener
                data.enforceInterface("qrom.component.push.core.ITcmService");

                // A leading non-zero int marks an optional Bundle. It is parsed only so the read
                // position moves past it to the callback binder, and the result is discarded.
                if (data.readInt() != 0)
                {
                    Bundle.CREATOR.createFromParcel(data);
                }

                TcmServiceCallback callback = null;
                IBinder callBackBinder = data.readStrongBinder();
                if (callBackBinder == null)
                {
                    callback = null;
                }
                else
                {
                    IInterface localInterface = callBackBinder.queryLocalInterface("qrom.component.push.core.ITcmServiceCallback");
                    // A callback living in this process is used directly; one from another process
                    // is wrapped in a proxy that marshals calls through the binder. A null binder
                    // registers a null callback.
                    if ((localInterface != null) && (localInterface instanceof TcmServiceCallback))
                    {
                        callback = (TcmServiceCallback) localInterface;
                    }
                    else
                    {
                        callback = new TcmServiceCallbackProxy(callBackBinder);
                    }
                }

                registerListener(callback);
                reply.writeNoException();
                // Every registration replies with no exception followed by an int 0.
                reply.writeInt(0);

                return true;

            case 2:
                data.enforceInterface("qrom.component.push.core.ITcmService");
                unregisterAll();
                reply.writeNoException();
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    public IBinder asBinder()
    {
        return this;
    }
}
