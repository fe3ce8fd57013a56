/*
 * Dual-SIM adapter for multi-SIM telephony classes reached only by name. One "phone_msim" binder
 * and one shared MSimSmsManager and MSimTelephonyManager each serve both cards. The card is picked
 * by passing simId as a trailing int to each reflective call. The getters create their object on
 * first success and cache it. The query methods fall back to a default when the manager is null or
 * the call throws. SMS first replaces a null service-center address with an empty string, and
 * calls start a CALL intent that carries the subscription id.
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

public class MSimSim extends BaseSim {

	private static final String TAG = "MSimSim";

	private ITelephonyMSim mSimITelephony = null;
	private Object mSimSmsManager = null;
	private Object mSimTelephonyManager = null;

	public MSimSim(Context context) {
		super(context);
	}

	/**
	 * Uses "subscription" as the call-log key and "sub_id" as the message key, with "0"/"1"
	 * marking card one and card two in both.
	 */
	protected void init() {
		mCallLogExtraField = "subscription";
		mMsmExtraField = "sub_id";
		mMsmNetwork1 = "0";
		mCallNetwork1 = "0";
		mMsmNetwork2 = "1";
		mCallNetwork2 = "1";
	}

	/**
	 * 返回指定卡()MSimITelephony
	 * 
	 * @param simId
	 *            0卡一，1卡二。
	 */
	public ITelephonyMSim getSimITelephony(int simId) {
		// The argument is ignored, since the single binder covers both cards; a failed lookup
		// leaves the field null and is retried on the next call.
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
				// No-argument getDefault; the field stays null after a failure, so later calls try
				// again.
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
		// One manager serves every card, so simId plays no part in the lookup.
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
	 * @param id
	 *            0卡一，1卡二。
	 */
	public boolean isSimStateReady(int id) {
		Object tm = getSimTelephonyManager(id);
		if (tm != null) {
			// Starting value used when the reflective call throws, so a failure reads as not
			// ready.
			int ret = TelephonyManager.SIM_STATE_ABSENT;
			try {
				// The card is chosen by the int argument; a null or non-Integer result throws and
				// is caught below.
				ret = ((Integer) SimUtils.invokeMethod(tm, "getSimState",
						new Class[] { int.class }, new Object[] { id }))
						.intValue();
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
			return (ret == TelephonyManager.SIM_STATE_READY);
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
		// 0 or below gives adn_sub1 and anything above gives adn_sub2; e.g. -3 maps to card one
		// and 4 to card two.
		if (simId <= 0) {
			return Uri.parse("content://iccmsim/adn_sub1");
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
		// Stays 0 when there is no manager or the call fails; 0 equals NETWORK_TYPE_UNKNOWN in the
		// framework constants.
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
		// Returns null when there is no manager, when the call throws, or when the result is not a
		// String.
		Object tm = getSimTelephonyManager(simId);
		if (tm != null) {
			try {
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
		int ret = 1;
		// Result code: 0 once the send returns without throwing; 1 when there is no SMS manager or
		// any step throws.
		Object simSmsManager = getSimSmsManager(simId);
		if (simSmsManager != null) {
			try {
				// The reflective call receives an empty string where a null service-center address
				// was given.
				if (scAddress == null) {
					scAddress = "";
				}
				// Looked up with List parameter types while ArrayLists are passed; simId is the
				// last argument and selects the card.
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
		// The card is named only through "subscription"; the new-task flag lets a Context that is
		// not an Activity start the call.
		intent.putExtra("subscription", queryid);
		intent.putExtra("Bluetooth", "true");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
			return true;
		} catch (Throwable t) {
			// Any failure to start the call, including no matching activity, is logged and returns
			// false.
			QRomLog.w(TAG, t.toString());
		}
		return false;
	}
}
