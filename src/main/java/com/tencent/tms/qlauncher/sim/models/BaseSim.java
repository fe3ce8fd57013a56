/*
 * Base dual-SIM model. Subclasses set the detection fields in init() and override the per-slot
 * accessors. Most accessors here ignore the slot index and go to the single framework telephony
 * and SMS services, so both slots report the same values. detect() decides whether the model fits
 * the device: it needs telephony and SMS handles for slots 0 and 1 and, on request, checks the
 * slot column of the SMS and call-log providers.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.DetectorUtils;
import com.tencent.tms.qlauncher.sim.ISimInterface;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

public abstract class BaseSim implements ISimInterface {

	private static final String TAG = "BaseSim";
	
	/**
	 * Column values that mark slot 2 and slot 1, plus the names of those columns, for the call log
	 * and SMS tables. init() sets them, and only detectSms and detectCallLog read them. If any of
	 * a table's three values is null, that table's check passes.
	 */
	protected String mCallNetwork2;
	protected String mCallNetwork1;
	protected String mMsmNetwork2;
	protected String mMsmNetwork1;
    protected String mCallLogExtraField;
    protected String mMsmExtraField;
    protected Context mContext;
    
    
    /**
     * mContext is assigned before init() because init() may query providers through it. init()
     * runs before the subclass's own field initializers, so a subclass field that init() set would
     * be reset by its initializer.
     */
    public BaseSim(Context context) {

        mContext = context;
        
        init();
    }
    
    /**
     * 进行相关sim卡的检测
     */
    public ISimInterface detect(final boolean deeply, final boolean checkData) throws Exception {
        // Returns this only when slots 0 and 1 both yield telephony and SMS handles. With
        // checkData, the call log is checked only if the SMS check passes. A mismatch in either
        // gives null, and a RESULT_NO_DATA exception from either propagates to the caller.
        if(getSimITelephony(0) != null && getSimITelephony(1) != null
                && getSimSmsManager(0) != null && getSimSmsManager(1) != null){
            if (checkData && (!detectSms(deeply) || !detectCallLog(deeply))) {
                return null;
            }
            return this;
        }
        return null;
    }

    /**
     * The slot index is unused. Both slots get the interface over the "phone" service binder,
     * which is looked up again on every call. Any Throwable yields null.
     */
    public Object getSimITelephony(int simIndex) {
        try{
            return com.tencent.tms.internal.telephony.ITelephony.Stub.asInterface( SimUtils.getBinderByServiceName( "phone" ) );
        }
        catch (Throwable e){
            QRomLog.e(TAG, e.toString());
        }
        return null;
    }

    public Object getSimSmsManager(int simIndex) {
        try{
            return com.tencent.tms.internal.telephony.ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms"));
        }
        catch (Throwable e){
            QRomLog.e(TAG, e.toString());
        }
        
        return null;
    }

    public Object getSimTelephonyManager(int simIndex) {
        return mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public Uri getSimContactUri(int simIndex) {
        return SimUtils.Contact.CONTENT_URI;
    }

    /**
     * When the binder is missing or the remote call fails, the result is NETWORK_TYPE_UNKNOWN, the
     * same value as a genuinely unknown network.
     */
    public int getSimNetworkType(int simIndex) {
        try {
            final ITelephony iTelephony = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
            if (iTelephony != null) {
                return iTelephony.getNetworkType();
            }
        } catch (Throwable e) {
            QRomLog.e(TAG, e.toString());
        }
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    /**
     * Failure reports CALL_STATE_IDLE, the same value as a slot with no call.
     */
    public int getSimCallState(int simIndex) {
        try {
            final ITelephony iTelephony = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
            if (iTelephony != null) {
                return iTelephony.getCallState();
            }
        } catch (Throwable e) {
            QRomLog.e(TAG, e.toString());
        }
        return TelephonyManager.CALL_STATE_IDLE;
    }

    public boolean isSimStateReady(int simIndex) {
        return SimUtils.isSimStateReady(mContext);
    }
    
    public String getSimImei(int simIndex) {
        return SimUtils.getImei(mContext);
    }
    
    /**
     * Slot 0 and negative indexes use the public no-argument getSubscriberId. Higher slots try a
     * getSubscriberId(int) overload by name, and any Exception from that call gives null.
     */
    public String getSimImsi(int simIndex) {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if(simIndex<=0) {
            return telephonyManager.getSubscriberId();
        }
        
        try {
            return (String) SimUtils.invokeMethod(telephonyManager, "getSubscriberId", new Class[]{int.class}, new Object[]{simIndex});
        } catch (Exception e) {
            QRomLog.e(TAG, e.toString());
        }
        return null;
    }
    
    public String getSimPhoneNumber(int simIndex) {
        return SimUtils.getPhoneNumber(mContext);
    }
    
	@Override
	public int sendMultipartTextMessage(int slot, String destinationAddress,
			String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntentList,
			ArrayList<PendingIntent> deliveryIntentList) {

		// 1 = failure, 0 = success
		int ret = 1;
		// Without an ISms handle this returns 1 before the argument checks run. A bad address or
		// empty parts therefore throws IllegalArgumentException only when a handle exists.
		Object smsManager = getSimSmsManager(slot);

		if(smsManager == null || !(smsManager instanceof ISms)) {
			return ret;
		}

		if (TextUtils.isEmpty(destinationAddress)) {
			throw new IllegalArgumentException("Invalid destinationAddress");
		}

		if (parts == null || parts.size() < 1) {
			throw new IllegalArgumentException("Invalid message body");
		}

		ISms ismsmanager = (ISms)smsManager;

		try {
			// A single part goes through sendText with only the first sent and delivery intents.
			// For example, parts ["hi"] with an empty sentIntentList sends with a null sent
			// intent.
			if (parts.size() > 1) {
				ismsmanager.sendMultipartText(destinationAddress, scAddress, parts, sentIntentList, deliveryIntentList);
			} else {
				PendingIntent si = null;
				if (sentIntentList != null && sentIntentList.size() > 0) {
					si = sentIntentList.get(0);
				}
				PendingIntent di = null;
				if (deliveryIntentList != null
						&& deliveryIntentList.size() > 0) {
					di = deliveryIntentList.get(0);
				}
				ismsmanager.sendText(destinationAddress, scAddress, parts.get(0), si, di);
			}
			ret = 0;
		} catch (Exception e1) {
			QRomLog.w(TAG, e1.toString());
		}
		return ret;
	}
    
    protected boolean detectSms(final boolean deeply) throws Exception {
        
        // Without a column name and both slot values there is nothing to compare, so the table
        // counts as matching.
        if(mMsmExtraField == null ||  mMsmNetwork2 == null || mMsmNetwork1 == null) {
            return true;
        }
        
        int dectectInfo = 0;
        if (deeply) {
            // When deeply is set, the stored values are compared with the two slot values;
            // otherwise the code only checks that the column exists. Only RESULT_MISMATCH fails.
            // RESULT_NO_DATA becomes an exception, so the caller decides what an empty table
            // means.
            dectectInfo = DetectorUtils.detectField(mContext, SimUtils.Sms.CONTENT_URI
                    , mMsmExtraField, mMsmNetwork2, mMsmNetwork1);
        } else {
            dectectInfo = DetectorUtils.hasField(mContext, SimUtils.Sms.CONTENT_URI, mMsmExtraField);
        }
        // -1: no data to detect with
        if (DetectorUtils.RESULT_NO_DATA == dectectInfo) {
            throw new Exception("detectSms: RESULT_NO_DATA");
        }
        return (DetectorUtils.RESULT_MISMATCH == dectectInfo) ? false : true;
    }

    protected boolean detectCallLog(final boolean deeply) throws Exception {
        
        if(mCallLogExtraField == null ||  mCallNetwork1 == null || mCallNetwork2 == null) {
            return true;
        }
        
        int dectectInfo = 0;
        if (deeply) {
            // Same scheme as detectSms, applied to the call log provider.
            dectectInfo = DetectorUtils.detectField(mContext, CallLog.Calls.CONTENT_URI
                    , mCallLogExtraField, mCallNetwork1, mCallNetwork2);
        } else {
            dectectInfo = DetectorUtils.hasField(mContext, CallLog.Calls.CONTENT_URI, mCallLogExtraField);
        }
        if (DetectorUtils.RESULT_NO_DATA == dectectInfo) {
            throw new Exception("detectCallLog: RESULT_NO_DATA");
        }
        
        return (DetectorUtils.RESULT_MISMATCH == dectectInfo) ? false : true;
    }

    protected abstract void init();
    
    public ArrayList<Integer> getAvailableSimIndexList() {
        
        ArrayList<Integer> result = new ArrayList<Integer>();
        
        final int simSlotNum = getSimSlotNum();
        // A slot is available if it is ready, or failing that if its IMSI is valid. For example,
        // slot 0 ready plus slot 1 not ready but with a valid IMSI gives [0, 1].
        for(int i=0; i<simSlotNum; ++i) {
            if(isSimStateReady(i)) {
                result.add(i);
            } else {
                final String imsi = getSimImsi(i);
                if(SimUtils.isValidImsi(imsi)) {
                    result.add(i);
                }
            }
        }
        return result;
    }
    
    public int getAvailableSimCount() {
        final ArrayList<Integer> list = getAvailableSimIndexList();
        if(list != null) {
            return list.size();
        }
        return 0;
    }
    
    public int getSimSlotNum() {
        // Fixed at two, this bounds the loop in getAvailableSimIndexList.
        return 2;
    }
}
