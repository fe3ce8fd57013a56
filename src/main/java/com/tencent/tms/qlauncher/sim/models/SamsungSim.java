/*
 * Adapts a two-slot phone where each slot has its own TelephonyManager, obtained through the
 * static getDefault and getSecondary methods, and its own ISms binder (isms and isms2). Queries
 * call the plain TelephonyManager methods on the slot's instance. Service objects are built on
 * first use and cached in two-element arrays indexed directly by simIndex, so callers must pass 0
 * or 1. detect decides some devices by model string before falling back to the base detection, and
 * single-part SMS sends try sendText before sendMultipartText.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.DetectorUtils;
import com.tencent.tms.qlauncher.sim.ISimInterface;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

public class SamsungSim extends BaseSim {
	private static final String TAG = "SamsungSim";

	private ITelephony[] mSimITelephony = null;

	private ISms[] mSimSmsManager = null;

	private TelephonyManager[] mSimTelephonyManager = null;

	public SamsungSim(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// calllog table
		mCallLogExtraField = "simnum";// calls.simnum 1 -> SIM1

		// sms table
		mMsmExtraField = "phonetype";// sms.phonetype 0 -> SIM1

		mCallNetwork1 = "1";
		mCallNetwork2 = "2";

		mMsmNetwork1 = "0";
		mMsmNetwork2 = "1";

		// The presence of the phonetype column in the SMS provider decides the column name; when
		// DetectorUtils does not report a match, "band" is used with the same "0"/"1" values.
		if (DetectorUtils.hasField(mContext, SimUtils.Sms.CONTENT_URI,
				"phonetype")!=DetectorUtils.RESULT_MATCH) {
			mMsmExtraField = "band";
		}
	}

	@Override
	public ISimInterface detect(boolean deeply, boolean checkData)
			throws Exception {
		// The model string is lower-cased so the substring tests ignore case: i779 or w999 returns
		// this with no further checks, i889 returns null, and any other model goes to the base
		// detection.
		String model = SimUtils.getModel().toLowerCase();
		if (model.indexOf("i779") > -1 || model.indexOf("w999") > -1) {
			return this;
		} else if (model.indexOf("i889") > -1) {
			return null;
		}

		return super.detect(deeply, checkData);
	}

	public ITelephony getSimITelephony(int simIndex) {
		if (mSimITelephony == null) {
			try {
				mSimITelephony = new ITelephony[2];

				mSimITelephony[0] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
				mSimITelephony[1] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone2"));
			} catch (Throwable e) {
				QRomLog.e(TAG, e.toString());
			}
		}

		if (mSimITelephony != null) {
			// Indexed directly, so simIndex must be 0 or 1.
			return mSimITelephony[simIndex];
		}

		return null;
	}

	public ISms getSimSmsManager(int simIndex) {
		if (mSimSmsManager == null) {
			try {
				mSimSmsManager = new ISms[2];

				mSimSmsManager[0] = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms"));
				mSimSmsManager[1] = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms2"));
			} catch (Throwable e) {
				QRomLog.e(TAG, e.toString());
			}
		}

		if (mSimSmsManager != null) {
			return mSimSmsManager[simIndex];
		}

		return null;
	}

	public TelephonyManager getSimTelephonyManager(int simIndex) {
		if (mSimTelephonyManager == null) {
			// The array is allocated before the lookups, so the indexed return never sees a null
			// array; if getDefault throws, both entries stay null and every query gets its
			// default.
			mSimTelephonyManager = new TelephonyManager[2];
			try {
				mSimTelephonyManager[0] = (TelephonyManager) SimUtils.invokeStaticMethod(
						"android.telephony.TelephonyManager", "getDefault", null, null);
				mSimTelephonyManager[1] = (TelephonyManager) SimUtils.invokeStaticMethod(
						"android.telephony.TelephonyManager", "getSecondary", null, null);
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}

		// An index other than 0 or 1 throws here, and that exception reaches the caller.
		return mSimTelephonyManager[simIndex];
	}

	public boolean isSimStateReady(int simIndex) {
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null) {
			return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
		}

		return false;
	}

	/**
	 * Index 0 or below gets the icc URI and any other index gets the icc2 URI.
	 */
	public Uri getSimContactUri(int simIndex) {
		if (simIndex <= 0) {
			return Uri.parse("content://icc/adn");
		}
		return Uri.parse("content://icc2/adn");
	}

	@Override
	public int getSimNetworkType(int simIndex) {
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null) {
			return tm.getNetworkType();
		}
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}
	
	@Override
	public int getSimCallState(int simIndex) {
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null) {
			return tm.getCallState();
		}
		return TelephonyManager.CALL_STATE_IDLE;
	}


	@Override
	public String getSimImei(int simIndex) {
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null) {
			return tm.getDeviceId();
		}
		return null;
	}

	@Override
	public String getSimImsi(int simIndex) {
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null) {
			return tm.getSubscriberId();
		}
		return null;
	}

	@Override
	public String getSimPhoneNumber(int simIndex) {
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null) {
			return tm.getLine1Number();
		}
		return null;
	}

	@Override
	public int sendMultipartTextMessage(int simIndex, String destinationAddress, String scAddress,
			ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		// 0 = sent, 1 = failed
		int simState = 1;
		// Without a binder the method returns 1 with nothing sent.
		ISms sms = getSimSmsManager(simIndex);
		if (sms != null) {
			try {
				// More than one part goes straight to sendMultipartText; a single part uses
				// sendText with the first sent and delivery intents, if any. An empty list fails
				// on get(0) inside the inner try and so falls back to sendMultipartText.
				if (parts.size() > 1) {
					sms.sendMultipartText(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
				} else {
					PendingIntent sentIntent = null;
					PendingIntent deliveryIntent = null;
					if (sentIntents != null && sentIntents.size() > 0) {
						sentIntent = sentIntents.get(0);
					}
					if (deliveryIntents != null && deliveryIntents.size() > 0) {
						deliveryIntent = deliveryIntents.get(0);
					}

					try {
						// 避免短信无法发出，需要先try一下
						sms.sendText(destinationAddress, scAddress, parts.get(0), sentIntent, deliveryIntent);
					} catch (Throwable e) {
						QRomLog.w(TAG, e.toString());
						// If this fallback also throws, the outer catch reports 1.
						sms.sendMultipartText(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
					}
				}

				// Reached only when a send call returned without throwing.
				simState = 0;
			} catch (Exception e) {
				QRomLog.w(TAG, e.toString());
				simState = 1;
			}
		}

		return simState;
	}

	@Override
	public boolean directCall(int simIndex, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.fromParts("tel", phoneNumber, null));
		try {
			// Slot 0 sends simnum 1 from mCallNetwork1, and any other index sends 2; a parse
			// failure is caught and the method returns false.
			intent.putExtra("simnum", Integer.parseInt((simIndex == 0 ? mCallNetwork1: mCallNetwork2)));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			mContext.startActivity(intent);
			return true;
		} catch (Throwable e) {
			QRomLog.w(TAG, e.toString());
		}
		return false;
	}
}
