/*
 * Dual-SIM model whose vendor telephony methods take a 1-based slot number. Each per-slot query
 * passes index + 1 to a method looked up by name on a vendor telephony manager. The vendor
 * managers and the telephony binder are fetched once and cached. The inherited detect() uses these
 * overrides, so it fails when the vendor SMS manager cannot be obtained.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.DetectorUtils;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class CoolPadSim extends BaseSim {

	private static final String TAG = "CoolPadSim";
	
	/**
	 * Lazily filled caches shared by both slots. A failed lookup leaves null, and the lookup is
	 * retried on the next call.
	 */
	private ITelephony mSimITelephony = null;
    private Object mSimSmsManager = null;
    private Object mSimTelephonyManager = null;
	
    /**
     * Runs from the base constructor, where mContext is already set, so the provider probe below
     * can use it. Slots are labelled "1" and "2" in both tables.
     */
    protected void init() {
        mCallLogExtraField = "moduletype";
        mMsmExtraField = "itemInfoid";
        mMsmNetwork1 = "1";
        mCallNetwork1 = "1";
        mMsmNetwork2 = "2";
        mCallNetwork2 = "2";
        
        // 不同的双卡酷派手机，短信表的卡槽标示可能不同
        if(
                DetectorUtils.hasField(mContext, SimUtils.Sms.CONTENT_URI, "itemInfoid")
                != DetectorUtils.RESULT_MATCH
        ) {
            // When the SMS table has no matching "itemInfoid" column, the slot marker is read from
            // "network_type" instead. The slot values stay "1" and "2".
            mMsmExtraField = "network_type";
        }
    }

	public CoolPadSim(Context context) {
	    super(context);
    }

	/**
	 * Narrows the return type to ITelephony. The index is ignored, and the first successful lookup
	 * is reused.
	 */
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
				// The SMS manager comes from a static getDefault on a vendor class named by
				// string. If the class is absent, the exception is logged and null is returned.
				mSimSmsManager = SimUtils.invokeStaticMethod(
						"com.yulong.android.telephony.CPSmsManager",
						"getDefault", null, null);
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
				mSimTelephonyManager = SimUtils.invokeStaticMethod(
						"com.yulong.android.telephony.CPTelephonyManager",
						"getDefault", null, null);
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
				// Slot numbers are 1-based here: index 0 asks about card 1 and index 1 about card
				// 2. A null result unboxes into a NullPointerException, which the catch turns into
				// false.
				int state = (Integer) SimUtils.invokeMethod(
						telephonyManager,
						"getDualSimState", new Class[] { int.class },
						new Object[] { Integer.valueOf(index + 1) }
				);
				return state == TelephonyManager.SIM_STATE_READY;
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
			// Slot 0 and below use the default ICC contacts URI, and any other index uses the
			// second URI.
			return android.net.Uri.parse("content://icc/adn");
		}
		return android.net.Uri.parse("content://icc/adn/gsm/");
	}

	@Override
	public int getSimNetworkType(int index)
	{
		Object telephonyManager = getSimTelephonyManager(index);
      	if (telephonyManager != null) {
      		try{
				// Any failure, including a device without this method, reports
				// NETWORK_TYPE_UNKNOWN.
				return (Integer) SimUtils.invokeMethod(
						telephonyManager, 
						"getDualNetworkType", new Class[] { int.class }, 
						new Object[] {Integer.valueOf(index + 1) }
				);
      		}
      		catch(Exception e) {
      		    QRomLog.e(TAG, e.toString());
      		}
      	}
      	return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}

	@Override
	public int getSimCallState(int index) {
		Object telephonyManager = getSimTelephonyManager(index);
	  	if (telephonyManager != null) {
	  		try{
				return (Integer) SimUtils.invokeMethod(
						telephonyManager, 
						"getDualCallState", new Class[] { int.class }, 
						new Object[] {Integer.valueOf(index + 1) }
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
    			// IMEI, IMSI and line number follow the same index + 1 pattern and return null on
    			// any failure.
    			return (String) SimUtils.invokeMethod(
    		      		telephonyManager,
    		      		"getDualDeviceId", new Class[] { int.class },
    		      		new Object[] {Integer.valueOf(index + 1) }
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
    		      		"getDualSubscriberId", new Class[] { int.class }, 
    		      		new Object[] {Integer.valueOf(index + 1) }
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
    		      		"getDualLine1Number", new Class[] { int.class }, 
    		      		new Object[] {Integer.valueOf(index + 1) }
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
		// Unlike the base version, there are no argument checks and no single-part shortcut. All
		// parts go to the vendor multipart method with slot + 1, and any exception returns 1.
		if(smsManager != null) {
			try {
				SimUtils.invokeMethod(
						smsManager,
						"sendDualMultipartTextMessage",
						new Class[] { String.class, String.class, List.class,
								List.class, List.class, int.class },
						new Object[] { destinationAddress, scAddress, parts,
								sentIntentList, deliveryIntentList, slot + 1});
				ret = 0;
			} catch (Exception e) {
				QRomLog.w(TAG, e.toString());
			}
		}
		return ret;
	}
	
	@Override
	public boolean directCall(int slot, String phonenumber)
	{
		boolean result = false;

		Intent call = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phonenumber, null));
		// 处理多卡情况
		if (slot <= 0) {
			// The netmode extra picks the line: slot 0 and below get one value, and every other
			// slot gets the other.
			call.putExtra("netmode", "nettype2");
		} else {
			call.putExtra("netmode", "nettype1");
		}
		// The context need not be an Activity, and starting an activity from a non-Activity
		// context requires FLAG_ACTIVITY_NEW_TASK.
		call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		try {
			mContext.startActivity(call);
			result = true;
		} catch (Throwable e) {
			// Any Throwable gives false, for example a missing CALL_PHONE permission or no handler
			// for the intent.
			QRomLog.w(TAG, e.toString());
		}
		return result;
	}
}
