/*
 * Defines a two-method Binder interface with the usual AIDL-style plumbing: Stub is the server
 * side that a concrete service subclasses, and Proxy is the client side that marshals calls across
 * processes. A caller gets an IQRomTCMService through Stub.asInterface, which returns the local
 * object when the binder is in the same process and a Proxy otherwise. Proxy writes the interface
 * token and sends transaction code 1 for init or 2 for getPackageName. Stub.onTransact checks that
 * token and dispatches by the same codes, so both sides must keep the numbering and descriptor
 * string in step.
 */
package android.qrom.tcm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IQRomTCMService extends IInterface {
    String getPackageName() throws RemoteException;

    void init() throws RemoteException;

    public static abstract class Stub extends Binder implements IQRomTCMService {
        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it directly instead of a proxy.
            attachInterface(this, "android.qrom.tcm.IQRomTCMService");
        }

        /**
         * Returns null for a null binder; a local object that does not implement this interface is
         * wrapped in a Proxy too.
         */
        public static IQRomTCMService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("android.qrom.tcm.IQRomTCMService");
            if (local == null || !(local instanceof IQRomTCMService)) {
                return new Proxy(binder);
            }
            return (IQRomTCMService) local;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes 1 and 2 must match the codes Proxy sends, and unknown codes fall through to
         * Binder's default handling. INTERFACE_TRANSACTION answers descriptor queries without
         * checking an interface token.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("android.qrom.tcm.IQRomTCMService");
                    init();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("android.qrom.tcm.IQRomTCMService");
                    String packageName = getPackageName();
                    // The exception header is written before the string, matching the order
                    // Proxy.getPackageName reads them in.
                    reply.writeNoException();
                    reply.writeString(packageName);
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("android.qrom.tcm.IQRomTCMService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IQRomTCMService {
            private IBinder remote;

            Proxy(IBinder binder) {
                remote = binder;
            }

            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return "android.qrom.tcm.IQRomTCMService";
            }

            public void init() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.qrom.tcm.IQRomTCMService");
                    // Flags 0 makes this a blocking call that waits for the reply; readException
                    // rethrows any exception the remote side reported.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool on every path, including when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getPackageName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.qrom.tcm.IQRomTCMService");
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
