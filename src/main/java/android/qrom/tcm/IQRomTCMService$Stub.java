package android.qrom.tcm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IQRomTCMService$Stub extends Binder implements IQRomTCMService {
    public IQRomTCMService$Stub() {
        attachInterface(this, "android.qrom.tcm.IQRomTCMService");
    }

    /**
     * Returns the local object when the binder lives in this process, otherwise a proxy that
     * marshals each call; null in gives null out.
     */
    public static IQRomTCMService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("android.qrom.tcm.IQRomTCMService");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IQRomTCMService)) {
            return new IQRomTCMService$Stub$Proxy(iBinder);
        }
        return (IQRomTCMService) queryLocalInterface;
    }

    public IBinder asBinder() {
        return this;
    }

    /**
     * Codes 1 and 2 must stay in step with the proxy; writeNoException has to precede any result
     * so readException on the caller sees the status first.
     */
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        switch (i) {
            case 1:
                parcel.enforceInterface("android.qrom.tcm.IQRomTCMService");
                init();
                parcel2.writeNoException();
                return true;
            case 2:
                parcel.enforceInterface("android.qrom.tcm.IQRomTCMService");
                String packageName = getPackageName();
                parcel2.writeNoException();
                parcel2.writeString(packageName);
                return true;
            // Interface-descriptor query code, answered without enforceInterface so any caller can
            // ask which interface this is.
            case 1598968902:
                parcel2.writeString("android.qrom.tcm.IQRomTCMService");
                return true;
            default:
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}
