/*
 * Adapts a dual-card phone to the BaseSim contract by keeping two-element arrays of telephony, SMS
 * and telephony-manager handles, one per card slot. Each array is filled on first request and then
 * indexed directly by networkId (0 or 1). The state, network type, call state, IMEI, IMSI and
 * number queries all go through getSimTelephonyManager. They then call a method named like the
 * standard one, with an extra int slot argument, through SimUtils.invokeMethod. Any failure is
 * logged and mapped to a neutral default. Contacts and outgoing calls instead pick the card by
 * whether the id is at most zero.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

import qrom.component.log.QRomLog;

public class CoolPadSimW extends BaseSim {
	private static final String TAG = "CoolPadSimW";
	
	/**
	 * Slot 0 holds the binder from the "phone" service and slot 1 the binder from "phone2"; the
	 * field stays null until the first getSimITelephony call.
	 */
	private ITelephony[] mSimITelephony = null;
	private ISms[] mSimSmsManager = null;
	/**
	 * Held as plain Object because slot 1 comes from the non-standard "phone2" system service, and
	 * every query reaches both slots by reflection rather than through TelephonyManager methods.
	 */
	private Object[] mSimTelephonyManager = null;
	
	/**
	 * 注意构造函数不要做其他操作，保证快速返回
	 * @param context
	 *            应用的context
	 */
	public CoolPadSimW(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// Both the call and message values use "1" for the first card and "2" for the second; only
		// the extra field names differ.
		mCallLogExtraField = "sim_id";
        mMsmExtraField = "slot";
        mMsmNetwork1 = "1";
        mCallNetwork1 = "1";
        mMsmNetwork2 = "2";
        mCallNetwork2 = "2";
	}
	
	@Override
	public ITelephony getSimITelephony(int networkId) {
        if (mSimITelephony == null) {
            try {
                // The array is assigned before the lookups, so if a lookup throws, the array stays
                // non-null with that slot null and is not rebuilt on later calls; callers then get
                // null for that slot.
                mSimITelephony = new ITelephony[2];
                mSimITelephony[0] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
                mSimITelephony[1] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone2"));
            } catch (Throwable e) {
                QRomLog.e(TAG, e.toString());
            }
        }
        if(mSimITelephony != null)
        	return mSimITelephony[networkId];
    	return null;
    }
	
	@Override
    public ISms getSimSmsManager(int networkId) {
        if (mSimSmsManager == null) {
            try {
            	mSimSmsManager = new ISms[2];
                mSimSmsManager[0] = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms"));
                mSimSmsManager[1] = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms2"));
            } catch (Throwable e) {
                QRomLog.e(TAG, e.toString());
            }
        }
        if(mSimSmsManager != null)
        	return mSimSmsManager[networkId];
        return null;
    }
	
	@Override
    public Object getSimTelephonyManager(int networkId) {
        if (mSimTelephonyManager == null) {
            // Here too the array exists before the lookups, so a slot that fails to resolve stays
            // null and the query methods fall back to their defaults for it.
            mSimTelephonyManager = new Object[2];
            try {
            	mSimTelephonyManager[0] = mContext.getSystemService(Context.TELEPHONY_SERVICE);
            	mSimTelephonyManager[1] = mContext.getSystemService("phone2");
            } catch (Exception e) {
                QRomLog.e(TAG, e.toString());
            }
        }
        return mSimTelephonyManager[networkId];
    }
	
	 @Override
    public boolean isSimStateReady(int networkId) {
        Object telephonyManager = getSimTelephonyManager(networkId);
        if (telephonyManager != null) {
            try {
                // Unboxing happens inside the try, so a null or non-Integer result is caught and
                // reported as not ready, the same as a missing method.
                return (((Integer) SimUtils.invokeMethod(telephonyManager, "getSimState", new Class<?>[] {int.class}, new Object[] {networkId})) == TelephonyManager.SIM_STATE_READY);
            } catch (Exception e) {
            	QRomLog.e(TAG, e.toString());
                return false;
            }
        } else {
            return false;
        }
    }
	 
	@Override
	public Uri getSimContactUri(int simId) {
		// Zero and any negative id select the first card's "icc" provider; every positive id
		// selects "icc2".
		if (simId <= 0) {
			return Uri.parse("content://icc/adn");
		} else {
			return Uri.parse("content://icc2/adn");
		}
	}
	
	@Override
	public int getSimNetworkType(int networkId) {
		Object telephonyManager = getSimTelephonyManager(networkId);
		if (telephonyManager != null) {
			try {
				return (Integer) SimUtils.invokeMethod(
						telephonyManager,
						"getNetworkType", new Class<?>[] { int.class },
						new Object[] { networkId });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		// Reached when the manager is null or the reflective call fails.
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}
	
	@Override
	public int getSimCallState(int networkId) {
		Object telephonyManager = getSimTelephonyManager(networkId);
		if (telephonyManager != null) {
			try {
				return (Integer) SimUtils.invokeMethod(
						telephonyManager, "getCallState",
						new Class<?>[] { int.class }, new Object[] { networkId });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return TelephonyManager.CALL_STATE_IDLE;
	}
	
	@Override
	public String getSimImei(int networkId) {
		Object telephonyManager = getSimTelephonyManager(networkId);
		if (telephonyManager != null) {
			try {
				return (String) SimUtils.invokeMethod(telephonyManager,
						"getDeviceId", new Class<?>[] { int.class },
						new Object[] { networkId });

			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return null;
	}
	
	@Override
	public String getSimImsi(int networkId) {
		Object telephonyManager = getSimTelephonyManager(networkId);
		if (telephonyManager != null) {
			try {
				return (String) SimUtils.invokeMethod(telephonyManager,
						"getSubscriberId", new Class<?>[] { int.class },
						new Object[] { networkId });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return null;
	}
	
	@Override
	public String getSimPhoneNumber(int networkId) {
		Object telephonyManager = getSimTelephonyManager(networkId);
		if (telephonyManager != null) {
			try {
				return (String) SimUtils.invokeMethod(telephonyManager,
						"getLine1Number", new Class<?>[] { int.class },
						new Object[] { networkId });
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		return null;
	}

	@Override
	public boolean directCall(int simId, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel",
				phoneNumber, null));

		// Example: simId 0 sends slot2=false, and simId 1 or higher sends slot2=true; the number
		// is passed unchanged as the tel URI body.
		if(simId <= 0) {
			intent.putExtra("android.phone.extra.slot2", false);
		} else {
			intent.putExtra("android.phone.extra.slot2", true);
		}
		// Lets the activity start even when mContext is not an Activity.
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
