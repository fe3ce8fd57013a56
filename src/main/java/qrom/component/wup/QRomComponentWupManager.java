/*
 * Base class that keeps one device GUID and sends WUP packets through HttpTransport, handing
 * results to subclass callbacks. startup must come first: it sets the context, loads a stored hex
 * GUID from the qrom_wup preferences and, when that is missing or rejected by isGuidValidate,
 * calls doLogin. The login answer goes through onLoginGuid, which stores a new valid GUID and then
 * calls onGuidChanged and sendWupDataChangeMsg. mContext, mGuid and mQua are guarded by the
 * instance lock, while request ids come from one static counter shared by all instances.
 */
package qrom.component.wup;

import TRom.RomBaseInfo;
import TRom.common.LoginReq;
import TRom.common.LoginRsp;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.qq.jce.wup.UniPacket;

import qrom.component.log.QRomLog;
import qrom.component.wup.base.ContextHolder;
import qrom.component.wup.request.WupRequest;
import qrom.component.wup.transport.HttpTransport;
import qrom.component.wup.transport.address.AddressInfo;

/**
 * Base of an app's WUP manager. startup keeps the context and, while no valid GUID is stored,
 * logs in (servant tromlogin) to get one. requestWupNoRetry sends a packet once and reports the
 * answer or the failure to onReceiveAllData / onReceiveError, on a transport thread.
 */
public abstract class QRomComponentWupManager {
    protected static final String TAG = "QRomComponentWupManager";

    /** data type given to sendWupDataChangeMsg when the GUID changed */
    public static final int WUP_DATA_GUID = 1;

    private static final String PREFS = "qrom_wup";
    private static final String KEY_GUID = "guid";
    private static final long LOGIN_TIMEOUT_MILLIS = 15000L;

    private Context mContext;
    private byte[] mGuid;
    private String mQua;

    public void startup(Context context) {
        ContextHolder.setApplicationContext(context);
        synchronized (this) {
            mContext = ContextHolder.getApplicationContext();
            String stored = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_GUID, "");
            mGuid = QRomWupDataBuilder.isGuidValidate(stored) ? hexToBytes(stored) : null;
        }
        // Only the stored GUID decides whether to log in; a GUID already held is not refreshed
        // here.
        if (mGuid == null) {
            doLogin();
        }
    }

    /** The GUID the login server gave this device; null before it has one. */
    public synchronized byte[] getGUIDBytes() {
        // Returns a copy, so callers cannot change the held GUID.
        return mGuid == null ? null : mGuid.clone();
    }

    /** The GUID as hex; "" before there is one. */
    public String getGUIDStr() {
        return QRomWupDataBuilder.byteToHexString(getGUIDBytes());
    }

    public synchronized String getQua() {
        // Built on the first call after startup and then kept; before startup it stays null and is
        // tried again next time.
        if (mQua == null && mContext != null) {
            mQua = QRomQuaFactory.buildQua(mContext);
        }
        return mQua;
    }

    /** The id a QRom ROM gives the device; 0 outside such a ROM. */
    public long getQRomId() {
        return 0L;
    }

    /**
     * Sends the login request. Returns its request id, or -1 before startup. A GUID in the answer
     * that differs from the stored one is stored and announced through onGuidChanged.
     */
    public int doLogin() {
        Context context;
        synchronized (this) {
            // Only the context is read under the lock; getGUIDBytes and getQua take the lock
            // themselves.
            context = mContext;
        }
        if (context == null) {
            return -1;
        }
        RomBaseInfo baseInfo = new RomBaseInfo();
        byte[] guid = getGUIDBytes();
        // Without a GUID a new 16-byte array is sent, so the field is never null.
        baseInfo.vGUID = guid != null ? guid : new byte[16];
        baseInfo.sQUA = getQua();
        baseInfo.sIMEI = getDeviceId(context);
        baseInfo.sPackName = context.getPackageName();
        baseInfo.iRomId = getQRomId();
        // The hook runs after the base fields are filled, so it can read or overwrite them before
        // they are copied.
        updataBaseInfo(baseInfo);

        // Copied into the login's own RomBaseInfo type; sQIMEI and sLC are never set by this
        // method, so only updataBaseInfo can fill them.
        TRom.common.RomBaseInfo loginBaseInfo = new TRom.common.RomBaseInfo(baseInfo.vGUID, baseInfo.sQUA,
                baseInfo.sIMEI, baseInfo.sQIMEI, baseInfo.sLC, baseInfo.iRomId, baseInfo.sPackName);
        LoginReq req = new LoginReq();
        req.setStBaseInfo(loginBaseInfo);
        // Servant tromlogin, function login, with the request under the name stLoginReq; the
        // answer is read back under stLoginRsp.
        UniPacket packet = QRomWupDataBuilder.createReqUnipackage("tromlogin", "login", "stLoginReq", req);
        // The same id appears in the answer's log lines, so they can be matched to this call.
        final int requestId = nextRequestId();
        HttpTransport.send(new WupRequest(packet.encode(), WupRequest.RequestType.NORMAL_REQUEST, LOGIN_TIMEOUT_MILLIS,
                "login"), new HttpTransport.Callback() {
            @Override
            public void onResponse(byte[] data, AddressInfo addressInfo) {
                try {
                    UniPacket rspPacket = new UniPacket();
                    rspPacket.setEncodeName("UTF-8");
                    rspPacket.decode(data);
                    LoginRsp rsp = rspPacket.getByClass("stLoginRsp", new LoginRsp());
                    onLoginGuid(rsp.vGUID);
                } catch (RuntimeException e) {
                    QRomLog.w(TAG, "login answer " + requestId + " unreadable: " + e);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A failed login is only logged and not retried here; a GUID then needs another
                // doLogin or startup.
                QRomLog.w(TAG, "login " + requestId + " failed: " + errorCode + " " + errorMessage);
            }
        });
        return requestId;
    }

    private void onLoginGuid(byte[] guid) {
        String hex = QRomWupDataBuilder.byteToHexString(guid);
        synchronized (this) {
            // Invalid or unchanged GUIDs stop here, so the callbacks fire only on a real change;
            // the field and the preferences are updated together under the lock.
            if (!QRomWupDataBuilder.isGuidValidate(hex) || hex.equals(QRomWupDataBuilder.byteToHexString(mGuid))) {
                return;
            }
            mGuid = guid.clone();
            mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_GUID, hex).apply();
        }
        // The callbacks run after the lock is released, each with its own copy, so a subclass
        // calling back into getGUIDBytes is not running inside the lock.
        onGuidChanged(guid.clone());
        sendWupDataChangeMsg(WUP_DATA_GUID);
    }

    /**
     * Sends packet once (no retry) within timeout milliseconds. The answer goes to onReceiveAllData
     * and a failure to onReceiveError, with fromModelType, the returned request id and operType.
     */
    public int requestWupNoRetry(final int fromModelType, final int operType, UniPacket packet, long timeout) {
        final String funcName = packet.getFuncName();
        final QRomWupReqExtraData reqExtraData = new QRomWupReqExtraData();
        reqExtraData.requestId = nextRequestId();
        // sendTime lets rspExtraData measure costTime: sent at t=1000 and answered at t=1250 gives
        // 250 ms.
        reqExtraData.sendTime = System.currentTimeMillis();
        HttpTransport.send(new WupRequest(packet.encode(), WupRequest.RequestType.NORMAL_REQUEST, timeout, funcName),
                new HttpTransport.Callback() {
                    @Override
                    public void onResponse(byte[] data, AddressInfo addressInfo) {
                        // A null addressInfo leaves serverAddress null.
                        QRomWupRspExtraData rspExtraData = rspExtraData(addressInfo == null ? null : addressInfo.serverAddress.toString());
                        onReceiveAllData(fromModelType, reqExtraData.requestId, operType, reqExtraData, rspExtraData,
                                funcName, data);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // No server address is known on failure, but costTime is still measured.
                        onReceiveError(fromModelType, reqExtraData.requestId, operType, reqExtraData,
                                rspExtraData(null), funcName, errorCode, errorMessage);
                    }

                    private QRomWupRspExtraData rspExtraData(String serverAddress) {
                        QRomWupRspExtraData rsp = new QRomWupRspExtraData();
                        rsp.serverAddress = serverAddress;
                        rsp.costTime = System.currentTimeMillis() - reqExtraData.sendTime;
                        return rsp;
                    }
                });
        return reqExtraData.requestId;
    }

    /** Lets a subclass complete the base information sent with the login (its QIMEI, say). */
    public void updataBaseInfo(RomBaseInfo baseInfo) {
    }

    /** Told after WUP data of the given type (WUP_DATA_GUID) changed. */
    public void sendWupDataChangeMsg(int dataType) {
    }

    public abstract void onReceiveAllData(int fromModelType, int requestId, int operType,
            QRomWupReqExtraData reqExtraData, QRomWupRspExtraData rspExtraData, String funcName, byte[] data);

    public abstract void onReceiveError(int fromModelType, int requestId, int operType,
            QRomWupReqExtraData reqExtraData, QRomWupRspExtraData rspExtraData, String funcName, int errorCode,
            String errorMessage);

    public abstract void onGuidChanged(byte[] guid);

    private static int sRequestId = 0;

    private static synchronized int nextRequestId() {
        // Wraps from Integer.MAX_VALUE back to 1, so ids stay positive and never equal doLogin's
        // -1; the first id is 1.
        sRequestId = sRequestId == Integer.MAX_VALUE ? 1 : sRequestId + 1;
        return sRequestId;
    }

    private static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            // Any RuntimeException, such as a SecurityException without the phone-state
            // permission, yields "", so the login still goes out.
            return "";
        }
    }

    private static byte[] hexToBytes(String hex) {
        // Called only after isGuidValidate accepted the string; two characters per byte, so "a0ff"
        // gives {0xa0, 0xff}.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
