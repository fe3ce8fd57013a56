/*
 * Adapts a dual-SIM phone to the BaseSim contract by reaching multi-SIM telephony services through
 * reflection and a binder lookup. Every per-SIM query passes the SIM index as an int argument.
 * Three lazily built handles are cached in fields and shared by all methods, whichever SIM is
 * asked for. The telephony-manager handle backs the state, network, call-state and identity
 * queries, the SMS handle backs sending, and calling goes through an Intent instead. Failures are
 * logged and turned into fixed fallback values rather than thrown, so callers must read null,
 * false, 1 or the default constants as "unavailable".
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

// android.telephony.MSimSmsManager
// android.telephony.MSimTelephonyManager
public class ZTESimV2 extends BaseSim {
	
	private static final String TAG = "ZTESimV2";
	
	/**
	 * Set only after a lookup yields a value; a failed lookup leaves it null, so the next call
	 * tries again.
	 */
	private ITelephonyMSim mSimITelephony = null;
	private Object mSimSmsManager = null;
	private Object mSimTelephonyManager = null;
	
	
	public ZTESimV2(Context context) {
		super(context);
	}
	
	
	@Override
	protected void init() {
		// Column names and values that tag call-log and message rows per SIM; call-log values
		// start at "1" while message values start at "0".
		mCallLogExtraField = "mode_id";
		mMsmExtraField = "sub_id";
		mCallNetwork1 = "1";
		mCallNetwork2 = "2";
		mMsmNetwork1 = "0";
		mMsmNetwork2 = "1";
	}
	
	
	@Override
	public ITelephonyMSim getSimITelephony(int sim) {
		// The sim argument is ignored here: one handle, built on first use, serves both SIMs.
		if (mSimITelephony == null) {
			try {
				mSimITelephony = ITelephonyMSim.Stub.asInterface(SimUtils.getBinderByServiceName("phone_msim"));
			} catch (Throwable e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return mSimITelephony;
	}
	
	
	@Override
	public Object getSimSmsManager(int sim) {
		// The static getDefault is reached by class name through reflection, and the result is
		// kept only as Object.
		if (mSimSmsManager == null) {
			try {
				mSimSmsManager = SimUtils.invokeStaticMethod("android.telephony.MSimSmsManager", "getDefault", null, null);
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return mSimSmsManager;
	}


	@Override
	public Object getSimTelephonyManager(int sim) {
		if (mSimTelephonyManager == null) {
			try {
				mSimTelephonyManager = SimUtils.invokeStaticMethod("android.telephony.MSimTelephonyManager", "getDefault", null, null);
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
				// A null or non-Integer reply makes the cast or unboxing throw, and the catch
				// turns that into false, as with any state other than READY.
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
		// Any index of zero or below selects the first phonebook and anything above selects the
		// second, e.g. -1 gives adn and 2 gives adn_sub2.
		if (sim <= 0) {
			return Uri.parse("content://iccmsim/adn");
		} else {
			return Uri.parse("content://iccmsim/adn_sub2");
		}
	}


	@Override
	public int getSimNetworkType(int sim) {
		Object telephonyManager = getSimTelephonyManager(sim);
		if (telephonyManager != null) {
			try {
				// Unboxing a null reply throws inside the try, so that case also falls back to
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
		// The fallback is IDLE, so a failed query cannot be told apart from a SIM with no call.
		return TelephonyManager.CALL_STATE_IDLE;
	}


	@Override
	public String getSimImei(int sim) {
		Object telephonyManager = getSimTelephonyManager(sim);
		if (telephonyManager != null) {
			try {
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
				// The six Class entries must line up in order with the six arguments, with the SIM
				// index last as int.class.
				SimUtils.invokeMethod(smsManager, "sendMultipartTextMessage", 
					new Class[]{String.class, String.class, List.class, List.class, List.class, int.class},
					new Object[]{destinationAddress, scAddress, parts, sentIntents, deliveryIntents, sim});
				// 0 only means the invocation returned without throwing; sending and delivery
				// results arrive later through the PendingIntent lists.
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
		// The SIM index travels in the "subscription" extra, and FLAG_ACTIVITY_NEW_TASK is
		// required because mContext need not be an Activity.
		callIntent.putExtra("subscription", sim);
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
