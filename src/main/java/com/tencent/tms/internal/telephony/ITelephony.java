/*
 * Binder client for two integer queries of the phone service. asInterface wraps the binder, and
 * both Proxy methods share callInt. callInt sends only the interface token, waits for the reply,
 * rethrows a reported exception and reads one int.
 */
package com.tencent.tms.internal.telephony;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the system "phone" service, reached through the binder that ServiceManager
 * returns for it. Calls go out as binder transactions in the order the methods are declared.
 */
public interface ITelephony extends IInterface {
	int getCallState() throws RemoteException;

	int getNetworkType() throws RemoteException;

	abstract class Stub extends android.os.Binder implements ITelephony {
		static final String DESCRIPTOR = "com.android.internal.telephony.ITelephony";
		static final int TRANSACTION_getCallState = IBinder.FIRST_CALL_TRANSACTION;
		/**
		 * Codes follow the service's numbering from FIRST_CALL_TRANSACTION; if they stop lining
		 * up, a call reaches a different method.
		 */
		static final int TRANSACTION_getNetworkType = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** Null for a null binder; the local object for an in-process one; else a proxy. */
		public static ITelephony asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ITelephony) {
				return (ITelephony) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements ITelephony {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			private int callInt(int code) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(code, data, reply, 0);
					// readException throws before readInt runs, so a reported failure surfaces as
					// an exception rather than as a number.
					reply.readException();
					return reply.readInt();
				} finally {
					// Both parcels are recycled on every path, including when transact or
					// readException throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getCallState() throws RemoteException {
				return callInt(TRANSACTION_getCallState);
			}

			@Override
			public int getNetworkType() throws RemoteException {
				return callInt(TRANSACTION_getNetworkType);
			}
		}
	}
}
