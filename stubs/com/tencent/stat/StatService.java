// Stand-in for the MTA statistics SDK (not served; its report server is not reachable here): page views and
// custom events are written to the log under the tag "StatService" instead of being uploaded.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {
    private static final String TAG = "StatService";

    /** Starts the service for the given app key; an empty key cannot be started. */
    public static boolean startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        if (appKey == null || appKey.length() == 0) throw new MtaSDkException("no app key");
        Log.i(TAG, "start " + context.getPackageName() + " key=" + appKey + " sdk=" + sdkVersion);
        return true;
    }

    public static void trackBeginPage(Context context, String pageName) {
        Log.i(TAG, "begin page " + pageName + " " + context.getClass().getName());
    }

    public static void trackEndPage(Context context, String pageName) {
        Log.i(TAG, "end page " + pageName + " " + context.getClass().getName());
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Log.i(TAG, "event " + eventId + " " + properties);
    }
}
