/*
 * Dual-SIM adapter that reaches each card through its own per-slot objects: binder interfaces from
 * the services "phone0" and "phone1", plus SmsManager and TelephonyManager instances from a static
 * getDefault(int) called with 0 or 1. Each getter builds a two-slot array on first use and caches
 * it in a field. The query methods read through getSimTelephonyManager and return a fixed default
 * when the slot has no manager. SMS goes through the slot's SmsManager, and calls start a CALL
 * intent that names the slot in its extras.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

public class LenovoSim extends BaseSim {

	private static final String TAG = "LenovoSim";

	/**
	 * Two-slot caches, index 0 for card one and 1 for card two; null means the array has not been
	 * built yet.
	 */
	private ITelephony[] mSimITelephony = null;
	private SmsManager[] mSimSmsManager = null;
	private TelephonyManager[] mSimTelephonyManager = null;

	public LenovoSim(Context context) {
		super(context);
	}

	/**
	 * Fills the inherited fields with this device's keys: "phoneid" for call-log rows, "phone_id"
	 * for messages, and "0"/"1" as the values that mark card one and card two.
	 */
	protected void init() {
		mCallLogExtraField = "phoneid";
		mMsmExtraField = "phone_id";
		mCallNetwork1 = "0";
		mCallNetwork2 = "1";
		mMsmNetwork1 = "0";
		mMsmNetwork2 = "1";
	}

	/**
	 * 返回指定卡()ITelephony
	 * 
	 * @param simId
	 *            0卡一，1卡二。
	 */
	public ITelephony getSimITelephony(int simId) {
		// The array exists before either lookup runs, so if the second lookup throws, slot 0 keeps
		// its binder and slot 1 stays null, and the array is never rebuilt after that.
		if (mSimITelephony == null) {
			try {
				mSimITelephony = new ITelephony[2];
				mSimITelephony[0] = ITelephony.Stub
						.asInterface(SimUtils.getBinderByServiceName("phone0"));
				mSimITelephony[1] = ITelephony.Stub
						.asInterface(SimUtils.getBinderByServiceName("phone1"));
			} catch (Throwable t) {
				QRomLog.e(TAG, t.toString());
			}
		}
		// simId must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
		return mSimITelephony != null ? mSimITelephony[simId] : null;
	}

	/**
	 * 返回指定卡的SmsManager
	 * 
	 * @param simId
	 *            0卡一，1卡二。
	 */
	public SmsManager getSimSmsManager(int simId) {
		if (mSimSmsManager == null) {
			// Allocated outside the try, so the field is non-null even if both getDefault calls
			// fail; later calls then return the null slots without trying again.
			mSimSmsManager = new SmsManager[2];
			try {
				mSimSmsManager[0] = (SmsManager) SimUtils.invokeStaticMethod(
						"android.telephony.SmsManager", "getDefault",
						new Class[] { int.class }, new Object[] { 0 });
				mSimSmsManager[1] = (SmsManager) SimUtils.invokeStaticMethod(
						"android.telephony.SmsManager", "getDefault",
						new Class[] { int.class }, new Object[] { 1 });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		// A null slot here makes every query method below fall back to its default.
		return mSimSmsManager[simId];
	}

	/**
	 * 返回指定卡的TelephonyManager
	 * 
	 * @param simId
	 *            0卡一，1卡二。
	 */
	public TelephonyManager getSimTelephonyManager(int simId) {
		if (mSimTelephonyManager == null) {
			mSimTelephonyManager = new TelephonyManager[2];
			try {
				mSimTelephonyManager[0] = (TelephonyManager) SimUtils
						.invokeStaticMethod(
								"android.telephony.TelephonyManager",
								"getDefault", new Class[] { int.class },
								new Object[] { 0 });
				mSimTelephonyManager[1] = (TelephonyManager) SimUtils
						.invokeStaticMethod(
								"android.telephony.TelephonyManager",
								"getDefault", new Class[] { int.class },
								new Object[] { 1 });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return mSimTelephonyManager[simId];
	}

	/**
	 * SIM卡就绪状态
	 * 
	 * @param simId
	 *            0卡一，1卡二。
	 */
	public boolean isSimStateReady(int simId) {
		TelephonyManager tm = getSimTelephonyManager(simId);
		if (tm != null) {
			return (tm.getSimState() == TelephonyManager.SIM_STATE_READY);
		}
		return false;
	}

	/**
	 * 返回指定卡的ADN联系人URI
	 * 
	 * @param simId
	 *            0卡一，1卡二。
	 */
	public Uri getSimContactUri(int simId) {
		// Any simId of 0 or below maps to card one's provider and anything above to card two's: -1
		// gives icc, 2 gives icc2, and nothing is range-checked.
		if (simId <= 0) {
			return Uri.parse("content://icc/adn");
		} else {
			return Uri.parse("content://icc2/adn");
		}
	}

	/**
	 * 返回指定卡的NetworkType
	 * 
	 * @param simId
	 *            0卡一，1卡二。
	 */
	public int getSimNetworkType(int simId) {
		TelephonyManager tm = getSimTelephonyManager(simId);
		if (tm != null) {
			return tm.getNetworkType();
		}
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}

	/**
	 * 返回指定卡的getCallState
	 * 
	 * @param simId
	 *            0卡一，1卡二。
	 */
	public int getSimCallState(int simId) {
		TelephonyManager tm = getSimTelephonyManager(simId);
		if (tm != null) {
			return tm.getCallState();
		}
		return TelephonyManager.CALL_STATE_IDLE;
	}

	/**
	 * 返回指定卡的手机号IMEI
	 * 
	 * @param simId
	 *            0卡一，1卡二。
	 */
	public String getSimImei(int simId) {
		TelephonyManager tm = getSimTelephonyManager(simId);
		if (tm != null) {
			return tm.getDeviceId();
		}
		return null;
	}

	/**
	 * 返回指定卡的IMSI
	 * 
	 * @param simId
	 *            0卡一，1卡二。
	 */
	public String getSimImsi(int simId) {
		TelephonyManager tm = getSimTelephonyManager(simId);
		if (tm != null) {
			return tm.getSubscriberId();
		}
		return null;
	}

	/**
	 * 返回指定卡的手机号码
	 * 
	 * @param simId
	 *            0卡一，1卡二。
	 */
	public String getSimPhoneNumber(int simId) {
		TelephonyManager tm = getSimTelephonyManager(simId);
		if (tm != null) {
			return tm.getLine1Number();
		}
		return null;
	}

	/**
	 * 用指定卡发送文本短信
	 * 
	 * @param simId
	 *            0卡一，1卡二。
	 */
	public int sendMultipartTextMessage(int simId, String destinationAddress,
			String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		// 0 once the send call returns without throwing; 1 when the slot has no SmsManager or the
		// send throws.
		int ret = 1;
		SmsManager simSmsManager = getSimSmsManager(simId);
		if (simSmsManager != null) {
			try {
				simSmsManager.sendMultipartTextMessage(destinationAddress,
						scAddress, parts, sentIntents, deliveryIntents);
				ret = 0;
			} catch (Exception e) {
				QRomLog.w(TAG, e.toString());
				ret = 1;
			}
		}
		return ret;
	}

	public boolean directCall(int queryid, String number) {
		Intent intent = new Intent("android.intent.action.CALL", Uri.fromParts(
				"tel", number, null));
		// The slot id goes under "phone_id", and the Bluetooth extra is the string "true", not a
		// boolean.
		intent.putExtra("phone_id", queryid);
		intent.putExtra("Bluetooth", "true");
		intent.putExtra("com.android.phone.extra.SIM_SELECTED", true);
		// Required when starting an activity from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
			return true;
		} catch (Throwable t) {
			QRomLog.w(TAG, t.toString());
		}
		return false;
	}
}
