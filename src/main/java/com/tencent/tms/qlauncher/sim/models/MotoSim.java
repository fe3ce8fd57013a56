/*
 * Adapts a two-slot phone that treats slot 0 as the CDMA card and slot 1 as GSM, with the second
 * card's services registered under separate names such as phone2 and isms2. Readiness, IMEI and
 * IMSI queries first check the default TelephonyManager: if its SIM is ready and its phone type
 * matches the slot (CDMA for index 0 or below, GSM otherwise) they use it directly; otherwise,
 * only for index 1, they call the same-named method on the phone2 service by reflection.
 * getRealIndexBySimIndex maps a slot to a position in the cached service arrays, sending slot 1 to
 * position 0 when the default service is a ready GSM phone.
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

public class MotoSim extends BaseSim {
	private static final String TAG = "MotoSim";

	/**
	 * Intent extra key under which directCall passes the network name.
	 */
	private final String PHONE_EXTR = "phone";

	/**
	 * Binders for the phone and phone2 services, read directly by simIndex without the real-index
	 * mapping.
	 */
	private ITelephony[] mSimITelephony = null;

	private ISms[] mSimSmsManager = null;

	/**
	 * Holds the phone and phone2 system services, which are read through getRealIndexBySimIndex.
	 */
	private Object[] mSimTelephonyManager = null;

	public MotoSim(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// calllog table
		mCallLogExtraField = "network";// calls.network 1 -> SIM1

		// sms table
		mMsmExtraField = "mode";// sms.mode 2 -> SIM1

		mCallNetwork1 = "1";
		mCallNetwork2 = "2";

		// The SMS pair is reversed from the call-log pair, so slot 0 matches network "1" in calls
		// but mode "2" in SMS.
		mMsmNetwork1 = "2";
		mMsmNetwork2 = "1";
	}

	public ITelephony getSimITelephony(int simIndex) {
		if (mSimITelephony == null) {
			try {
				// The array exists before the lookups, so if one throws, its entry stays null and
				// the array is never rebuilt.
				mSimITelephony = new ITelephony[2];

				mSimITelephony[0] = ITelephony.Stub
						.asInterface(SimUtils.getBinderByServiceName("phone"));
				mSimITelephony[1] = ITelephony.Stub
						.asInterface(SimUtils.getBinderByServiceName("phone2"));
			} catch (Throwable e) {
				QRomLog.e(TAG, e.toString());
			}
		}

		if (mSimITelephony != null) {
			return mSimITelephony[simIndex];
		}

		return null;
	}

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
			// For example, simIndex 1 on a device whose default service is a ready GSM phone maps
			// to position 0, the isms binder.
			return mSimSmsManager[getRealIndexBySimIndex(simIndex)];
		}

		return null;
	}

	public Object getSimTelephonyManager(int simIndex) {
		if (mSimTelephonyManager == null) {
			// The Object[] runtime type lets a non-TelephonyManager result for "phone2" be stored
			// as is.
			mSimTelephonyManager = new Object[2];
			try {
				// If the phone lookup throws, both entries stay null for the rest of this object's
				// life.
				mSimTelephonyManager[0] = mContext
						.getSystemService("phone");
				mSimTelephonyManager[1] = mContext
						.getSystemService("phone2");
			} catch (Exception e) {
				 QRomLog.e(TAG, e.toString());
			}
		}

		if (mSimTelephonyManager != null) {
			return mSimTelephonyManager[getRealIndexBySimIndex(simIndex)];
		}

		return null;
	}

	public boolean isSimStateReady(int simIndex) {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Example: with a ready default CDMA phone, index 0 returns true; index 1 on the same
		// device does not match GSM and goes on to ask phone2.
		if((tm.getSimState() == TelephonyManager.SIM_STATE_READY)){
			int phoneType = TelephonyManager.PHONE_TYPE_GSM;
			if(simIndex <= 0){
				phoneType = TelephonyManager.PHONE_TYPE_CDMA;
			}
			if(tm.getPhoneType() == phoneType){
				return true;
			}
		}
		// Only index 1 consults phone2, so index 0 without a ready CDMA default returns false.
		if (simIndex == 1) {
			try {
				Object telephonyManager = mContext.getSystemService("phone2");
				if (telephonyManager != null) {
					// A null result fails when unboxed; that exception is caught and the method
					// returns false.
					return (Integer) SimUtils.invokeMethod(telephonyManager,
							"getSimState", null, null) == TelephonyManager.SIM_STATE_READY;
				}
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
				return false;
			}
		}

		return false;
	}

	public Uri getSimContactUri(int simIndex) {
		// Uses the mapped position, so slot 1 also gets the first adn URI when the default service
		// is a ready GSM phone.
		if (getRealIndexBySimIndex(simIndex) == 0) {
			return Uri.parse("content://icc/adn");
		} else {
			return Uri.parse("content://icc/adn2");
		}
	}

	@Override
	public int getSimNetworkType(int simIndex) {
		// Index 0 or below always reads the default manager with no readiness or type check; any
		// other index asks phone2, and returns NETWORK_TYPE_UNKNOWN if phone2 is null or the call
		// throws.
		if (simIndex <= 0) {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			return tm.getNetworkType();
		} else {
			try {
				Object telephonyManager = mContext.getSystemService("phone2");
				if (telephonyManager != null) {
					return (Integer) SimUtils.invokeMethod(telephonyManager,
							"getNetworkType", null, null);
				}
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}

	@Override
	public int getSimCallState(int simIndex) {
		// Same slot split as the network type; CALL_STATE_IDLE is the fallback for phone2
		// failures.
		if (simIndex <= 0) {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getCallState();
		} else {
			try {
				Object telephonyManager = mContext.getSystemService("phone2");
				if (telephonyManager != null) {
					return (Integer) SimUtils.invokeMethod(telephonyManager,
							"getCallState", null, null);
				}
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return TelephonyManager.CALL_STATE_IDLE;
	}


	@Override
	public String getSimImei(int simIndex) {
		// Uses the same ready-and-type test as isSimStateReady to decide whether the default
		// manager's device id belongs to this slot.
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		if((tm.getSimState() == TelephonyManager.SIM_STATE_READY)){
			int phoneType = TelephonyManager.PHONE_TYPE_GSM;
			if(simIndex <= 0){
				phoneType = TelephonyManager.PHONE_TYPE_CDMA;
			}
			if(tm.getPhoneType() == phoneType){
				return tm.getDeviceId();
			}
		}
		if (simIndex == 1) {
			try {
				Object telephonyManager = mContext.getSystemService("phone2");
				if (telephonyManager != null) {
					return (String) SimUtils.invokeMethod(telephonyManager,
							"getDeviceId", null, null);
				}
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return null;
	}

	@Override
	public String getSimImsi(int simIndex) {
		// Same selection as the IMEI lookup, returning the subscriber id or null.
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		if((tm.getSimState() == TelephonyManager.SIM_STATE_READY)){
			int phoneType = TelephonyManager.PHONE_TYPE_GSM;
			if(simIndex <= 0){
				phoneType = TelephonyManager.PHONE_TYPE_CDMA;
			}
			if(tm.getPhoneType() == phoneType){
				return tm.getSubscriberId();
			}
		}
		if (simIndex == 1) {
			try {
				Object telephonyManager = mContext.getSystemService("phone2");
				if (telephonyManager != null) {
					return (String) SimUtils.invokeMethod(telephonyManager,
							"getSubscriberId", null, null);
				}
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return null;
	}

	@Override
	public String getSimPhoneNumber(int simIndex) {
		// Goes through getSimTelephonyManager, so it follows the real-index mapping and calls the
		// no-argument getLine1Number on whichever object is stored.
		Object telephonyManager = getSimTelephonyManager(simIndex);
		if (telephonyManager != null) {
			try {
				String phoneNumber = (String) SimUtils.invokeMethod(telephonyManager,
						"getLine1Number", null, null);
				return phoneNumber;
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return null;
	}

	@Override
	public boolean directCall(int simIndex, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneNumber, null));
		// -1 means no slot was chosen, so no network extra is added; 0 sends "CDMA", 1 sends
		// "GSM", and other values send "UNKNOWN".
		if(simIndex!=-1){
			intent.putExtra(PHONE_EXTR, getNetWorkNameBySimIndex(simIndex));
		}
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
	 * Example: index 0 or a negative index gives 0; index 1 gives 0 when the default service is a
	 * ready GSM phone, because then that service holds the GSM card, and gives 1 otherwise.
	 */
	private int getRealIndexBySimIndex(int simIndex) {
		if (simIndex <= 0) {
			return 0;
		} else {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if ((tm.getSimState() == TelephonyManager.SIM_STATE_READY) && tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
				return 0;
			}

			return 1;
		}
	}
	
	public String getNetWorkNameBySimIndex(int simIndex) {
		if (simIndex == 0)
			return "CDMA";
		else if (simIndex == 1)
			return "GSM";
		else {
			return "UNKNOWN";
		}
	}
}
