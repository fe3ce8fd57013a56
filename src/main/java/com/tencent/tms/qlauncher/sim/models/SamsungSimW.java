/*
 * Adapts a dual-SIM device that has one multi-SIM object covering both slots. A single telephony
 * stub, SMS manager and telephony manager are each fetched, and the slot is passed as an int
 * argument on every call. Those managers are reached only by reflection through SimUtils, so each
 * query catches exceptions and falls back to a neutral result. The getters store a result only
 * when the lookup gives one; a null result is looked up again on the next call.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class SamsungSimW extends BaseSim {
	/**
	 * Shared by both slots; simIndex is ignored when fetching it.
	 */
	private ITelephony mSimITelephony;
	private Object mSimSmsManager;
	/**
	 * Held as Object because its class is reached only by reflection. It stays null, and is looked
	 * up again next time, if getDefault fails.
	 */
	private Object mSimTelephonyManager;

	private final static String TAG = "SamsungSimW";

	public SamsungSimW(Context context) {
		super(context);
		mSimITelephony = null;
		mSimSmsManager = null;
		mSimTelephonyManager = null;
	}

	@Override
	protected void init() {
		// Messages and calls both use the sim_id field, with "0" for the first slot and "1" for
		// the second.
		mMsmExtraField = "sim_id";
		mCallLogExtraField = "sim_id";

		mMsmNetwork1 = "0";
		mCallNetwork1 = "0";
		mMsmNetwork2 = "1";
		mCallNetwork2 = "1";
	}

	@Override
	public ITelephony getSimITelephony(int simIndex) {
		if (mSimITelephony == null) {
			try {
				mSimITelephony = ITelephony.Stub.asInterface(SimUtils
						.getBinderByServiceName("phone_msim"));

			} catch (Throwable e) {
				QRomLog.e(TAG, e.toString());
			}
		}

		return mSimITelephony;
	}

	@Override
	public Object getSimSmsManager(int simIndex) {
		if (mSimSmsManager == null) {
			try {
				// getDefault is called with no arguments, so the one manager serves both slots and
				// each send passes the slot itself.
				mSimSmsManager = SimUtils.invokeStaticMethod(
						"android.telephony.MSimSmsManager", "getDefault", null,
						null);
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return mSimSmsManager;
	}

	@Override
	public Object getSimTelephonyManager(int simIndex) {
		if (mSimTelephonyManager == null) {
			try {
				mSimTelephonyManager = SimUtils.invokeStaticMethod(
						"android.telephony.MSimTelephonyManager", "getDefault",
						null, null);
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}

		return mSimTelephonyManager;
	}

	@Override
	public boolean isSimStateReady(int simIndex) {

		Object msimTM = getSimTelephonyManager(simIndex);
		if (msimTM != null) {
			try {
				// The slot travels as the int argument of getSimState(int). If that call returns
				// null, unboxing throws NullPointerException, which the catch turns into false.
				int simState = (Integer) SimUtils.invokeMethod(msimTM,
						"getSimState", new Class[] { int.class },
						new Object[] { simIndex });
				return simState == TelephonyManager.SIM_STATE_READY;
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return false;
	}

	@Override
	public Uri getSimContactUri(int simIndex) {
		// An index of 0 or below maps to adn and any other index maps to adn_sub2, both under the
		// iccmsim authority.
		if (simIndex <= 0) {
			return Uri.parse("content://iccmsim/adn");
		}
		return Uri.parse("content://iccmsim/adn_sub2");
	}

	@Override
	public int getSimNetworkType(int simIndex) {
		Object msimTM = getSimTelephonyManager(simIndex);
		if (msimTM != null) {
			try {
				// A null or non-Integer result throws inside the try, so the caller gets
				// NETWORK_TYPE_UNKNOWN instead.
				return (Integer) SimUtils.invokeMethod(msimTM,
						"getNetworkType", new Class[] { int.class },
						new Object[] { simIndex });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}

	@Override
	public int getSimCallState(int simIndex) {
		Object msimTM = getSimTelephonyManager(simIndex);
		if (msimTM != null) {
			try {
				return (Integer) SimUtils.invokeMethod(msimTM, "getCallState",
						new Class[] { int.class }, new Object[] { simIndex });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return TelephonyManager.CALL_STATE_IDLE;
	}

	@Override
	public String getSimImei(int simIndex) {
		Object msimTM = getSimTelephonyManager(simIndex);
		if (msimTM != null) {
			try {
				return (String) SimUtils.invokeMethod(msimTM, "getDeviceId",
						new Class[] { int.class }, new Object[] { simIndex });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return null;
	}

	@Override
	public String getSimImsi(int simIndex) {
		Object msimTM = getSimTelephonyManager(simIndex);
		if (msimTM != null) {
			try {
				return (String) SimUtils.invokeMethod(msimTM,
						"getSubscriberId", new Class[] { int.class },
						new Object[] { simIndex });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return null;
	}

	@Override
	public int sendMultipartTextMessage(int simIndex, String destinationAddress,
			String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		Object smsManager = getSimSmsManager(simIndex);
		if (smsManager != null) {
			try {
				// Matches a six-argument method whose three lists are declared as List, so the
				// ArrayLists pass unchanged; the trailing int picks the slot.
				SimUtils.invokeMethod(smsManager, "sendMultipartTextMessage",
						new Class[] { String.class, String.class, List.class,
								List.class, List.class, int.class },
						new Object[] { destinationAddress, scAddress, parts,
								sentIntents, deliveryIntents, simIndex });
				// 0 means the reflective call returned without throwing. 1 covers both a missing
				// manager and a failure.
				return 0;
			} catch (Exception e) {
				QRomLog.w(TAG, e.toString());
			}
		}
		return 1;
	}

	@Override
	public boolean directCall(int simIndex, String phoneNumber) {
		Uri uri = Uri.fromParts("tel", phoneNumber, null);
		Intent intent = new Intent(Intent.ACTION_CALL, uri);

		// The slot goes in the "simId" int extra here, while SamsungSim2 uses "simSlot".
		intent.putExtra("simId", simIndex);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
			return true;
		} catch (Throwable e) {
			QRomLog.w(TAG, e.toString());
		}
		return false;
	}
}
