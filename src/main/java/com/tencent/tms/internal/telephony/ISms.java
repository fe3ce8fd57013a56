/*
 * Binder client for sending text. asInterface wraps the service's IBinder, and each Proxy method
 * writes the interface token and then its arguments, in a fixed order, into a Parcel. call runs
 * the transaction, rethrows an exception the service reported and recycles both parcels. Stub
 * registers this interface under DESCRIPTOR for a local implementation.
 */
package com.tencent.tms.internal.telephony;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Client side of the system "isms" service. Calls go out as binder transactions in the order the
 * methods are declared; a null PendingIntent is sent as a 0 marker.
 */
public interface ISms extends IInterface {
	void sendText(String destAddr, String scAddr, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) throws RemoteException;

	void sendMultipartText(String destAddr, String scAddr, List<String> parts,
			List<PendingIntent> sentIntents, List<PendingIntent> deliveryIntents) throws RemoteException;

	abstract class Stub extends android.os.Binder implements ISms {
		/**
		 * Written as the token of every call and checked by the receiving side, so it has to equal
		 * the service's interface name.
		 */
		static final String DESCRIPTOR = "com.android.internal.telephony.ISms";
		/**
		 * These codes must line up with the service's numbering; reordering them sends a call to a
		 * different method.
		 */
		static final int TRANSACTION_sendText = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_sendMultipartText = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** Null for a null binder; the local object for an in-process one; else a proxy. */
		public static ISms asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ISms) {
				return (ISms) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements ISms {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * The leading int tells the reading side whether a PendingIntent body follows, so a
			 * null needs no body.
			 */
			private static void writeIntent(Parcel data, PendingIntent intent) {
				if (intent != null) {
					data.writeInt(1);
					intent.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
			}

			private void call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					// Flags 0 make the call wait for the reply, which readException then checks
					// for a reported failure.
					mRemote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					// data is recycled here as well, so callers must not touch it after call
					// returns or throws.
					data.recycle();
				}
			}

			@Override
			public void sendText(String destAddr, String scAddr, String text, PendingIntent sentIntent,
					PendingIntent deliveryIntent) throws RemoteException {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeString(destAddr);
				data.writeString(scAddr);
				data.writeString(text);
				writeIntent(data, sentIntent);
				writeIntent(data, deliveryIntent);
				call(TRANSACTION_sendText, data);
			}

			@Override
			public void sendMultipartText(String destAddr, String scAddr, List<String> parts,
					List<PendingIntent> sentIntents, List<PendingIntent> deliveryIntents) throws RemoteException {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeString(destAddr);
				data.writeString(scAddr);
				data.writeStringList(parts);
				// writeTypedList writes a marker for each entry and for a null list, so null lists
				// and null entries both go through.
				data.writeTypedList(sentIntents);
				data.writeTypedList(deliveryIntents);
				call(TRANSACTION_sendMultipartText, data);
			}
		}
	}
}
