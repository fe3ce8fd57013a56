/*
 * Drives a dual-SIM device through the "phone_msim" binder and the MSimSmsManager and
 * MSimTelephonyManager classes, which are found by name at runtime. Each handle is created on
 * first use and kept in a field shared by both slots, and subid is forwarded as the trailing int
 * argument of every reflective call. Each query catches failures, logs them and returns a neutral
 * default (false, unknown network, idle or null). Sending SMS reports 0 or 1, and calling goes
 * through an Intent that carries the slot as an extra.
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

public class HuaWeiSimW extends BaseSim {
	private final static String TAG = "HuaWeiSimW";
	private ITelephonyMSim mSimITelephony = null;
	private Object mSimSmsManager = null;
	private Object mSimTelephonyManager = null;

	public HuaWeiSimW(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// Call-log records are keyed by "subscription" here and messages by "sub_id". Slot values
		// are "0" for the first SIM and "1" for the second in both.
		mCallLogExtraField = "subscription";
		mMsmExtraField = "sub_id";

		mMsmNetwork1 = "0";
		mCallNetwork1 = "0";
		
		mMsmNetwork2 = "1";
		mCallNetwork2 = "1";
	}

	@Override
	public ITelephonyMSim getSimITelephony(int subid) {
		// Only a non-null result is kept. If the binder lookup or conversion throws, the field
		// stays null and a later call tries again.
		if (mSimITelephony == null) {
			try {
				mSimITelephony = ITelephonyMSim.Stub
						.asInterface(SimUtils.getBinderByServiceName("phone_msim"));
			} catch (Throwable e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return mSimITelephony;
	}

	@Override
	public Object getSimSmsManager(int subid) {
		// A single manager instance serves both slots; subid is ignored here and supplied later to
		// the methods invoked on it.
		if (mSimSmsManager == null) {
			try {
				mSimSmsManager = SimUtils.invokeStaticMethod(
						"android.telephony.MSimSmsManager",
						"getDefault", null, null);
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return mSimSmsManager;
	}

	@Override
	public Object getSimTelephonyManager(int subid) {
		if (mSimTelephonyManager == null) {
			try {
				mSimTelephonyManager = SimUtils.invokeStaticMethod(
						"android.telephony.MSimTelephonyManager",
						"getDefault", null, null);
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return mSimTelephonyManager;
	}

	public boolean isSimStateReady(int subid) {
		Object telephonymanager = getSimTelephonyManager(subid);
		if (telephonymanager != null) {
			try {
				// A null return makes the Integer-to-int comparison throw. The catch logs it, and
				// the method falls through to false.
				Integer simstate = (Integer) SimUtils.invokeMethod(telephonymanager,
						"getSimState", new Class[] { int.class }, new Object[] { subid });
				return (simstate == TelephonyManager.SIM_STATE_READY);
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return false;
	}

	public Uri getSimContactUri(int subid) {
		// Any subid of 0 or less selects the first SIM's adn table, and every positive id, such as
		// 1, selects adn_sub2.
		if (0 >= subid) {
			return Uri.parse("content://iccmsim/adn");
		} else {
			return Uri.parse("content://iccmsim/adn_sub2");
		}
	}

	public int getSimNetworkType(int subid) {
		Object telephonymanager = getSimTelephonyManager(subid);
		if (telephonymanager != null) {
			try {
				// A null result fails on unboxing, and the catch then falls through to
				// NETWORK_TYPE_UNKNOWN.
				return (Integer) SimUtils.invokeMethod(telephonymanager,
						"getNetworkType", new Class[] { int.class },
						new Object[] { subid });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}

	@Override
	public int getSimCallState(int subid) {
		Object telephonymanager = getSimTelephonyManager(subid);
		if (telephonymanager != null) {
			try {
				return (Integer) SimUtils.invokeMethod(telephonymanager,
						"getCallState", new Class[] { int.class },
						new Object[] { subid });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}

		// A failed or unavailable lookup is reported as idle, the same value as no active call.
		return TelephonyManager.CALL_STATE_IDLE;
	}

	@Override
	public String getSimImei(int subid) {
		Object telephonymanager = getSimTelephonyManager(subid);
		if (telephonymanager != null) {
			try {
				return (String) SimUtils.invokeMethod(telephonymanager,
						"getDeviceId", new Class[] { int.class },
						new Object[] { subid });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return null;
	}

	@Override
	public String getSimImsi(int subid) {
		Object telephonymanager = getSimTelephonyManager(subid);
		if (telephonymanager != null) {
			try {
				return (String) SimUtils.invokeMethod(telephonymanager,
						"getSubscriberId", new Class[] { int.class },
						new Object[] { subid });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return null;
	}

    @Override
    public String getSimPhoneNumber(int subid) {
        Object telephonymanager = getSimTelephonyManager(subid);
        if (telephonymanager != null) {
            try {
                return (String)SimUtils.invokeMethod(telephonymanager,
                        "getLine1Number", new Class[]{int.class}, new Object[]{subid});
            } catch (Exception e) {
            	QRomLog.e(TAG, e.toString());
            }
        }
        return null;
    }
	
	@Override
	public int sendMultipartTextMessage(int subid, String destAddr, String smsCentera, ArrayList<String> texts,
			ArrayList<PendingIntent> sendintent, ArrayList<PendingIntent> deliveryIntent) {
		Object smsManager = getSimSmsManager(subid);
		if (smsManager != null) {
			try {
				// The five standard multipart arguments come first, followed by the subscription
				// as an int, matching the declared parameter types.
				SimUtils.invokeMethod(smsManager, "sendMultipartTextMessage",
						new Class[] { String.class, String.class, List.class,
						List.class, List.class,	int.class },
						new Object[] { destAddr, smsCentera, texts, sendintent, deliveryIntent, subid });
			} catch (Exception e) {
				QRomLog.w(TAG, e.toString());
				// Both failure paths return 1, and 0 is returned only after the reflective send
				// returned without throwing.
				return 1;
			}
		} else {
			return 1;
		}

		return 0;
	}

    @Override
    public boolean directCall(int subid, String phoneNo) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri
                .fromParts("tel", phoneNo, null));
        intent.putExtra("subscription", subid);
        // The flag is needed because mContext may be a non-Activity context, where starting an
        // activity without a new task throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
            return true;
        } catch (Throwable e) {
        	// Any Throwable, such as a denied call permission or no matching activity, is logged
        	// and turned into false.
        	QRomLog.w(TAG, e.toString());
            return false;
        }
    }
}
