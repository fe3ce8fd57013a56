/*
 * Adapts phones that serve both cards through one TelephonyManager, one ITelephony binder and one
 * ISms binder. The card is chosen by passing a card id to hidden methods with an "Ext" suffix,
 * called through SimUtils.invokeMethod. init picks the numbering scheme from the device model. By
 * default the first card is id 1 and the second is id 5, while the listed models use 2 and 1 and a
 * different message field. GetCardIdByIndex turns a slot index into that id for queries, and the
 * mCallNetwork strings play the same role for contacts, texts and calls. detect adds a check that
 * the two cards report distinct IMEIs.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.ISimInterface;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class HTCSim extends BaseSim {
    private static final String TAG = "HTCSim";

    private ITelephony mSimITelephony = null;
    private TelephonyManager mSimTelephonyManager = null;
    private ISms mSimSmsManager = null;

    /**
     * Card ids passed to the Ext queries for the first and second slot; init replaces them for the
     * listed models.
     */
    private int mCardId1 = 1;
    private int mCardId2 = 5;

    /**
     * 注意构造函数不要做其他操作，保证快速返回
     * 
     * @param context
     *            应用的context
     */
    public HTCSim(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        mCallLogExtraField = "phone_type";
        mMsmExtraField = "sim_slot";
        mMsmNetwork1 = "1";
        mCallNetwork1 = "1";
        mMsmNetwork2 = "5";
        mCallNetwork2 = "5";
        // Matching is a lowercase substring test, so any model name containing one of these
        // fragments switches to the other scheme.
        String model = SimUtils.getModel().toLowerCase();
        if ((model.indexOf("t528d") > -1)  || (model.indexOf("t328d") > -1) || (model.indexOf("z510d") > -1) 
          || (model.indexOf("802d") > -1)  || (model.indexOf("jeldd") > -1)|| (model.indexOf("x720d") > -1) ) {
            // 这些机型使用另一套卡槽编号和短信字段
            mCallNetwork1 = "2";
            // Under this scheme the first card is called with "2" and the second with "1", and
            // messages are told apart by "1" and "0" under "is_cdma_format".
            mCallNetwork2 = "1";
            mMsmExtraField = "is_cdma_format";
            mMsmNetwork1 = "1";
            mMsmNetwork2 = "0";
            mCardId1 = 2;
            mCardId2 = 1;
        }
    }

    @Override
    public ISimInterface detect(boolean deeply, boolean checkData) throws Exception {
        // Builds on the base detection, but a phone that passes it is still rejected unless both
        // slots return a non-empty IMEI and the two differ; on success it returns this rather than
        // the base result.
        if (super.detect(deeply, checkData) != null) {
            String imei1 = getSimImei(0);
            String imei2 = getSimImei(1);
            if (TextUtils.isEmpty(imei1) || TextUtils.isEmpty(imei2) || imei1.equals(imei2)) {
                return null;
            }
            return this;
        }
        return null;
    }

    private int GetCardIdByIndex(int simId) {
        // Only 0 maps to the first card; 1 and every other value, including negatives, map to the
        // second. For example, on the default scheme 0 becomes 1 and 1 becomes 5.
        return (simId == 0) ? mCardId1 : mCardId2;
    }

    @Override
    public ITelephony getSimITelephony(int networkId) {
        // One binder serves both cards, so networkId is ignored here and in the other two getters.
        if (mSimITelephony == null) {
            try {
                mSimITelephony = ITelephony.Stub.asInterface(SimUtils
                        .getBinderByServiceName("phone"));
            } catch (Throwable e) {
                QRomLog.e(TAG, e.toString());
            }
        }
        return mSimITelephony;
    }

    @Override
    public Object getSimSmsManager(int networkId) {
        if (mSimSmsManager == null) {
            try {
                mSimSmsManager = ISms.Stub.asInterface(SimUtils
                        .getBinderByServiceName("isms"));
            } catch (Throwable e) {
                QRomLog.e(TAG, e.toString());
            }
        }
        return mSimSmsManager;
    }

    @Override
    public TelephonyManager getSimTelephonyManager(int networkId) {
        if (mSimTelephonyManager == null) {
            try {
                mSimTelephonyManager = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
                QRomLog.e(TAG, e.toString());
            }
        }
        return mSimTelephonyManager;
    }

    @Override
    public boolean isSimStateReady(int networkId) {
        TelephonyManager telephonyManager = getSimTelephonyManager(networkId);
        if (telephonyManager != null) {
            try {
                // The card id, not the slot index, is passed: on the default scheme networkId 1
                // asks about card 5.
                int state = (Integer) SimUtils.invokeMethod(telephonyManager, "getIccState",
                        new Class[] {
                            int.class
                        }, new Object[] {
                            GetCardIdByIndex(networkId)
                        });
                if (state == TelephonyManager.SIM_STATE_READY) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                // Failures here are printed rather than logged, and the card is reported as not
                // ready.
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public Uri getSimContactUri(int simId) {
        // Maps through the call network string. The default scheme gives slot 0 → "1" →
        // sim/phonebook and slot 1 → "5" → subsim/phonebook. The listed models give slot 0 → "2" →
        // ruim/phonebook and slot 1 → "1" → sim/phonebook.
        String network = (simId == 0) ? mCallNetwork1 : mCallNetwork2;
        if (network.equals("2"))
            return Uri.parse("content://icc/ruim/phonebook");
        else if (network.equals("5"))
            return Uri.parse("content://icc/subsim/phonebook");
        else
            return Uri.parse("content://icc/sim/phonebook");
    }

    /**
     * 通过调用hide api获取网络类型
     */
    @Override
    public int getSimNetworkType(int networkId) {
        TelephonyManager manager = getSimTelephonyManager(networkId);
        if (manager != null) {
            try {
                return (Integer) SimUtils.invokeMethod(manager,
                        "getNetworkTypeExt", new Class[] { int.class },
                        new Object[] { GetCardIdByIndex(networkId) });
            } catch (Exception e) {
                QRomLog.e(TAG, e.toString());
            }
        }
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    /**
     * 通过调用hide api获取sim call状态
     */
    @Override
    public int getSimCallState(int networkId) {
        TelephonyManager manager = getSimTelephonyManager(networkId);
        if (manager != null) {
            try {
                return (Integer) SimUtils.invokeMethod(manager,
                        "getCallStateExt", new Class[] { int.class },
                        new Object[] { GetCardIdByIndex(networkId) });
            } catch (Exception e) {
                QRomLog.e(TAG, e.toString());
            }
        }
        // Falls back to idle when the manager is missing or the hidden call fails, so callers
        // cannot tell an error from no call.
        return TelephonyManager.CALL_STATE_IDLE;
    }

    @Override
    public String getSimImei(int networkId) {
        TelephonyManager manager = getSimTelephonyManager(networkId);
        if (manager != null) {
            try {
                // The IMEI results also feed detect, which needs both slots to answer with
                // different values.
                return (String) SimUtils.invokeMethod(manager,
                        "getDeviceIdExt", new Class[] { int.class },
                        new Object[] { GetCardIdByIndex(networkId) });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getSimImsi(int networkId) {

        TelephonyManager manager = getSimTelephonyManager(networkId);
        if (manager != null) {
            try {
                return (String) SimUtils.invokeMethod(manager,
                        "getSubscriberIdExt", new Class[] { int.class },
                        new Object[] { GetCardIdByIndex(networkId) });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public String getSimPhoneNumber(int networkId) {
        TelephonyManager manager = getSimTelephonyManager(networkId);
        if (manager != null) {
            try {
                return (String) SimUtils.invokeMethod(manager,
                        "getLine1NumberExt", new Class[] { int.class },
                        new Object[] { GetCardIdByIndex(networkId) });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 按卡槽取对应的网络编号，多段短信与单段短信分别调用不同的隐藏接口
     */
    @Override
    public int sendMultipartTextMessage(int networkId, String phoneNumber, String scAddress,
            ArrayList<String> mTextArray, ArrayList<PendingIntent> mSendPIArray,
            ArrayList<PendingIntent> mDeliverPIArray) {

        // Unlike GetCardIdByIndex, zero and negatives select the first card here. The chosen
        // string becomes the int argument, so slot 1 on the default scheme sends 5.
        String network = (networkId <= 0) ? mCallNetwork1 : mCallNetwork2;

        Object smsManager = getSimSmsManager(networkId);
        if (smsManager == null)
            return 1;
        try {
            int network_id = Integer.parseInt(network);
            // More than one part goes through sendMultipartTextExt with the whole lists; exactly
            // one part goes through sendTextExt with that single text.
            if (mTextArray.size() > 1) {
                SimUtils.invokeMethod(smsManager, "sendMultipartTextExt",
                        new Class[] {
                                String.class, String.class, List.class, List.class, List.class,
                                Bundle.class, int.class
                        },
                        new Object[] {
                                phoneNumber, scAddress, mTextArray, mSendPIArray, mDeliverPIArray,
                                null, network_id
                        });
            } else {
                // Only the first PendingIntent of each list is used for a single part; a null or
                // empty list leaves it null.
                PendingIntent sentIntent = null;
                PendingIntent deliveryIntent = null;
                if (mSendPIArray != null && mSendPIArray.size() > 0)
                    sentIntent = mSendPIArray.get(0);
                if (mDeliverPIArray != null && mDeliverPIArray.size() > 0)
                    deliveryIntent = mDeliverPIArray.get(0);
                // An empty or null text list makes the get(0) above fail, which is caught below
                // and reported as 1; the Bundle argument is always null.
                SimUtils.invokeMethod(smsManager, "sendTextExt", new Class[] {
                        String.class, String.class, String.class, PendingIntent.class,
                        PendingIntent.class, Bundle.class, int.class
                }, new Object[] {
                        phoneNumber, scAddress, mTextArray.get(0), sentIntent, deliveryIntent, null,
                        network_id
                });
            }
        } catch (Exception e) {
            QRomLog.w(TAG, e.toString());
            return 1;
        }

        return 0;
    }

    @Override
    public boolean directCall(int networkId, String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));

        String network = (networkId <= 0) ? mCallNetwork1 : mCallNetwork2;
        // The card number goes in as an int under the same "phone_type" key set in init. For
        // example, networkId 1 puts 5 on the default scheme and 1 on the listed models.
        intent.putExtra(mCallLogExtraField, Integer.parseInt(network));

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
