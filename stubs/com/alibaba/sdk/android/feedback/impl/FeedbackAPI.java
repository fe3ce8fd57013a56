// Stand-in for the Alibaba feedback SDK (not served; its feedback web service is not reachable here): init
// and the extra info are kept, and opening the feedback screen is only logged.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

public class FeedbackAPI {
    private static final String TAG = "FeedbackAPI";
    private static String sAppKey;
    private static JSONObject sExtInfo;

    public static void init(Application application, String appKey, String appSecret) {
        sAppKey = appKey;
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        sExtInfo = extInfo;
    }

    public static void openFeedbackActivity() {
        Log.i(TAG, "feedback screen asked for (app key " + sAppKey + ", info " + sExtInfo + "); no feedback service here");
    }
}
