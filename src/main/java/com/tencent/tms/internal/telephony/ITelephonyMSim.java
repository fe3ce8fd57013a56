/*
 * Binder wrapper with no calls: asInterface only turns a binder into an object, so a non-null
 * result just means a binder was found. Proxy only keeps the binder.
 */
package com.tencent.tms.internal.telephony;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Client side of the multi-SIM "phone_msim" service. Callers only test that the service can be
 * reached; the per-slot work goes through the vendor telephony managers.
 */
public interface ITelephonyMSim extends IInterface {

	abstract class Stub extends android.os.Binder implements ITelephonyMSim {
		static final String DESCRIPTOR = "com.android.internal.telephony.msim.ITelephonyMSim";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** Null for a null binder; the local object for an in-process one; else a proxy. */
		public static ITelephonyMSim asInterface(IBinder obj) {
			// Null in gives null out, so a missing service becomes a null check for callers.
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			// Inside the service's own process the local Stub is returned and no proxy is made.
			if (local instanceof ITelephonyMSim) {
				return (ITelephonyMSim) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements ITelephonyMSim {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}
		}
	}
}
