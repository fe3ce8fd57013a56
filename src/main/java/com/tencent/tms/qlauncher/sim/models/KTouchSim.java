/*
 * Gives BaseSim's dual-SIM operations for KTouchSim devices by reaching the stock telephony
 * binder, SmsManager and TelephonyManager. Each manager is fetched lazily and cached. Each query
 * method takes the cached TelephonyManager, asks SimUtils.invokeMethod to call a method that takes
 * an int SIM index, and returns a fixed default if anything goes wrong. init fills the inherited
 * column names and per-SIM values that tell the SIMs apart in call-log and SMS rows, and it probes
 * the call log for a "simtype" column. Calls and multipart SMS pass the SIM index as an intent
 * extra or as a trailing argument.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.DetectorUtils;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class KTouchSim extends BaseSim {
	private static final String TAG = "KTouchSim";
	/**
	 * Filled on first use by the getters below. A failed lookup leaves the field null, so the next
	 * call tries again. The same instance is returned whatever nSim is asked for.
	 */
	private ITelephony mSimITelephony = null;
	private Object mSimTelephonyManager = null;
	private Object mSimSmsManager = null;

	public KTouchSim(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// These defaults expect the call log to mark SIMs in a simtype column with "1" and "2",
		// while SMS rows use sub_id with "0" and "1".
		mCallLogExtraField = "simtype";
		mMsmExtraField = "sub_id";
		mCallNetwork1 = "1";
		mCallNetwork2 = "2";
		mMsmNetwork1 = "0";
		mMsmNetwork2 = "1";
		// Any probe result other than RESULT_MATCH switches call rows to the SMS scheme: sub_id,
		// with "0" for the first SIM and "1" for the second.
		if (DetectorUtils.hasField(mContext,
				CallLog.Calls.CONTENT_URI, "simtype") != DetectorUtils.RESULT_MATCH) {
			mCallLogExtraField = "sub_id";
			mCallNetwork1 = "0";
			mCallNetwork2 = "1";
		}
	}

	@Override
	public ITelephony getSimITelephony(int nSim) {
		// Catches Throwable rather than Exception, so errors from the binder lookup are logged
		// too. The method then returns null.
		try {
			if (mSimITelephony == null) {
				mSimITelephony = ITelephony.Stub
						.asInterface(SimUtils.getBinderByServiceName("phone"));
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
				// Only the default SmsManager is kept. The SIM is chosen later through the
				// trailing int argument in sendMultipartTextMessage.
				mSimSmsManager = SmsManager.getDefault(); 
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
				mSimTelephonyManager = mContext
						.getSystemService(Context.TELEPHONY_SERVICE);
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
				// The result is compared with SIM_STATE_READY. If the call throws, or returns null
				// or a non-Integer, the unboxing or cast throws, the exception is caught, and the
				// SIM counts as not ready.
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
		// An index at or below zero maps to the first SIM's ADN table and any positive index maps
		// to the second. For example, -1 gives adn and 3 gives adn_sub2.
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
		// Reached when the manager is missing or the reflective call fails.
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
		// Idle is also returned when the state cannot be read, so a failure looks the same as a
		// quiet line.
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
		// Null covers both a missing manager and a failed reflective call.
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
				// The SIM index goes last as an int. The method returns 0 once this call returns
				// without throwing, which says nothing about delivery. It returns 1 when there is
				// no manager or the call throws.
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
		// The SIM index travels under the key "Subscription" with a capital S; the other two
		// classes use lowercase.
		intent.putExtra("Subscription", nSim);
		intent.putExtra("Bluetooth", "true");
		intent.setFlags(0x10000000);
		// True only means startActivity returned. Any Throwable, such as a missing handler or a
		// permission failure, is logged and gives false.
		try {
			mContext.startActivity(intent);
			return true;
		} catch (Throwable e) {
			QRomLog.w(TAG, e.toString());
		}
		return false;
	}
}
