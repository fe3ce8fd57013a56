/*
 * Gives another dual-SIM phone the BaseSim contract. The telephony binder comes from the plain
 * "phone" service and SMS goes through the ISms binder from "isms". SIM-aware queries fetch the
 * hidden static TelephonyManager.getDefault and call its int-taking overloads reflectively. All
 * three handles are created on first use and cached in fields shared by both SIMs. Failures are
 * logged and mapped to fallback values, so null, false, 1 or the default constants mean the query
 * could not be answered.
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
import java.util.List;

import qrom.component.log.QRomLog;

public class ZTESimW2 extends BaseSim {
	
	private static final String TAG = "ZTESimW2";
	
	/**
	 * Stays null while lookup fails, so each later call retries until a handle is obtained.
	 */
	private ITelephony mSimITelephony = null;
	private Object mSimSmsManager = null;
	private Object mSimTelephonyManager = null;
	

	public ZTESimW2(Context context) {
		super(context);
	}
	
	
	@Override
	protected void init() {
		// Same tags as the multi-SIM variant: call-log values start at "1" and message values
		// start at "0".
		mCallLogExtraField = "mode_id";
		mMsmExtraField = "sub_id";
		mCallNetwork1 = "1";
		mCallNetwork2 = "2";
		mMsmNetwork1 = "0";
		mMsmNetwork2 = "1";
	}


	@Override
	public ITelephony getSimITelephony(int sim) {
		// Throwable is caught around the lookup, so even an error from the binder layer only
		// leaves the field null.
		if (mSimITelephony == null) {
			try {
				mSimITelephony = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
			} catch (Throwable e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return mSimITelephony;
	}


	@Override
	public Object getSimSmsManager(int sim) {
		if (mSimSmsManager == null) {
			try {
				// The ISms proxy is stored as Object, and sendMultipartTextMessage reaches it only
				// by reflection.
				mSimSmsManager = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms"));
			} catch (Throwable e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return mSimSmsManager;
	}


	@Override
	public Object getSimTelephonyManager(int sim) {
		if (mSimTelephonyManager == null) {
			try {
				// The plain TelephonyManager's static getDefault is used, and each query below
				// looks up an overload that takes the SIM index as int.
				mSimTelephonyManager = SimUtils.invokeStaticMethod("android.telephony.TelephonyManager", "getDefault", null, null);
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return mSimTelephonyManager;
	}


	@Override
	public boolean isSimStateReady(int sim) {
		Object telephonyManager = getSimTelephonyManager(sim);
		if (telephonyManager != null) {
			try {
				// A null reply or a failed lookup ends in the catch, so false covers both "not
				// ready" and "could not ask".
				int status = (Integer) SimUtils.invokeMethod(telephonyManager, "getSimState", new Class[]{int.class}, new Object[]{sim});
				if (status == TelephonyManager.SIM_STATE_READY) {
					return true;
				}
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return false;
	}


	@Override
	public Uri getSimContactUri(int sim) {
		// Zero or below maps to adn_sub1 and anything above to adn_sub2, e.g. 0 gives adn_sub1 and
		// 1 gives adn_sub2.
		if (sim <= 0) {
			return Uri.parse("content://icc/adn_sub1");
		} else {
			return Uri.parse("content://icc/adn_sub2");
		}
	}


	@Override
	public int getSimNetworkType(int sim) {
		Object telephonyManager = getSimTelephonyManager(sim);
		if (telephonyManager != null) {
			try {
				// A null reply makes the unboxing throw inside the try, which leads to
				// NETWORK_TYPE_UNKNOWN.
				return (Integer) SimUtils.invokeMethod(telephonyManager, "getNetworkType", new Class[]{int.class}, new Object[]{sim});
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}


	@Override
	public int getSimCallState(int sim) {
		Object telephonyManager = getSimTelephonyManager(sim);
		if (telephonyManager != null) {
			try {
				return (Integer) SimUtils.invokeMethod(telephonyManager, "getCallState", new Class[]{int.class}, new Object[]{sim});
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		// A failed query reports IDLE, the same as a SIM with no call.
		return TelephonyManager.CALL_STATE_IDLE;
	}


	@Override
	public String getSimImei(int sim) {
		Object telephonyManager = getSimTelephonyManager(sim);
		if (telephonyManager != null) {
			try {
				// Null is returned both when the handle is missing and when the reflective call
				// throws.
				return (String) SimUtils.invokeMethod(telephonyManager, "getDeviceId", new Class[]{int.class}, new Object[]{sim});
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return null;
	}


	@Override
	public String getSimImsi(int sim) {
		Object telephonyManager = getSimTelephonyManager(sim);
		if (telephonyManager != null) {
			try {
				return (String) SimUtils.invokeMethod(telephonyManager, "getSubscriberId", new Class[]{int.class}, new Object[]{sim});
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return null;
	}


	@Override
	public String getSimPhoneNumber(int sim) {
		Object telephonyManager = getSimTelephonyManager(sim);
		if (telephonyManager != null) {
			try {
				return (String) SimUtils.invokeMethod(telephonyManager, "getLine1Number", new Class[]{int.class}, new Object[]{sim});			
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return null;
	}


	@Override
	public int sendMultipartTextMessage(int sim, 
			                                String destinationAddress, 
			                                String scAddress,
			                                ArrayList<String> parts,
                                          ArrayList<PendingIntent> sentIntents,
                                          ArrayList<PendingIntent> deliveryIntents) {
		Object smsManager = getSimSmsManager(sim);
		if (smsManager != null) {
			try {
				// The method called on the binder is sendMultipartTextOnSubscription, with the SIM
				// index as the final int argument after the three lists.
				SimUtils.invokeMethod(smsManager, "sendMultipartTextOnSubscription", 
					new Class[]{String.class, String.class, List.class, List.class, List.class, int.class},
					new Object[]{destinationAddress, scAddress, parts, sentIntents, deliveryIntents, sim});
				// 0 signals only that the invocation did not throw; the outcome of each part comes
				// through the PendingIntents.
				return 0;
			} catch (Exception e) {
				QRomLog.w(TAG, e.toString());
			}
		}
		return 1;
	}


	@Override
	public boolean directCall(int sim, String phoneNumber) {
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneNumber, null));
		// The extra key here is "Subscription" with a capital S, and it carries the SIM index to
		// the activity that places the call.
		callIntent.putExtra("Subscription", sim);
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(callIntent);
			return true;
		} catch (Throwable e) {
			QRomLog.w(TAG, e.toString());
			return false;
		}
	}
	
}
