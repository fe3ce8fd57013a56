// Stand-in for the Alibaba feedback SDK (not served; its feedback web service is not reachable here): init keeps the
// app key, setAppExtInfo the extra info, and openFeedbackActivity opens a plain feedback screen of the stand-in's own
// (FeedbackActivity). What that screen sends is kept in memory with the app key and the extra info: sent().
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAPI {
    private static final List<JSONObject> SENT = new ArrayList<>();
    private static Application sApp;
    private static String sAppKey;
    private static JSONObject sExtInfo;

    /**
     * appSecret is ignored here and nothing leaves the app, while the SDK uses it to reach its
     * feedback service.
     */
    public static void init(Application application, String appKey, String appSecret) {
        sApp = application;
        sAppKey = appKey;
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        sExtInfo = extInfo;
    }

    public static void openFeedbackActivity() {
        sApp.startActivity(new Intent(sApp, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The feedback sent so far, oldest first: {"appKey", "extInfo", "content"}. */
    public static synchronized List<JSONObject> sent() {
        return new ArrayList<>(SENT);
    }

    static synchronized void send(String content) throws JSONException {
        SENT.add(new JSONObject().put("appKey", sAppKey).put("extInfo", sExtInfo).put("content", content));
    }
}
