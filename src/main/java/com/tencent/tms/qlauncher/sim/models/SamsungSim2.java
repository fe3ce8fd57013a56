/*
 * Adapts a two-slot device to the BaseSim API. It keeps one telephony stub, one SMS stub and one
 * TelephonyManager per slot, found by fixed service names or by reflection. The three arrays are
 * filled on first use and then reused. Each per-slot query reads the slot's TelephonyManager and
 * gives a neutral value (false, null, unknown network, idle call) when it is null.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

/**
 * Samsung 双卡
 *
 */
public class SamsungSim2 extends BaseSim {
	/**
	 * Index 0 is the first slot and index 1 the second. The array stays null until the first
	 * lookup.
	 */
	private ITelephony[] mSimITelephony;
	private ISms[] mSimSmsManager;
	private TelephonyManager[] mSimTelephonyManager;

	private final static String TAG = "SamsungSim2";

	public SamsungSim2(Context context) {
		super(context);
		mSimITelephony = null;
		mSimSmsManager = null;
		mSimTelephonyManager = null;
	}

	@Override
	protected void init() {
		// Calls use the sim_id field and messages use sim_slot; both use "0" for the first slot
		// and "1" for the second.
		mCallLogExtraField = "sim_id";
		mMsmExtraField = "sim_slot";

		mCallNetwork1 = "0";
		mCallNetwork2 = "1";
		mMsmNetwork1 = "0";
		mMsmNetwork2 = "1";

	}

	@Override
	public ITelephony getSimITelephony(int simIndex) {
		if (mSimITelephony == null) {
			try {
				// The array is created before the lookups, so if the second lookup throws, slot 1
				// stays null. Later calls return that null without trying again.
				mSimITelephony = new ITelephony[2];
				mSimITelephony[0] = ITelephony.Stub.asInterface(SimUtils
						.getBinderByServiceName(Context.TELEPHONY_SERVICE));
				mSimITelephony[1] = ITelephony.Stub.asInterface(SimUtils
						.getBinderByServiceName("phone2"));
			} catch (Throwable e) {
				QRomLog.e(TAG, e.toString());
			}

		}
		if (mSimITelephony != null) {
			// simIndex must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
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
			// The array is allocated outside the try, so the return below never sees a null array.
			// A failed reflective lookup only leaves that slot null, which callers treat as
			// absent.
			mSimTelephonyManager = new TelephonyManager[2];

			try {
				mSimTelephonyManager[0] = (TelephonyManager) SimUtils
						.invokeStaticMethod(
								"android.telephony.MultiSimTelephonyManager",
								"getDefault", new Class[] { int.class },
								new Object[] { 0 });
				mSimTelephonyManager[1] = (TelephonyManager) SimUtils
						.invokeStaticMethod(
								"android.telephony.MultiSimTelephonyManager",
								"getDefault", new Class[] { int.class },
								new Object[] { 1 });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}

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
		// Any index of 0 or below picks the first SIM's store and any other index picks the
		// second: -1 gives icc/adn, while 1 or 5 give icc2/adn.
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
	public int sendMultipartTextMessage(int simIndex, String destinationAddress,
			String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		ISms iSms = getSimSmsManager(simIndex);
		if (iSms != null) {
			try {
				iSms.sendMultipartText(destinationAddress, scAddress, parts,
						sentIntents, deliveryIntents);
				// 0 means the stub accepted the request without throwing. 1 covers both a missing
				// stub and a failed call.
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
		// The slot index goes in the "simSlot" int extra. FLAG_ACTIVITY_NEW_TASK lets the call
		// start from a context that is not an Activity.
		intent.putExtra("simSlot", simIndex);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			// A missing permission or a missing handler is logged and reported as false.
			mContext.startActivity(intent);
			return true;
		} catch (Throwable e) {
			QRomLog.w(TAG, e.toString());
		}
		return false;
	}
}
