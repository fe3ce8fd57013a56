/*
 * Dual-SIM adapter for devices whose telephony classes are reached only by name. One binder from
 * "phone_msim" and one MSimSmsManager and MSimTelephonyManager object each serve both cards. Each
 * reflectively invoked method picks the card through simId, passed as an extra int argument. The
 * three getters create and cache their shared object on first success and ignore their simId. The
 * query methods return a default when the manager is null or the reflective call throws. SMS goes
 * through the shared SMS manager, and calls start a CALL intent.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephonyMSim;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class LenovoSim2 extends BaseSim {

	private static final String TAG = "LenovoSim2";

	private ITelephonyMSim mSimITelephony = null;
	private Object mSimSmsManager = null;
	private Object mSimTelephonyManager = null;

	public LenovoSim2(Context context) {
		super(context);
	}

	/**
	 * Sets the inherited keys: "sim_slot_type" for call-log rows, "sub_id" for messages, and
	 * "0"/"1" as the card values.
	 */
	protected void init() {
		mCallLogExtraField = "sim_slot_type";
		mMsmExtraField = "sub_id";
		mMsmNetwork1 = "0";
		mCallNetwork1 = "0";
		mMsmNetwork2 = "1";
		mCallNetwork2 = "1";
		// A model string containing "a660e" in any letter case, e.g. "Lenovo A660E" lowered to
		// "lenovo a660e", switches the call-log key to "sub_id" as well.
		if (SimUtils.getModel().toLowerCase().indexOf("a660e") > -1) {
			mCallLogExtraField = "sub_id";
		}
	}

	/**
	 * 返回指定卡()MSimITelephony
	 * 
	 * @param simId
	 *            0卡一，1卡二。
	 */
	public ITelephonyMSim getSimITelephony(int simId) {
		// simId is unused because one binder serves both cards; a failed lookup leaves the field
		// null, so the next call tries again.
		if (mSimITelephony == null) {
			try {
				mSimITelephony = ITelephonyMSim.Stub.asInterface(SimUtils
						.getBinderByServiceName("phone_msim"));
			} catch (Throwable t) {
				QRomLog.e(TAG, t.toString());
			}
		}
		return mSimITelephony;
	}

	/**
	 * 返回指定卡的SmsManager
	 * 
	 * @param simId
	 *            0卡一，1卡二。
	 */
	public Object getSimSmsManager(int simId) {
		if (mSimSmsManager == null) {
			try {
				// getDefault takes no arguments here and the result is kept as Object; on failure
				// the field stays null and is retried on the next call.
				mSimSmsManager = SimUtils.invokeStaticMethod(
						"android.telephony.MSimSmsManager", "getDefault",
						null, null);
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return mSimSmsManager;
	}

	/**
	 * 返回指定卡的MSimTelephonyManager
	 * 
	 * @param simId
	 *            0卡一，1卡二。
	 */
	public Object getSimTelephonyManager(int simId) {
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

	/**
	 * SIM卡就绪状态
	 * 
	 * @param simId
	 *            0卡一，1卡二。
	 */
	public boolean isSimStateReady(int simId) {
		Object tm = getSimTelephonyManager(simId);
		if (tm != null) {
			// Kept if the reflective call throws, so a failure reads as not ready.
			int simState = TelephonyManager.SIM_STATE_ABSENT;
			try {
				// The card is chosen by passing simId as getSimState's int argument; a null or
				// non-Integer result throws and is caught below.
				simState = ((Integer) SimUtils.invokeMethod(tm, "getSimState",
						new Class[] { int.class }, new Object[] { simId }))
						.intValue();
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
			return (simState == TelephonyManager.SIM_STATE_READY);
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
		// 0 or below gives the plain adn path; anything above gives adn_sub2, so 1 and 7 both map
		// to card two.
		if (simId <= 0) {
			return Uri.parse("content://iccmsim/adn");
		} else {
			return Uri.parse("content://iccmsim/adn_sub2");
		}
	}

	/**
	 * 返回指定卡的NetworkType
	 * 
	 * @param simId
	 *            0卡一，1卡二。
	 */
	public int getSimNetworkType(int simId) {
		Object tm = getSimTelephonyManager(simId);
		// Stays 0 when there is no manager or the call fails; in the framework constants 0 is
		// NETWORK_TYPE_UNKNOWN.
		int ret = 0;
		if (tm != null) {
			try {
				ret = ((Integer) SimUtils.invokeMethod(tm, "getNetworkType",
						new Class[] { int.class }, new Object[] { simId }))
						.intValue();
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return ret;
	}

	/**
	 * 返回指定卡的getCallState
	 * 
	 * @param simId
	 *            0卡一，1卡二。
	 */
	public int getSimCallState(int simId) {
		Object tm = getSimTelephonyManager(simId);
		// 0 on failure, which equals CALL_STATE_IDLE.
		int ret = 0;
		if (tm != null) {
			try {
				ret = ((Integer) SimUtils.invokeMethod(tm, "getCallState",
						new Class[] { int.class }, new Object[] { simId }))
						.intValue();
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return ret;
	}

	/**
	 * 返回指定卡的手机号IMEI
	 * 
	 * @param simId
	 *            0卡一，1卡二。
	 */
	public String getSimImei(int simId) {
		Object tm = getSimTelephonyManager(simId);
		if (tm != null) {
			try {
				// A result that is not a String throws ClassCastException, which the catch turns
				// into null like any other failure.
				return (String) SimUtils.invokeMethod(tm, "getDeviceId",
						new Class[] { int.class }, new Object[] { simId });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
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
		Object tm = getSimTelephonyManager(simId);
		if (tm != null) {
			try {
				return (String) SimUtils.invokeMethod(tm, "getSubscriberId",
						new Class[] { int.class }, new Object[] { simId });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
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
		Object tm = getSimTelephonyManager(simId);
		if (tm != null) {
			try {
				return (String) SimUtils.invokeMethod(tm, "getLine1Number",
						new Class[] { int.class }, new Object[] { simId });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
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
		// 0 once the reflective send returns without throwing; 1 when there is no SMS manager or
		// the call fails.
		int ret = 1;
		Object simSmsManager = getSimSmsManager(simId);
		if (simSmsManager != null) {
			try {
				// The method is looked up with List parameter types even though ArrayLists are
				// passed, and simId goes last to choose the sending card.
				SimUtils.invokeMethod(simSmsManager,
						"sendMultipartTextMessage",
						new Class[] { String.class, String.class, List.class,
								List.class, List.class, int.class },
						new Object[] { destinationAddress, scAddress, parts,
								sentIntents, deliveryIntents, simId });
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
		// The slot id goes under both "subscription" and "SPECIFIED_SUB"; a failed start is logged
		// and gives false.
		intent.putExtra("subscription", queryid);
		intent.putExtra("SPECIFIED_SUB", queryid);
		intent.putExtra("Bluetooth", "true");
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
