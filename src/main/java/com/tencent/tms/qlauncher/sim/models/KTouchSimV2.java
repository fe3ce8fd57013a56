/*
 * Gives BaseSim's dual-SIM operations for KTouchSimV2 devices through the multi-SIM platform
 * classes. The telephony binder comes from the "phone_msim" service, and the SMS and telephony
 * managers come from the static getDefault of MSimSmsManager and MSimTelephonyManager, looked up
 * by class name. All three are cached after the first successful lookup. Queries call int-indexed
 * methods on the telephony manager by reflection and fall back to fixed defaults on failure. init
 * probes the call log for a "simtype" column to pick how call rows identify each SIM, and it keeps
 * SMS rows on sub_id.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephonyMSim;
import com.tencent.tms.qlauncher.sim.DetectorUtils;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class KTouchSimV2 extends BaseSim {
	private static final String TAG = "KTouchSimV2";

	/**
	 * Cached lazily. Each getter returns the same object for every nSim and leaves the field null
	 * after a failure, so the next call retries.
	 */
	private ITelephonyMSim mSimITelephony = null;
	private Object mSimSmsManager = null;
	private Object mSimTelephonyManager = null;

	public KTouchSimV2(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// Call rows start as simtype "1"/"2" and SMS rows as sub_id "0"/"1". Only the call-log
		// pair can change below.
		mCallLogExtraField = "simtype";
		mMsmExtraField = "sub_id";
		mCallNetwork1 = "1";
		mCallNetwork2 = "2";
		mMsmNetwork1 = "0";
		mMsmNetwork2 = "1";
		// When the call-log provider does not report a simtype column, call rows use sub_id with
		// "0"/"1", matching SMS rows.
		if (DetectorUtils.hasField(mContext,
				CallLog.Calls.CONTENT_URI, "simtype") != DetectorUtils.RESULT_MATCH) {
			mCallLogExtraField = "sub_id";
			mCallNetwork1 = "0";
			mCallNetwork2 = "1";
		}
	}

	@Override
	public ITelephonyMSim getSimITelephony(int nSim) {
		// Catches Throwable, so errors from the "phone_msim" binder lookup are logged and the
		// method returns null instead of throwing.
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
				// Resolved by class name with no arguments. Where MSimSmsManager is absent, the
				// exception is logged, null is returned, and a later call tries again.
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
				// Resolved the same way as the SMS manager. Every query method below depends on
				// this object and returns its default while it is null.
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
				// A null or non-Integer result throws on cast or unboxing. The exception is
				// caught, so the method reports not ready rather than failing.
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
		// Indices at or below zero map to the first SIM's ADN table and all positive indices map
		// to the second. For example, 0 gives adn and 1 gives adn_sub2.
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
		// The unknown network type stands for both a missing manager and a failed call.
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
		// Idle is returned on any failure, so callers cannot tell an unreadable state from a real
		// idle line.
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
		// Null means no manager, a failed call, or a null result from the method itself.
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
				// Calls the MSim manager's six-argument form with the SIM index last. The method
				// returns 0 when this returns without throwing and 1 when the manager is missing
				// or the call throws.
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
		// The SIM index is sent under the lowercase "subscription" key, while KTouchSim uses
		// "Subscription".
		intent.putExtra("subscription", nSim);
		intent.putExtra("Bluetooth", "true");
		intent.setFlags(0x10000000);
		// Success means startActivity did not throw. Any Throwable is logged and gives false.
		try {
			mContext.startActivity(intent);
			return true;
		} catch (Throwable e) {
			QRomLog.w(TAG, e.toString());
		}
		return false;
	}
}
