/*
 * Dual-SIM model whose telephony calls take a 0-based slot. Each per-slot query calls the
 * int-taking variant of a standard TelephonyManager method by name and passes the index unchanged.
 * The telephony binder, the default SmsManager and the system TelephonyManager are each fetched
 * once, cached, and shared by both slots. Dialing adds slot extras and writes a system setting
 * before starting the call.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class CoolPadSimV extends BaseSim {

	private static final String TAG = "CoolPadSimV";
	
	/**
	 * Lazily filled caches shared by both slots. A failed lookup leaves null and is retried next
	 * time.
	 */
	private ITelephony mSimITelephony = null;
    private Object mSimSmsManager = null;
    private Object mSimTelephonyManager = null;

    protected void init() {
		// Slot values match the index, "0" for slot 0 and "1" for slot 1, in both tables. No
		// provider probe runs, so init() does not use mContext.
		mMsmExtraField = "sub_id";
		mCallLogExtraField = "sub_id";
		mMsmNetwork1 = "0";
		mCallNetwork1 = "0";
		mMsmNetwork2 = "1";
		mCallNetwork2 = "1";
    }

    public CoolPadSimV(Context context) {
        super(context);
    }

    @Override
    public ITelephony getSimITelephony(int index) {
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
    public Object getSimSmsManager(int index) {
        if (mSimSmsManager == null) {
            try {
                // The SMS handle is the platform default SmsManager for both slots. The slot
                // reaches the send call as an extra argument.
                mSimSmsManager = SmsManager.getDefault();
            } catch (Exception e) {
                QRomLog.e(TAG, e.toString());
            }
        }
        return mSimSmsManager;
    }

    @Override
    public Object getSimTelephonyManager(int index) {
        if (mSimTelephonyManager == null) {
            try {
                mSimTelephonyManager = mContext.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
                QRomLog.e(TAG, e.toString());
            }
        }
        return mSimTelephonyManager;
    }

    @Override
    public boolean isSimStateReady(int index) {

        Object telephonyManager = getSimTelephonyManager(index);
        if (telephonyManager != null) {
        	try{
        		// The index is passed as-is, so index 1 queries getSimState(1). A null or
        		// non-Integer result lands in the catch and reports not ready.
        		int state = (Integer)SimUtils.invokeMethod(
        				telephonyManager, 
        				"getSimState", new Class[] { int.class }, 
        				new Object[] { Integer.valueOf(index) }
            	);
        		return state == android.telephony.TelephonyManager.SIM_STATE_READY;
        	}
        	catch(Exception e) {
        	    QRomLog.e(TAG, e.toString());
        	}
        }
        return false;
    }

    @Override
    public Uri getSimContactUri(int index) {
        if (index <= 0) {
            // Slot 0 and below use the default ICC contacts URI, and any other index uses a
            // separate URI.
            return android.net.Uri.parse("content://icc/adn");
        }
        return android.net.Uri.parse("content://icc/adn_sub2");
    }

    @Override
    public int getSimNetworkType(int index)
    {
        Object telephonyManager = getSimTelephonyManager(index);
    	if (telephonyManager != null) {
    		try{
				// Any failure, including a device with no getNetworkType(int), reports
				// NETWORK_TYPE_UNKNOWN.
				return (Integer) SimUtils.invokeMethod(
						telephonyManager, 
						"getNetworkType", new Class[] { int.class }, 
						new Object[] { Integer.valueOf(index) }
				);
    		}
    		catch(Exception e) {
    		    QRomLog.e(TAG, e.toString());
    		}
    	}
      	return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    @Override
    public int getSimCallState(int index)
    {
        Object telephonyManager = getSimTelephonyManager(index);
    	if (telephonyManager != null) {
    		try{
				// Failure reports CALL_STATE_IDLE, the same value as a slot with no call.
				return (Integer) SimUtils.invokeMethod(
						telephonyManager,
						"getCallState", new Class[] { int.class }, 
						new Object[] { Integer.valueOf(index) }
				);
    		}
    		catch(Exception e) {
    		    QRomLog.e(TAG, e.toString());
    		}
    	}
	  	return TelephonyManager.CALL_STATE_IDLE;
    }

    @Override
    public String getSimImei(int index)
    {
        Object telephonyManager = getSimTelephonyManager(index);
    	if (telephonyManager != null) {
    		try{
				// IMEI, IMSI and line number use the same 0-based pattern and return null when the
				// call fails.
				return (String) SimUtils.invokeMethod(
						telephonyManager, 
						"getDeviceId", new Class[] { int.class }, 
						new Object[] { Integer.valueOf(index) }
				);
    		}
    		catch(Exception e) {
    		    QRomLog.e(TAG, e.toString());
    		}
    	}
    	return null;
    }

    @Override
    public String getSimImsi(int index)
    {
        Object telephonyManager = getSimTelephonyManager(index);
    	if (telephonyManager != null) {
    		try{
				return (String) SimUtils.invokeMethod(
						telephonyManager, 
						"getSubscriberId", new Class[] { int.class }, 
						new Object[] { Integer.valueOf(index) }
				);
    		}
    		catch(Exception e) {
    		    QRomLog.e(TAG, e.toString());
    		}
    	}
    	return null;
    }
    
    @Override
    public String getSimPhoneNumber(int index)
    {
        Object telephonyManager = getSimTelephonyManager(index);
    	if (telephonyManager != null) {
    		try{
				return (String) SimUtils.invokeMethod(
						telephonyManager, 
						"getLine1Number", new Class[] { int.class }, 
						new Object[] { Integer.valueOf(index) }
				);
    		}
    		catch(Exception e) {
    		    QRomLog.e(TAG, e.toString());
    		}
    	}
    	return null;
    }

	@Override
	public int sendMultipartTextMessage(int slot, String destinationAddress,
			String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntentList,
			ArrayList<PendingIntent> deliveryIntentList) {

		// 1 = failure, 0 = success
		int ret = 1;
		Object smsManager = getSimSmsManager(slot);
		// The slot is passed 0-based as the last argument of a six-parameter
		// sendMultipartTextMessage looked up by name. The parts and intent lists are passed
		// without checks, and any exception returns 1.
		if (smsManager != null) {
			try {
				SimUtils.invokeMethod(
						smsManager,
						"sendMultipartTextMessage",
						new Class[] { String.class, String.class, List.class,
								List.class, List.class, int.class },
						new Object[] { destinationAddress, scAddress, parts,
								sentIntentList, deliveryIntentList, slot});
				ret = 0;
			} catch (Exception e) {
				QRomLog.w(TAG, e.toString());
			}
		}
		return ret;
	}
	
    @Override
    public boolean directCall(int index, String phonenumber)
    {
        boolean result = false;

        Intent call = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phonenumber, null));

        // The "Subscription" extra carries the slot index unchanged, 0 for the first card.
        call.putExtra("Subscription", index);
        call.putExtra("Bluetooth", "true");

        // FLAG_ACTIVITY_NEW_TASK lets the call start from a non-Activity context.
        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Enable the device's callback priority setting before dialing
        try {
            // If the settings write fails, for instance without permission to change system
            // settings, the error is logged at debug level and dialing still goes ahead.
            Settings.System.putInt(mContext.getContentResolver(), "callback_priority_enabled", 1);
        } catch (Exception e) {
        	QRomLog.d(TAG, e.toString());
        }
        
        try {
            // Any Throwable from startActivity leaves the result false.
            mContext.startActivity(call);
            result = true;
        } catch (Throwable e) {
            QRomLog.w(TAG, e.toString());
        }
        return result;
    }
}
