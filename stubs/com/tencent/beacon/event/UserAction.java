// Stand-in for the beacon user-action reporting SDK (its report server is not reachable here): events are logged only.
package com.tencent.beacon.event;

import android.content.Context;
import android.util.Log;

import com.tencent.beacon.upload.UploadHandleListener;

import java.util.Map;

/**
 * Plain stand-in for the user-action reporting service: there is no report server here, so events
 * are only logged (when log is on) and each upload attempt ends at once, unsent, with the listener
 * told so. The QIMEI the server would issue stays "".
 */
public final class UserAction {
    private static final String TAG = "UserAction";

    private static Context sContext;
    private static UploadHandleListener sListener;
    private static boolean sUploadOpen = true;
    private static boolean sLogAble = false;
    private static String sAppKey = "";
    private static String sChannelId = "";

    private UserAction() { }

    public static synchronized boolean initUserAction(Context context, boolean isUploadProcess,
            long initDelay, UploadHandleListener listener) {
        sContext = context.getApplicationContext();
        sListener = listener;
        return true;
    }

    public static void setLogAble(boolean logAble, boolean detail) {
        sLogAble = logAble;
    }

    public static synchronized void setAppKey(Context context, String appKey) {
        sAppKey = appKey;
    }

    public static synchronized void setChannelID(String channelId) {
        sChannelId = channelId;
    }

    /** While closed, events are dropped. */
    public static synchronized void setUploadMode(boolean open) {
        sUploadOpen = open;
    }

    public static String getQIMEI() {
        return "";
    }

    /**
     * Takes one event with its properties. With immediate set, an upload attempt follows, which
     * ends unsent.
     */
    public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
            Map<String, String> params, boolean immediate, boolean isRealTime) {
        UploadHandleListener listener;
        synchronized (UserAction.class) {
            if (sContext == null || !sUploadOpen || eventName == null) {
                return false;
            }
            if (sLogAble) {
                Log.d(TAG, "event " + eventName + " app " + sAppKey + " channel " + sChannelId + " " + params);
            }
            listener = immediate ? sListener : null;
        }
        if (listener != null) {
            listener.onUploadEnd(1, 0, 0, 0, false, "no report server");
        }
        return true;
    }

    public static synchronized void onAppExited() {
        sContext = null;
        sListener = null;
    }
}
