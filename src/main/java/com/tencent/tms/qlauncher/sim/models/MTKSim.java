/*
 * Adapts a two-slot phone whose telephony manager has per-slot methods that take the slot as an
 * int argument; each is called by name through SimUtils reflection helpers, and simIndex is passed
 * through unchanged. A single telephony manager object, an ITelephony binder and a pair of ISms
 * binders are fetched on first use and cached in fields, so later calls reuse them. init fills the
 * call-log and SMS column names and the per-slot values to match in them, using getSimId, which
 * reads each card's serial through getSimIccId and looks up a database id via DetectorUtils. The
 * query methods log failures and return a neutral default instead of throwing.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.DetectorUtils;
import com.tencent.tms.qlauncher.sim.SimUtils;

import qrom.component.log.QRomLog;

public class MTKSim extends BaseSim {
	private static final String TAG = "MTKSim";
	
	
	/**
	 * Cached on the first getSimITelephony call; one binder serves both slots, so that method
	 * ignores its simIndex argument.
	 */
	private Object mSimITelephony = null;

	/**
	 * Two entries: index 0 holds the isms binder and index 1 holds isms2.
	 */
	private ISms[] mSimSmsManager = null;

	/**
	 * The single telephony system service; every slot query goes through it, with the slot passed
	 * as an argument.
	 */
	private Object mSimTelephonyManager = null;

	public MTKSim(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// calllog table
		mCallLogExtraField = "simid";

		// sms table
		mMsmExtraField = "sim_id";

		// sim ids come from the sim info database, falling back to the slot index
		int simId = getSimId(0);
		// The same string is used for call-log and SMS matching; for example, an id of 3 gives
		// "3", and -1 (no match from either lookup) falls back to "0".
		mCallNetwork1 = mMsmNetwork1 = simId < 0 ? "0" : String.valueOf(simId);

		simId = getSimId(1);
		// Slot 1 falls back to "1" when no database id is found.
		mCallNetwork2 = mMsmNetwork2 = simId < 0 ? "1" : String.valueOf(simId);
	}

	public Object getSimITelephony(int simIndex) {
		// If the lookup throws, the field stays null and the next call tries again.
		if (mSimITelephony == null) {
			try {
				mSimITelephony = ITelephony.Stub.asInterface(SimUtils
						.getBinderByServiceName("phone"));
			} catch (Throwable e) {
				QRomLog.e(TAG, e.toString());
			}
		}

		return mSimITelephony;
	}

	public ISms getSimSmsManager(int simIndex) {
		if (mSimSmsManager == null) {
			try {
				// The array is assigned before the lookups, so an exception on the second lookup
				// leaves a non-null array with null at index 1, and the null check above stops it
				// from being rebuilt. simIndex must be 0 or 1, or the indexed return below throws.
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

	public Object getSimTelephonyManager(int simIndex) {
		if (mSimTelephonyManager == null) {
			try {
				// On an exception the field stays null, so the next call retries and callers
				// meanwhile get null.
				mSimTelephonyManager = mContext
						.getSystemService(Context.TELEPHONY_SERVICE);
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return mSimTelephonyManager;
	}

	public boolean isSimStateReady(int simIndex) {
		Object sim = getSimTelephonyManager(simIndex);
		try {
			if (sim != null) {
				// A null result from getSimStateGemini fails when unboxed, and that exception is
				// caught below, giving false.
				return (Integer) SimUtils.invokeMethod(
						sim,
						"getSimStateGemini",
						new Class[] { int.class },
						new Object[] { simIndex }) == TelephonyManager.SIM_STATE_READY;
			}
		} catch (Exception e) {
			QRomLog.e(TAG, e.toString());
			return false;
		}
		return false;
	}

	public Uri getSimContactUri(int simIndex) {
		try {
			// The static getSimUri of the SimCardUtils class is used when it can be reached; if it
			// fails, index 0 or a negative index gets the adn1 URI and any other index gets adn2.
			return (Uri) SimUtils.invokeStaticMethod(
					"com.mediatek.providers.contacts.SimCardUtils",
					"getSimUri", new Class[] { int.class }, new Object[] { simIndex});
		} catch (Exception e) {
			QRomLog.e(TAG, e.toString());
			if (simIndex <= 0) {
				return Uri.parse("content://icc/adn1");
			}
			return Uri.parse("content://icc/adn2");
		}
	}

	@Override
	public int getSimNetworkType(int simIndex) {
		Object telephonyManager = getSimTelephonyManager(simIndex);
		if (telephonyManager != null) {
			try {
				// Returns NETWORK_TYPE_UNKNOWN when the manager is null or the reflective call
				// throws, including when a null result is unboxed.
				int type = (Integer) SimUtils.invokeMethod(telephonyManager,
						"getNetworkTypeGemini", new Class[] { int.class },
						new Object[] { simIndex });
				return type;
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}
	
	@Override
	public int getSimCallState(int simIndex) {
		Object telephonyManager = getSimTelephonyManager(simIndex);
		if (telephonyManager != null) {
			try {
				// Reads getCallStateGemini for the slot, and falls back to CALL_STATE_IDLE on any
				// failure.
				int callstate = (Integer) SimUtils.invokeMethod(telephonyManager,
						"getCallStateGemini", new Class[] { int.class },
						new Object[] { simIndex });
				return callstate;
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return TelephonyManager.CALL_STATE_IDLE;
	}

	@Override
	public String getSimImei(int simIndex) {
		Object telephonyManager = getSimTelephonyManager(simIndex);
		if (telephonyManager != null) {
			try {
				// Returns the slot's device id from getDeviceIdGemini, or null on failure.
				String imei = (String) SimUtils.invokeMethod(telephonyManager,
						"getDeviceIdGemini", new Class[] { int.class },
						new Object[] { simIndex });
				return imei;
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return null;
	}

	@Override
	public String getSimImsi(int simIndex) {
		Object telephonyManager = getSimTelephonyManager(simIndex);
		if (telephonyManager != null) {
			try {
				// Returns the slot's subscriber id from getSubscriberIdGemini, or null on failure.
				String imsi = (String) SimUtils.invokeMethod(telephonyManager,
						"getSubscriberIdGemini", new Class[] { int.class },
						new Object[] { simIndex });
				return imsi;
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return null;
	}

	@Override
	public String getSimPhoneNumber(int simIndex) {
		Object telephonyManager = getSimTelephonyManager(simIndex);
		if (telephonyManager != null) {
			try {
				// getLine1NumberGemini is called with the slot index, so each index asks its own
				// card.
				String phoneNumber = (String) SimUtils.invokeMethod(telephonyManager,
						"getLine1NumberGemini", new Class[] { int.class },
						new Object[] { simIndex });
				return phoneNumber;
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return null;
	}

	@Override
	public boolean directCall(int simIndex, String phoneNumber) {

		// Chooses a route by SDK level and returns true as soon as one send or start call does not
		// throw. Below 4.0 it first broadcasts a custom action; if that throws, control falls
		// through, and because such a version is also below 4.1 it tries the receiver broadcast
		// next.
		if (!SimUtils.isSDKVersionMoreOrEqual4_0()) {
			Intent intent = new Intent("out_going_call_to_phone_app");
			intent.putExtra("number", phoneNumber);
			intent.putExtra("simId", simIndex);
			intent.putExtra("com.android.phone.extra.slot", simIndex);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				mContext.sendBroadcast(intent);
				return true;
			} catch (Exception e) {
				QRomLog.d(TAG, e.toString());
			}
		}

		if (!SimUtils.isSDKVersionMoreOrEqual4_1()) {
			// Explicit broadcast to the phone app's OutgoingCallReceiver with a tel: URI, the slot
			// extras and a force-slot flag.
			Intent it = new Intent(
					"com.android.phone.OutgoingCallReceiver");
			it.putExtra("com.android.phone.extra.slot", simIndex);
			it.putExtra("simId", simIndex);
			it.putExtra("com.android.phone.force.slot", true);
			it.setClassName( "com.android.phone", "com.android.phone.OutgoingCallReceiver");
			it.setData(Uri.fromParts("tel", phoneNumber, null));
			try {
				mContext.sendBroadcast(it);
				return true;
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		} else {
			// On 4.1 and later, an ACTION_CALL activity is started; NEW_TASK is needed because
			// mContext is not assumed to be an Activity.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts( "tel", phoneNumber, null));
			intent.putExtra("simId", simIndex);
			intent.putExtra("com.android.phone.extra.slot", simIndex);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				mContext.startActivity(intent);
				return true;
			} catch (Throwable e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return false;
	}
	
	/**
	 * Reads the card serial through getSimSerialNumberGemini; a null result means the lookup
	 * failed, and getSimId then falls back to the slot index.
	 */
	private String getSimIccId(int simIndex) {
		Object telephonyManager = getSimTelephonyManager(simIndex);
		if (telephonyManager != null) {
			try {
				return (String) SimUtils.invokeMethod(telephonyManager,
						"getSimSerialNumberGemini", new Class[] { int.class },
						new Object[] { simIndex });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return null;
	}
	
	/**
	 * Example: if the serial for slot 1 has no database row, the iccid lookup gives a negative
	 * value and the slot-index lookup is tried. A result that is still negative is returned as is,
	 * and init then replaces it.
	 */
	private int getSimId(int simIndex) {
		int simId = -1;
		String iccId = getSimIccId(simIndex);
		if (iccId != null) {
			simId = DetectorUtils.get_idInDBBySimIccId(mContext, iccId);
		}
		if (simId < 0) {
			simId = DetectorUtils.get_idInDBBySimIndex(mContext, simIndex);
		}
		return simId;
	}
}
