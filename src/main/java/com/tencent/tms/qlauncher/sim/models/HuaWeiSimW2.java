/*
 * Serves a dual-SIM device through the single-SIM "phone" and "isms" binders and the platform
 * TelephonyManager, passing the subscription as an extra int argument to methods invoked by name.
 * The three handles are resolved on first use and cached once non-null, shared by both slots.
 * Queries log any failure and return a neutral value. SMS is sent through the ISms proxy's
 * per-subscription send method, and calls are placed by Intent, with a dialer fallback on two
 * matched models.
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

public class HuaWeiSimW2 extends BaseSim {
	private final static String TAG = "HuaWeiSimW2";
	private ITelephony mSimITelephony = null;
	private Object mSimSmsManager = null;
	private Object mSimTelephonyManager = null;

	public HuaWeiSimW2(Context context) {
		super(context);
	}
	
	@Override
	protected void init() {
		// Call-log and message records both carry the slot under their own extra key, tagged "0"
		// for the first SIM and "1" for the second.
		mCallLogExtraField = "subscription";
		mMsmExtraField = "sub_id";

		mMsmNetwork1 = "0";
		mCallNetwork1 = "0";
		
		mMsmNetwork2 = "1";
		mCallNetwork2 = "1";
	}

	@Override
	public ITelephony getSimITelephony(int subid) {
		if (mSimITelephony == null) {
			try {
				// Unlike the multi-SIM variants, this binds the plain "phone" service. A failed
				// lookup leaves the field null and is retried on the next call.
				mSimITelephony = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
			} catch (Throwable e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return mSimITelephony;
	}

	@Override
	public Object getSimSmsManager(int subid) {
		if (mSimSmsManager == null) {
			try {
				// The SMS handle is the ISms binder proxy itself rather than a manager object, so
				// the send below invokes its method directly on the proxy.
				mSimSmsManager = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms"));
			} catch (Throwable e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return mSimSmsManager;
	}

	@Override
	public Object getSimTelephonyManager(int subid) {
		if (mSimTelephonyManager == null) {
			try {
				// This is the platform TelephonyManager, so the int-taking methods below are
				// looked up on it by name. Any exception from such a call is logged and the caller
				// returns its fallback.
				mSimTelephonyManager = mContext.getSystemService(Context.TELEPHONY_SERVICE);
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
				// A null return makes unboxing for the comparison throw inside the try, so the
				// method ends at false.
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
		// Zero or negative ids pick the first SIM's table under the "icc" authority, and any
		// positive id, such as 1, picks adn_sub2.
		if (0 >= subid) {
			return Uri.parse("content://icc/adn");
		} else {
			return Uri.parse("content://icc/adn_sub2");
		}
	}

	public int getSimNetworkType(int subid) {
		Object telephonymanager = getSimTelephonyManager(subid);
		if (telephonymanager != null) {
			try {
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

		// When the manager is missing or the call fails, the method reports idle, which cannot be
		// told apart from no active call.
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
				// sendMultipartTextOnSubscription receives the five multipart arguments followed
				// by the subscription, in the order given by the parameter types.
				SimUtils.invokeMethod(smsManager, "sendMultipartTextOnSubscription",
						new Class[] { String.class, String.class, List.class,
						List.class, List.class,	int.class },
						new Object[] { destAddr, smsCentera, texts, sendintent, deliveryIntent, subid });
			} catch (Exception e) {
				QRomLog.w(TAG, e.toString());
				// The result is 1 when there is no proxy or the invoke throws, and 0 only when the
				// invoke returned normally.
				return 1;
			}
		} else {
			return 1;
		}

		return 0;
	}

    @Override
    public boolean directCall(int subid, String phoneNo) {
        Intent intent;
        // Matching is a substring search on the lowercased model string, so any model name
        // containing either token takes the special branch.
        String model = SimUtils.getModel().toLowerCase();
        if (model.indexOf("u8661") > -1 || model.indexOf("y210-0010") > -1) {
            // on these models, with more than one SIM, open the contacts dialer instead of calling directly
            if (getAvailableSimCount() > 1) {
                // ACTION_DIAL only fills in the number without placing the call, and setClassName
                // routes it to the contacts app's dialer activity. With zero or one SIM, the inner
                // else calls directly.
                intent = new Intent(Intent.ACTION_DIAL, Uri
                        .fromParts("tel", phoneNo, null));
                intent.setClassName("com.android.contacts",
                        "com.android.contacts.DialtactsActivity");
            } else {
                intent = new Intent(Intent.ACTION_CALL, Uri
                        .fromParts("tel", phoneNo, null));
            }
        }else {
            intent = new Intent(Intent.ACTION_CALL, Uri
                    .fromParts("tel", phoneNo, null));
        }
        // These extras use a capitalized "Subscription" key plus "Bluetooth" set to the string
        // "true", unlike the lowercase key in the other variants. Both branches receive them.
        intent.putExtra("Subscription", subid);
        intent.putExtra("Bluetooth", "true");
        // NEW_TASK is needed because mContext may not be an Activity, and starting an activity
        // from such a context without the flag throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
            return true;
        } catch (Throwable e) {
            QRomLog.w(TAG, e.toString());
            return false;
        }
    }
}
