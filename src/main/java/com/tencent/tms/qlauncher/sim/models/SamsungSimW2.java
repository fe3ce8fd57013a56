/*
 * Adapts a dual-SIM device that registers a separate phone service for each slot. Per-slot
 * telephony stubs, SMS stubs and TelephonyManagers are looked up by name once and kept in
 * two-entry arrays. Queries read the slot's TelephonyManager and fall back to neutral values when
 * it is null. Placing a call tags the intent with a slot enum read by reflection from
 * RILConstants$SimCardID.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

import qrom.component.log.QRomLog;

/**
 * Samsung W 双卡
 *
 */
public class SamsungSimW2 extends BaseSim {

	private ITelephony[] mSimITelephony;
	private ISms[] mSimSmsManager;
	private TelephonyManager[] mSimTelephonyManager;
	private final static String TAG = "SamsungSimW2";


	public SamsungSimW2(Context context) {
		super(context);
		mSimITelephony = null;
		mSimSmsManager = null;
		mSimTelephonyManager = null;
	}

	@Override
	protected void init() {
		mMsmExtraField = "sim_id";
		mCallLogExtraField = "sim_id";
		
		mMsmNetwork1="0";
		mCallNetwork1="0";
		mMsmNetwork2="1";
		mCallNetwork2="1";



	}

	@Override
	public ITelephony getSimITelephony(int simIndex) {
		if (mSimITelephony == null) {
			try {
				// Slot 0 is bound to "phone1" and slot 1 to "phone2". The array exists before the
				// lookups, so a throw leaves later entries null and they are never tried again.
				mSimITelephony = new ITelephony[2];
				mSimITelephony[0] = ITelephony.Stub.asInterface(SimUtils
						.getBinderByServiceName("phone1"));
				mSimITelephony[1] = ITelephony.Stub.asInterface(SimUtils
						.getBinderByServiceName("phone2"));
			} catch (Throwable e) {
				QRomLog.e(TAG, e.toString());
			}

		}
		if (mSimITelephony != null) {
			return mSimITelephony[simIndex];
		}

		return null;

	}

	@Override
	public ISms getSimSmsManager(int simIndex) {
		if (mSimSmsManager == null) {
			try {
				mSimSmsManager = new ISms[2];
				mSimSmsManager[0] = ISms.Stub.asInterface(SimUtils
						.getBinderByServiceName("isms"));
				mSimSmsManager[1] = ISms.Stub.asInterface(SimUtils
						.getBinderByServiceName("isms2"));
			} catch (Throwable e) {
				QRomLog.e(TAG, e.toString());
			}
		}

		if (mSimSmsManager != null) {
			return mSimSmsManager[simIndex];
		}
		return null;

	}

	@Override
	public TelephonyManager getSimTelephonyManager(int simIndex) {
		if (mSimTelephonyManager == null) {
			// The services "phone1" and "phone2" are asked for instead of the standard phone
			// service. A failed cast on slot 0 also skips slot 1, leaving both null.
			mSimTelephonyManager = new TelephonyManager[2];

			try {
				mSimTelephonyManager[0] = (TelephonyManager) mContext
						.getSystemService("phone1");
				mSimTelephonyManager[1] = (TelephonyManager) mContext
						.getSystemService("phone2");

			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}

		}

		// simIndex must be 0 or 1, or the array access throws.
		return mSimTelephonyManager[simIndex];
	}

	@Override
	public boolean isSimStateReady(int simIndex) {
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null) {
			return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
		}
		return false;
	}

	@Override
	public Uri getSimContactUri(int simIndex) {
		// 0 or below gives the first store and any other index gives the second, so -1 maps to
		// icc/adn.
		if (simIndex <= 0) {
			return Uri.parse("content://icc/adn");
		}
		return Uri.parse("content://icc2/adn");
	}

	@Override
	public int getSimNetworkType(int simIndex) {
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null) {
			return tm.getNetworkType();
		}
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}

	@Override
	public int getSimCallState(int simIndex) {
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null) {
			return tm.getCallState();
		}
		return TelephonyManager.CALL_STATE_IDLE;
	}

	@Override
	public String getSimImei(int simIndex) {
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null) {
			return tm.getDeviceId();
		}
		return null;
	}

	@Override
	public String getSimImsi(int simIndex) {
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null) {
			return tm.getSubscriberId();
		}
		return null;
	}

	@Override
	public String getSimPhoneNumber(int simIndex) {
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null) {
			return tm.getLine1Number();
		}
		return null;
	}


	@Override
	public boolean directCall(int simIndex, String phoneNumber) {
		Uri uri = Uri.fromParts("tel", phoneNumber, null);
		Intent intent = new Intent(Intent.ACTION_CALL, uri);

		try {
			// putExtra resolves to the Serializable overload because every enum is Serializable.
			// The lookup sits inside the try, so a missing class or constant returns false without
			// dialling.
			intent.putExtra("simId", getSimCardID(simIndex));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			return true;
		} catch (Throwable e) {
			QRomLog.w(TAG, e.toString());
		}
		return false;
	}

	/**
	 * Reads ID_ZERO for indices 0 and below and ID_ONE for any other index. Any reflective failure
	 * propagates to the caller.
	 */
	private Enum<?> getSimCardID(int simIndex) throws Exception {
		Enum<?> simCardID;
		if (simIndex <= 0) {
			simCardID = (Enum<?>) SimUtils.getStaticProperty(
					"com.android.internal.telephony.RILConstants$SimCardID",
					"ID_ZERO");
		} else {
			simCardID = (Enum<?>) SimUtils.getStaticProperty(
					"com.android.internal.telephony.RILConstants$SimCardID",
					"ID_ONE");
		}

		return simCardID;
	}

}
