/*
 * Gives BaseSim's dual-SIM operations for LaSim devices through the multi-SIM platform classes.
 * The "phone_msim" binder and the MSimSmsManager and MSimTelephonyManager defaults are created on
 * demand and cached. Queries call int-indexed telephony methods by reflection and fall back to
 * defaults on error. Unlike the other models, init sets fixed zero-based sub_id values for both
 * call-log and SMS rows without probing any provider. SMS sending replaces a null service-center
 * address, and calls add a "Cdma_Supp" extra.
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

public class LaSim extends BaseSim {
	private static final String TAG = "LaSim";

	/**
	 * Each field is set by its getter on first success and reused for every SIM index. A failed
	 * lookup leaves it null, and the getter tries again on its next call.
	 */
	private ITelephonyMSim mSimITelephony = null;
	private Object mSimSmsManager = null;
	private Object mSimTelephonyManager = null;

	public LaSim(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// Both record types use the same column and values, "0" for the first SIM and "1" for the
		// second, so there is no simtype check.
		mMsmExtraField = "sub_id";
		mCallLogExtraField = "sub_id";
		mMsmNetwork1 = "0";
		mCallNetwork1 = "0";
		mMsmNetwork2 = "1";
		mCallNetwork2 = "1";
	}

	@Override
	public ITelephonyMSim getSimITelephony(int nSim) {
		// Catches Throwable, so errors from the binder lookup give null instead of escaping.
		try {
			if (mSimITelephony == null) {
				mSimITelephony = ITelephonyMSim.Stub
						.asInterface(SimUtils.getBinderByServiceName("phone_msim"));
			}
		} catch (Throwable e) {
			QRomLog.e(TAG, e.toString());
		}

		return mSimITelephony;
	}

	@Override
	public Object getSimSmsManager(int nSim) {
		try {
			if (mSimSmsManager == null) {
				// Resolved by class name with no arguments. If the class or method is missing, the
				// exception is logged, null is returned, and the next call retries.
				mSimSmsManager = SimUtils.invokeStaticMethod(
						"android.telephony.MSimSmsManager", "getDefault", null,
						null);
			}
		} catch (Exception e) {
			QRomLog.e(TAG, e.toString());
		}

		return mSimSmsManager;
	}

	@Override
	public Object getSimTelephonyManager(int nSim) {
		try {
			if (mSimTelephonyManager == null) {
				// Every query below depends on this manager and returns its fallback while the
				// manager is null.
				mSimTelephonyManager = SimUtils.invokeStaticMethod(
						"android.telephony.MSimTelephonyManager", "getDefault",
						null, null);
			}
		} catch (Exception e) {
			QRomLog.e(TAG, e.toString());
		}
		return mSimTelephonyManager;
	}

	@Override
	public boolean isSimStateReady(int nSim) {
		Object manager = getSimTelephonyManager(nSim);
		if (manager != null) {
			try {
				// A null or non-Integer result throws while being cast or unboxed. That exception
				// is caught, and the SIM is reported as not ready.
				return ((Integer) SimUtils.invokeMethod(manager, "getSimState",
						new Class[] { int.class },
						new Object[] { Integer.valueOf(nSim) }))
						.intValue() == TelephonyManager.SIM_STATE_READY;
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return false;
	}

	@Override
	public Uri getSimContactUri(int nSim) {
		// Non-positive indices select the first ADN table and positive ones the second. For
		// example, -2 gives adn and 2 gives adn_sub2.
		if (nSim <= 0) {
			return Uri.parse("content://iccmsim/adn");
		} else {
			return Uri.parse("content://iccmsim/adn_sub2");
		}
	}

	@Override
	public int getSimNetworkType(int nSim) {
		Object manager = getSimTelephonyManager(nSim);
		if (manager != null) {
			try {
				return ((Integer) SimUtils.invokeMethod(manager,
						"getNetworkType", new Class[] { int.class },
						new Object[] { nSim })).intValue();
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		// Used both when the manager is missing and when the reflective call fails.
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}

	@Override
	public int getSimCallState(int nSim) {
		Object manager = getSimTelephonyManager(nSim);
		if (manager != null) {
			try {
				return ((Integer) SimUtils.invokeMethod(manager,
						"getCallState", new Class[] { int.class },
						new Object[] { nSim })).intValue();
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		// Idle is returned on failure as well, so an unreadable state looks like an idle line.
		return TelephonyManager.CALL_STATE_IDLE;
	}

	@Override
	public String getSimImei(int nSim) {
		Object manager = getSimTelephonyManager(nSim);
		if (manager != null) {
			try {
				return (String) SimUtils.invokeMethod(manager, "getDeviceId",
						new Class[] { int.class }, new Object[] { nSim });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		// Null means no manager or a failed call.
		return null;
	}

	@Override
	public String getSimImsi(int nSim) {
		Object manager = getSimTelephonyManager(nSim);
		if (manager != null) {
			try {
				return (String) SimUtils.invokeMethod(manager,
						"getSubscriberId", new Class[] { int.class },
						new Object[] { nSim });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return null;
	}

	@Override
	public String getSimPhoneNumber(int nSim) {
		Object manager = getSimTelephonyManager(nSim);
		if (manager != null) {
			try {
				return (String) SimUtils.invokeMethod(manager,
						"getLine1Number", new Class[] { int.class },
						new Object[] { nSim });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return null;
	}

	@Override
	public int sendMultipartTextMessage(int nSim, String destinationAddress,
			String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		Object manager = getSimSmsManager(nSim);
		if (manager != null) {
			try {
                /* pass an empty service center address instead of null */
                scAddress = (scAddress == null ? "" : scAddress);
				// The SIM index goes last as an int. The method returns 0 once this returns
				// without throwing, which does not confirm sending, and 1 on a missing manager or
				// any exception.
				SimUtils.invokeMethod(
						manager,
						"sendMultipartTextMessage",
						new Class[] { String.class, String.class, List.class,
								List.class, List.class, int.class },
						new Object[] { destinationAddress, scAddress, parts,
								sentIntents, deliveryIntents, nSim });
			} catch (Exception e) {
				QRomLog.w(TAG, e.toString());
				return 1;
			}
		} else {
			return 1;
		}
		return 0;
	}

	@Override
	public boolean directCall(int nSim, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel",
				phoneNumber, null));
		// The SIM index goes under the lowercase "subscription" key.
		intent.putExtra("subscription", nSim);
		intent.putExtra("Bluetooth", "true");
		// Cdma_Supp is added as a boolean, while Bluetooth above is the String "true". The two
		// extras have different value types.
		intent.putExtra("Cdma_Supp", true);
		intent.setFlags(0x10000000);
		// True only means startActivity returned. Any Throwable is logged and gives false.
		try {
			mContext.startActivity(intent);
			return true;
		} catch (Throwable e) {
			QRomLog.w(TAG, e.toString());
		}
		return false;
	}
}
