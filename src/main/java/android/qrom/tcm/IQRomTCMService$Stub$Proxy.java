package android.qrom.tcm;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IQRomTCMService$Stub$Proxy implements IQRomTCMService {
    private IBinder remote;

    IQRomTCMService$Stub$Proxy(IBinder iBinder) {
        remote = iBinder;
    }

    public IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        return "android.qrom.tcm.IQRomTCMService";
    }

    /**
     * Transaction code 1 must match case 1 in the stub's onTransact; the reply carries only the
     * exception status.
     */
    public void init() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The token must equal the string the stub enforces, or the call is rejected on the
            // other side.
            _data.writeInterfaceToken("android.qrom.tcm.IQRomTCMService");
            remote.transact(1, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Transaction code 2; the reply holds the exception status and then one string, read in that
     * order.
     */
    public String getPackageName() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("android.qrom.tcm.IQRomTCMService");
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
            return _reply.readString();
        } finally {
            // Both parcels come from a pool and go back on every path, including a thrown
            // RemoteException.
            _reply.recycle();
            _data.recycle();
        }
    }
}
