/*
 * Adapts phones whose single TelephonyManager and default SmsManager take a slot index of 0 or 1
 * as an extra int argument, reached through SimUtils.invokeMethod. Every getter ignores networkId
 * and caches one shared instance. detect accepts the device when MSimTelephonyManager cannot be
 * loaded. When asked to check data, it also requires that neither the SMS provider nor the call
 * log has this model's slot column. Contacts come from a USIM or SIM phonebook chosen by asking
 * the manager about the card. Calls and texts pass the slot index through unchanged.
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
import com.tencent.tms.qlauncher.sim.ISimInterface;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class HisenseSim extends BaseSim {
    private static final String TAG = "HisenseSim";

    private ITelephony mSimITelephony = null;
    private TelephonyManager mSimTelephonyManager = null;
    private SmsManager mSimSmsManager = null;

    /**
     * 注意构造函数不要做其他操作，保证快速返回
     * @param context
     *            应用的context
     */
    public HisenseSim(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Slots are numbered 0 and 1 in both the call log and messages, matching the index passed
        // to the reflective calls.
        mCallLogExtraField = "subtype";
        mMsmExtraField = "sub_id";
        mMsmNetwork1 = "0";
        mCallNetwork1 = "0";
        mMsmNetwork2 = "1";
        mCallNetwork2 = "1";
    }

    @Override
    public ISimInterface detect(boolean deeply, boolean checkData) throws Exception {
        // 没有 MSimTelephonyManager 时才继续，checkData 为真时还要求短信和通话记录中都没有卡槽字段
        boolean isRel = true;
        try {
            // Only whether the class loads is tested; if it does not, the exception lands in the
            // catch and isRel stays true.
            Class.forName("android.telephony.MSimTelephonyManager");
            isRel = false;
        } catch (Exception e) {
            isRel = true;
        }

        // This column check runs only when checkData is true. Without checkData, the absence of the
        // class alone is enough to accept.
        if (isRel && checkData) {
            // Checks the SMS provider for the "sub_id" column; a match rejects the device.
            boolean isExist = DetectorUtils.hasField(mContext, SimUtils.Sms.CONTENT_URI, mMsmExtraField) == DetectorUtils.RESULT_MATCH;
            isRel = !isExist;
        }

        // Runs only if the SMS check found no column, so a device already rejected skips the
        // call-log query.
        if (isRel && checkData) {
            boolean isExist = DetectorUtils.hasField(mContext, CallLog.Calls.CONTENT_URI,
                    mCallLogExtraField) == DetectorUtils.RESULT_MATCH;
            isRel = !isExist;
        }

        return isRel ? this : null;
    }

    @Override
    public ITelephony getSimITelephony(int networkId) {
        if (mSimITelephony == null) {
            try {
                mSimITelephony = ITelephony.Stub.asInterface(
                        SimUtils.getBinderByServiceName("phone"));
            } catch (Throwable e) {
                QRomLog.e(TAG, e.toString());
            }
        }
        return mSimITelephony;
    }

    @Override
    public SmsManager getSimSmsManager(int networkId) {
        if (mSimSmsManager == null) {
            try {
                // One default SmsManager is shared by both slots; the slot is chosen later by the
                // int argument to sendMultipartTextMessage.
                mSimSmsManager = SmsManager.getDefault();
            } catch (Exception e) {
                QRomLog.e(TAG, e.toString());
            }
        }
        return mSimSmsManager;
    }

    @Override
    public TelephonyManager getSimTelephonyManager(int networkId) {
        if (mSimTelephonyManager == null) {
            try {
                mSimTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
                QRomLog.e(TAG, e.toString());
            }
        }
        return mSimTelephonyManager;
    }

    @Override
    public boolean isSimStateReady(int networkId) {
        TelephonyManager manager = getSimTelephonyManager(networkId);
        if (manager != null) {
            try {
                // Unboxing happens inside the try, so a null result is caught and read as not
                // ready.
                int state = (Integer) SimUtils.invokeMethod(manager, "getSimState",
                        new Class<?>[]{int.class}, new Object[]{networkId});
                if (state == TelephonyManager.SIM_STATE_READY) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public Uri getSimContactUri(int simId) {
        // Stays false when the manager is missing or isUsimCard fails, which falls back to the
        // adn_sim path.
        boolean isUsim = false;
        TelephonyManager manager = getSimTelephonyManager(simId);
        if (manager != null) {
            try {
                isUsim = (Boolean) SimUtils.invokeMethod(manager, "isUsimCard",
                        new Class<?>[]{int.class}, new Object[]{simId});
            } catch (Exception e) {
                QRomLog.w(TAG, e.toString());
            }
        }
        StringBuilder contactsUri = new StringBuilder("content://icc/");
        if (isUsim) {
            contactsUri.append("adn_usim?sub=");
        } else {
            contactsUri.append("adn_sim?sub=");
        }
        contactsUri.append(simId);
        return Uri.parse(contactsUri.toString());
    }

    @Override
    public int sendMultipartTextMessage(int simId, String number,
            String smsc, ArrayList<String> msgs, ArrayList<PendingIntent> success,
            ArrayList<PendingIntent> fail) {
        SmsManager manager = getSimSmsManager(simId);
        if (manager == null) {
            return 1;
        }

        try {
            // Looks up the overload whose last parameter is an int; returns 1 if that call is
            // missing or throws, and 0 otherwise.
            SimUtils.invokeMethod(manager, "sendMultipartTextMessage",
                    new Class<?>[]{String.class, String.class, List.class, List.class, List.class,
                            int.class},
                    new Object[]{number, smsc, msgs, success, fail,
                            Integer.valueOf(simId)});
        } catch (Exception e) {
            QRomLog.w(TAG, e.toString());
            return 1;
        }

        return 0;
    }

    @Override
    public boolean directCall(int simId, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneNumber, null));
        // The raw slot index is sent as an int "Subscription" extra with no mapping, for example 1
        // for the second card.
        intent.putExtra("Subscription", simId);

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
