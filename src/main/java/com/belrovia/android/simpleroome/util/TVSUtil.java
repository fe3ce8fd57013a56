/*
 * Wraps one LoginProxy behind a process-wide singleton. Each request method first reattaches this
 * object as the proxy's authorize and binding listener, then sends its request. The answers come
 * back through onSuccess, onError and onCancel, which filter and reshape them before handing them
 * to the single mListener. The static helpers device and pushInfo build the device and push-id
 * objects and turn null text into empty strings. The bound-device list the unbind methods read
 * lives in ProductManager and is only as fresh as the last getBindDevices answer.
 */
package com.belrovia.android.simpleroome.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.model.TxCloudAlarmData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.ai.tvs.AuthorizeListener;
import com.tencent.ai.tvs.BindingListener;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.business.UniAccessInfo;
import com.tencent.ai.tvs.comm.CommOpInfo;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.info.DeviceManager;
import com.tencent.ai.tvs.info.ProductManager;
import com.tencent.ai.tvs.info.PushInfoManager;
import com.tencent.ai.tvs.info.WxInfoManager;

import java.util.ArrayList;

import SmartService.AIDeviceInfo;
import SmartService.AIPushDeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the app joins the TVS SDK: the WeChat sign-in of the alarm clock's TVS account, binding
 * alarm clocks to that account, and the clock's alarms and reminders kept in the TVS cloud.
 * <p>
 * There is one listener at a time (setOnTvsListener or requestInfo replace it). It hears, on the
 * main thread, every sign-in and binding result under the SDK's codes: 8 for the account issued
 * after a WeChat sign-in, 55 for a device bound, 56 for one unbound. A cloud alarm or reminder
 * request (code 13) succeeds with both onSuccess calls, the answer as TxCloudAlarmData and as its
 * CommOpInfo, and fails with onError, whose errMsg is the cloud's message. A request that never
 * got an answer reports a CommOpInfo whose errMsg is the network error text. The bound-device
 * query (57) is kept to itself.
 * <p>
 * Cloud requests are TSKM uni-access calls of domain "alarm", intent "cloud_alarm" or
 * "cloud_reminder", whose JSON carries "eCloud_type" (the operation: 1 add, 2 delete, 3 update) and
 * a list "vCloudAlarmData" or "vCloudReminderData" of entries with the fields TxCloudAlarmData
 * reads back (lAlarmId / lReminderId, eRepeatType, lStartTimeStamp, sNote).
 */
public class TVSUtil implements AuthorizeListener, BindingListener {

    /** the WeChat app id, the same one RoomeApplication registers with WeChat */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /** the clock's TVS product, "appKey:accessToken" */
    private static final String TVS_PRODUCT_ID = "YOUR_TVS_APP_KEY:YOUR_TVS_ACCESS_TOKEN";
    /** push id type and extra under which a clock's client id is bound to the account */
    private static final int PUSH_ID_TYPE = 5;
    private static final String PUSH_ID_EXTRA = "TVSSpeaker";

    private static final int CODE_TSKM = 13;
    private static final int CODE_BOUND_DEVICES = 57;

    private static final String CLOUD_DOMAIN = "alarm";
    private static final String CLOUD_INTENT_ALARM = "cloud_alarm";
    private static final String CLOUD_INTENT_REMINDER = "cloud_reminder";

    private static TVSUtil sInstance;

    /**
     * The application context, so the singleton holds no screen; it also shows the toasts and
     * supplies the network-error text.
     */
    private final Context mContext;
    private final LoginProxy mProxy;
    private TvsListener mListener;
    /**
     * Set by every wxLogin, even one that stops at a toast, so getState can return a tag for which
     * no sign-in was sent.
     */
    private String mState;

    public interface TvsListener {
        void onSuccess(int requestCode, TxCloudAlarmData data);

        void onSuccess(int requestCode, CommOpInfo opInfo);

        void onError(int requestCode, CommOpInfo opInfo);

        void onCancel(int requestCode);
    }

    private TVSUtil(Context context) {
        mContext = context.getApplicationContext();
        // The proxy is fetched once here with the WeChat app id, and every later call goes through
        // this one instance.
        mProxy = LoginProxy.getInstance(WX_APP_ID, "", mContext);
    }

    /**
     * Must first be called on the main thread, which the SDK then reports on.
     */
    public static synchronized TVSUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TVSUtil(context);
        }
        return sInstance;
    }

    public void setOnTvsListener(TvsListener listener) {
        mListener = listener;
    }

    /**
     * Whether a WeChat token of the TVS account is stored.
     */
    public boolean isLogin() {
        return mProxy.isTokenExist(ELoginPlatform.WX, mContext);
    }

    /**
     * Signs the TVS account out: its WeChat token and user info are forgotten.
     */
    public void clearToken() {
        mProxy.clearToken(ELoginPlatform.WX, mContext);
    }

    /**
     * The WeChat union id of the account the last sign-in issued.
     */
    public String getUnionID() {
        return WxInfoManager.getInstance().unionID;
    }

    /**
     * The state the last wxLogin was tagged with.
     */
    public String getState() {
        return mState;
    }

    /**
     * Asks the WeChat app to sign in, tagged with state; the account issued is reported as code 8.
     * Without a WeChat app that can sign in, a toast says so and nothing is sent.
     */
    public void wxLogin(String state) {
        mState = state;
        // Both checks run before attach, so a refused sign-in leaves the proxy's listeners as
        // another screen set them.
        if (!mProxy.isWXAppInstalled()) {
            UIUtil.showToast(mContext, R.string.tvs_wx_error0, Toast.LENGTH_SHORT);
            return;
        }
        if (!mProxy.isWXAppSupportAPI()) {
            UIUtil.showToast(mContext, R.string.tvs_wx_error1, Toast.LENGTH_SHORT);
            return;
        }
        attach();
        mProxy.requestLogin(ELoginPlatform.WX, null, state);
    }

    /**
     * The TVS client id of a clock for the signed-in account: "productId,tvsId,deviceCode". The
     * server makes the client ids of all the user's clocks from the part before the last comma.
     */
    public String getClientId(String deviceCode) {
        String tvsId = WxInfoManager.getInstance().tvsID;
        // A missing tvsID leaves the middle part empty, so device "D" gives the product id
        // followed by ",,D".
        return TVS_PRODUCT_ID + "," + (tvsId == null ? "" : tvsId) + "," + deviceCode;
    }

    /**
     * Binds the clock deviceId, under its client id, to the signed-in account (code 55).
     */
    public void bindDevice(String deviceId, String clientId) {
        attach();
        // Always binds under PUSH_ID_TYPE and PUSH_ID_EXTRA, the same pair unbindDevice falls back
        // to when the clock is not in the cached list.
        mProxy.requestSetPushMapInfoEx(ELoginPlatform.WX, pushInfo(PUSH_ID_TYPE, clientId, PUSH_ID_EXTRA), device(deviceId));
    }

    /**
     * Unbinds the clock (code 56), under the push id it is bound with as the last getBindDevices
     * found, or else under its client id.
     */
    public void unbindDevice(String deviceCode) {
        AIPushDeviceInfo bound = null;
        ArrayList<AIPushDeviceInfo> devices = ProductManager.getInstance().pushDeviceInfos;
        if (devices != null) {
            // There is no break, so if several entries share the device code, the last one in the
            // list decides the push id used.
            for (AIPushDeviceInfo info : devices) {
                if (info.devInfo != null && deviceCode.equals(info.devInfo.strDSN)) {
                    bound = info;
                }
            }
        }
        attach();
        // The cached entry's own id type, id and extra are sent, so a clock bound under a
        // different push id still comes off; otherwise the ids bindDevice would use are rebuilt.
        if (bound != null) {
            mProxy.requestDelPushMapInfo(ELoginPlatform.WX, pushInfo(bound.eIdType, bound.strId, bound.strIdExtra), device(deviceCode));
        } else {
            mProxy.requestDelPushMapInfo(ELoginPlatform.WX, pushInfo(PUSH_ID_TYPE, getClientId(deviceCode), PUSH_ID_EXTRA), device(deviceCode));
        }
    }

    /**
     * Unbinds every clock the last getBindDevices found bound to the account.
     */
    public void unbindAllDevice() {
        ArrayList<AIPushDeviceInfo> devices = ProductManager.getInstance().pushDeviceInfos;
        if (devices == null) {
            return;
        }
        attach();
        // A copy is iterated, so a change to the shared list during the loop cannot throw
        // ConcurrentModificationException; one delete request goes out per entry.
        for (AIPushDeviceInfo info : new ArrayList<AIPushDeviceInfo>(devices)) {
            // An entry without devInfo still has its push mapping deleted, with a fresh
            // AIDeviceInfo's strDSN as the device code, which device turns into "" when null.
            AIDeviceInfo devInfo = info.devInfo == null ? new AIDeviceInfo() : info.devInfo;
            mProxy.requestDelPushMapInfo(ELoginPlatform.WX, pushInfo(info.eIdType, info.strId, info.strIdExtra), device(devInfo.strDSN));
        }
    }

    /**
     * Refreshes the list of clocks bound to the signed-in account, which unbindDevice and
     * unbindAllDevice use. Nothing is asked while no one is signed in.
     */
    public void getBindDevices() {
        // Returning early leaves the cached list as it was, so the unbind methods keep using the
        // previous answer.
        if (!isLogin()) {
            return;
        }
        attach();
        mProxy.requestGetPushDeviceInfo(ELoginPlatform.WX);
    }

    /**
     * Adds (operation 1, txId 0), deletes (2) or updates (3) the clock's cloud alarm txId;
     * listener becomes the listener and hears the answer.
     */
    public void requestInfo(long txId, String deviceCode, int operation, int repeatOptions, long startTime, TvsListener listener) {
        // The listener is replaced before the JSON is built, so it stays in place even when
        // building fails and no request is sent.
        mListener = listener;
        try {
            JSONObject alarm = new JSONObject();
            // Alarm entries carry no sNote field, unlike reminder entries.
            alarm.put("lAlarmId", txId);
            alarm.put("eRepeatType", repeatOptions);
            alarm.put("lStartTimeStamp", startTime);
            requestCloud(CLOUD_INTENT_ALARM, deviceCode, operation, "vCloudAlarmData", new JSONArray().put(alarm));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds (1), deletes (2) or updates (3) the clock's cloud reminder txId, due at time (seconds)
     * with note.
     */
    public void requestReminderInfo(long txId, String deviceCode, int operation, int triggerType, long time, String note) {
        // Unlike requestInfo, the reminder requests keep the current listener, so the caller must
        // set it first with setOnTvsListener.
        requestReminderInfo(String.valueOf(txId), deviceCode, operation, triggerType, time, note);
    }

    /**
     * The same for each of the comma-separated reminder ids txIds, in one request.
     */
    public void requestReminderInfo(String txIds, String deviceCode, int operation, int triggerType, long time, String note) {
        try {
            JSONArray reminders = new JSONArray();
            // Blank ids are skipped, so "12, ,34," gives entries 12 and 34 that share one repeat
            // type, time and note; an id that is not a number throws NumberFormatException, which
            // is not caught here.
            for (String id : txIds.split(",")) {
                if (TextUtils.isEmpty(id.trim())) {
                    continue;
                }
                JSONObject reminder = new JSONObject();
                reminder.put("lReminderId", Long.parseLong(id.trim()));
                reminder.put("eRepeatType", triggerType);
                reminder.put("lStartTimeStamp", time);
                reminder.put("sNote", note);
                reminders.put(reminder);
            }
            requestCloud(CLOUD_INTENT_REMINDER, deviceCode, operation, "vCloudReminderData", reminders);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestCloud(String intent, String deviceCode, int operation, String listKey, JSONArray entries) throws JSONException {
        JSONObject blob = new JSONObject();
        // The blob is the whole request body: the operation plus the one list named by listKey.
        blob.put("eCloud_type", operation);
        blob.put(listKey, entries);
        UniAccessInfo info = new UniAccessInfo();
        info.domain = CLOUD_DOMAIN;
        info.intent = intent;
        info.jsonBlobInfo = blob.toString();
        attach();
        mProxy.requestTskmUniAccess(ELoginPlatform.WX, device(deviceCode), info);
    }

    /**
     * Other screens of the SDK set listeners of their own on the proxy, so each request sets
     * these again.
     */
    private void attach() {
        mProxy.setAuthorizeListener(this);
        mProxy.setBindingListener(this);
    }

    private static DeviceManager device(String deviceCode) {
        DeviceManager device = new DeviceManager();
        device.productId = TVS_PRODUCT_ID;
        // dsn and deviceId both take the device code, and null becomes "" so the SDK gets no null
        // fields.
        device.dsn = deviceCode == null ? "" : deviceCode;
        device.deviceId = device.dsn;
        return device;
    }

    private static PushInfoManager pushInfo(int idType, String id, String idExtra) {
        PushInfoManager push = PushInfoManager.getInstance();
        push.idType = idType;
        // A null id or extra becomes ""; all three fields of the object
        // PushInfoManager.getInstance returns are overwritten on every call.
        push.id = id == null ? "" : id;
        push.idExtra = idExtra == null ? "" : idExtra;
        return push;
    }

    /**
     * A transport failure comes without a CommOpInfo; callers read errMsg, so one is made.
     */
    private CommOpInfo orNetError(CommOpInfo opInfo) {
        if (opInfo != null) {
            return opInfo;
        }
        CommOpInfo info = new CommOpInfo();
        // Only errMsg is filled, and retCode stays as the new object has it.
        info.errMsg = mContext.getString(R.string.net_error);
        return info;
    }

    @Override
    public void onSuccess(int type, CommOpInfo commOpInfo) {
        // The listener may replace itself while it is told, so the one asked keeps hearing.
        TvsListener listener = mListener;
        // Bound-device answers are dropped whatever the listener, and with no listener nothing
        // else is done.
        if (type == CODE_BOUND_DEVICES || listener == null) {
            return;
        }
        // Sign-in and binding results pass through unchanged, with no parsing.
        if (type != CODE_TSKM) {
            listener.onSuccess(type, commOpInfo);
            return;
        }
        TxCloudAlarmData data;
        try {
            // For code 13 the answer body arrives as JSON in errMsg; null or malformed JSON leaves
            // data null, which is reported as an error.
            data = new Gson().fromJson(commOpInfo.errMsg, TxCloudAlarmData.class);
        } catch (JsonSyntaxException e) {
            data = null;
        }
        if (data == null || data.getCode() != 0) {
            CommOpInfo error = new CommOpInfo();
            // With no parsed data, the SDK's retCode and an empty message are sent; otherwise the
            // cloud's own code and message are sent.
            error.retCode = data == null ? commOpInfo.retCode : data.getCode();
            error.errMsg = data == null || data.getErrMsg() == null ? "" : data.getErrMsg();
            listener.onError(type, error);
            return;
        }
        // Missing lists become empty arrays, so the listener can loop over both without null
        // checks.
        if (data.getvCloudAlarmData() == null) {
            data.setvCloudAlarmData(new TxCloudAlarmData.CloudAlarmData[0]);
        }
        if (data.getCloudReminderData() == null) {
            data.setCloudReminderData(new TxCloudAlarmData.CloudAlarmData[0]);
        }
        // The same captured listener gets the parsed data first, then the raw CommOpInfo.
        listener.onSuccess(type, data);
        listener.onSuccess(type, commOpInfo);
    }

    @Override
    public void onError(int type, CommOpInfo commOpInfo) {
        // Only the bound-device query is filtered out; a null CommOpInfo from a transport failure
        // is replaced through orNetError.
        if (type != CODE_BOUND_DEVICES && mListener != null) {
            mListener.onError(type, orNetError(commOpInfo));
        }
    }

    @Override
    public void onCancel(int type) {
        // Cancels are forwarded for every code, including the bound-device query the other
        // callbacks drop.
        if (mListener != null) {
            mListener.onCancel(type);
        }
    }
}
