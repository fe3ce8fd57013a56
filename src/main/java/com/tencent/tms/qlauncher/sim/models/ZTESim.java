/*
 * Adapts a dual-SIM device where the first slot uses the stock phone service and the second is
 * reached through extended methods, taking the int 2, on that same TelephonyManager. Each query
 * branches on simIndex: 0 or below calls the plain method, and anything else calls the int
 * overload by reflection, with a neutral value on failure. Only the telephony and SMS stubs are
 * kept; the TelephonyManager is fetched again on every call.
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
 * 中兴双卡
 * 
 */
public class ZTESim extends BaseSim {
	private ITelephony[] mSimITelephony;
	private ISms[] mSimSmsManager;

	private final static String TAG = "ZTESim";

	public ZTESim(Context context) {
		super(context);
		mSimITelephony = null;
		mSimSmsManager = null;

	}

	@Override
	protected void init() {
		// Slots are numbered "1" and "2" here rather than "0" and "1". Calls use mode_id and
		// messages use mode as field names.
		mCallLogExtraField = "mode_id";
		mMsmExtraField = "mode";
		mMsmNetwork1 = "1";
		mCallNetwork1 = "1";
		mMsmNetwork2 = "2";
		mCallNetwork2 = "2";

	}

	@Override
	public ITelephony getSimITelephony(int simIndex) {
		if (mSimITelephony == null) {
			try {
				mSimITelephony = new ITelephony[2];
				mSimITelephony[0] = ITelephony.Stub.asInterface(SimUtils
						.getBinderByServiceName("phone"));
				// Slot 1's stub comes from getITelephonyExtend(2) on the phone TelephonyManager,
				// not from a named service.
				Object tm = mContext.getSystemService("phone");
				mSimITelephony[1] = (ITelephony) SimUtils.invokeMethod(tm,
						"getITelephonyExtend", new Class[] { int.class },
						new Object[] { 2 });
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
	public boolean isSimStateReady(int simIndex) {
		if (simIndex <= 0)
			return SimUtils.isSimStateReady(mContext);

		// No second-slot state query is made; any non-null IMSI from getSubscriberId(2) counts as
		// ready.
		return getSimImsi(simIndex) != null;
	}

	@Override
	public int getSimNetworkType(int simIndex) {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService("phone");
		if (simIndex <= 0) {
			return tm.getNetworkType();
		}

		try {
			// The second slot is addressed as 2, not 1. A null result fails unboxing inside the
			// try and gives NETWORK_TYPE_UNKNOWN.
			return (Integer) SimUtils.invokeMethod(tm, "getNetworkType",
					new Class[] { int.class }, new Object[] { 2 });
		} catch (Exception e) {
			QRomLog.e(TAG, e.toString());
		}
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}

	@Override
	public int getSimCallState(int simIndex) {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService("phone");
		if (simIndex <= 0) {
			return tm.getCallState();
		}

		try {
			return (Integer) SimUtils.invokeMethod(tm, "getCallState",
					new Class[] { int.class }, new Object[] { 2 });
		} catch (Exception e) {
			QRomLog.e(TAG, e.toString());
		}
		return TelephonyManager.CALL_STATE_IDLE;
	}

	@Override
	public String getSimImei(int simIndex) {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService("phone");
		if (simIndex <= 0) {
			return tm.getDeviceId();
		}

		try {
			return (String) SimUtils.invokeMethod(tm, "getDeviceId",
					new Class[] { int.class }, new Object[] { 2 });
		} catch (Exception e) {
			QRomLog.e(TAG, e.toString());
		}
		return null;
	}

	@Override
	public String getSimImsi(int simIndex) {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService("phone");
		if (simIndex <= 0) {
			return tm.getSubscriberId();
		}

		try {
			return (String) SimUtils.invokeMethod(tm, "getSubscriberId",
					new Class[] { int.class }, new Object[] { 2 });
		} catch (Exception e) {
			QRomLog.e(TAG, e.toString());
		}
		return null;
	}

	
	

	@Override
	public boolean directCall(int simIndex, String phoneNumber) {
		Uri uri = Uri.fromParts("tel", phoneNumber, null);
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		// An index of -1 adds no extra. The value is parsed before the try, so mCallNetwork1 and
		// mCallNetwork2 must stay decimal strings, or a NumberFormatException leaves this method.
		if (simIndex != -1)
			intent.putExtra("com.android.phone.DialingModeNo",
					Integer.valueOf(getCallDbAddedFieldValue(simIndex)));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			mContext.startActivity(intent);
			return true;
		} catch (Throwable e) {
			QRomLog.w(TAG, e.toString());
		}
		return false;
	}

	/**
	 * When isSDKVersionMore2_2() is true the mapping is reversed: index 0 gives mCallNetwork2
	 * ("2") and index 1 gives "1". Otherwise index 0 gives "1" and any positive index gives "2".
	 */
	private String getCallDbAddedFieldValue(int simIndex) {
		if (SimUtils.isSDKVersionMore2_2()) {
			return simIndex <= 0 ? mCallNetwork2 : mCallNetwork1;
		}
		return simIndex <= 0 ? mCallNetwork1 : mCallNetwork2;
	}
}
