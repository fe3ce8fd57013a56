/*
 * Sends lamp requests to the server over a shared OkHttp client and turns each reply into a
 * success or failure call on the caller's LBCallBack. Each public method builds a POST to
 * RoomeConstants.HOST plus a lamp path and enqueues it. When the reply arrives, it reads the body,
 * parses it with Gson into an LBModel of the expected payload type, and routes by its success
 * flag. A transport failure reports the net_error string. An empty or unparseable body is logged
 * and posted to the Bugly crash reporter by interruptJsonSyntaxException, then reported as
 * server_error. Requests go through the static RoomeOkHttp.mOkHttpClient, which the constructor
 * points at the application-wide client.
 */
package com.belrovia.android.simpleroome.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeApplication;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.BulbSettingModel;
import com.belrovia.android.simpleroome.model.device.BulbStatusModel;
import com.belrovia.android.simpleroome.model.device.LampRestoreSettingsModel;
import com.belrovia.android.simpleroome.model.device.PeopleInteractionModel;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Instances keep no state of their own; the client lives in static fields of RoomeApplication and
 * RoomeOkHttp, so any number of BulbOkHttp objects share one client and its cookies.
 */
public class BulbOkHttp {
    /**
     * The application-wide client is built only when none exists yet, with
     * RoomeOkHttp.CookiesManager as its cookie jar, so cookies set by one response are offered on
     * later requests through that client.
     */
    public BulbOkHttp() {
        if (RoomeApplication.roomemOkHttpClient == null) {
            RoomeApplication.roomemOkHttpClient = new OkHttpClient().newBuilder()
                    .cookieJar(new RoomeOkHttp.CookiesManager()).build();
        }
        // This is reassigned on every construction, so a different client stored here by other
        // code is replaced by the application one as soon as a BulbOkHttp is created.
        RoomeOkHttp.mOkHttpClient = RoomeApplication.roomemOkHttpClient;
    }

    /**
     * Returns at once; the lamp's settings for the given home arrive later through callBack, after
     * the request has been enqueued below.
     */
    public void findLampMainInfo(long homeId, final String code, final LBCallBack<LBModel<BulbSettingModel>> callBack) {
        // Fields are sent form-url-encoded as text; homeId 42 posts homeId=42, and because "" +
        // code is string concatenation, a null code is sent as the text "null".
        RequestBody requestBody = new FormBody.Builder()
                .add("homeId", "" + homeId)
                .add("deviceCode", "" + code)
                .build();

        // Final because the response callback reads this request's URL path when it reports a
        // parse error.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "lamp/findLampMainInfo")
                .post(requestBody)
                .build();

        // enqueue does not block; OkHttp runs the call on its dispatcher thread and invokes these
        // callbacks there, so callBack code that touches views has to move to the main thread
        // itself.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Reached on connection, timeout or cancellation errors; the IOException itself is
                // dropped and the caller only gets the localized net_error text, read through the
                // application context so no Activity is needed.
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read whatever the HTTP status, so an error page with an HTML body
                // still goes to Gson and ends in the catch below; string() consumes the body, so
                // it can be read only once.
                final String json = response.body().string();
                // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
                // builds BulbSettingModel as the payload instead of a generic map.
                Type type = new TypeToken<LBModel<BulbSettingModel>>() {
                }.getType();
                try {
                    final LBModel<BulbSettingModel> gatewayStatusModel = new Gson().fromJson(json, type);
                    // Gson returns null for an empty body rather than throwing, so this sends an
                    // empty reply down the same server_error path as malformed JSON.
                    if (gatewayStatusModel == null) throw new JsonSyntaxException("empty body");
                    // A reply that parsed but has success false is passed on with the server's
                    // errorMessage as is, which is null if the JSON had no such field.
                    if (gatewayStatusModel.success) {
                        // onSuccess receives the whole LBModel wrapper, not only its payload.
                        callBack.onSuccess(gatewayStatusModel);
                    } else {
                        callBack.onFailure(gatewayStatusModel.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // Only JsonSyntaxException is caught here; the raw json goes along so the body
                    // of an HTML error page can be cut out for the crash report.
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }


    /**
     * Same flow as findLampMainInfo, but keyed only by deviceCode, with BulbStatusModel as the
     * parsed payload.
     */
    public void findLampStatus(final String code, final LBCallBack<LBModel<BulbStatusModel>> callBack) {
        RequestBody requestBody = new FormBody.Builder()
                .add("deviceCode", "" + code)
                .build();

        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "lamp/findLampStatus")
                .post(requestBody)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String json = response.body().string();
                Type type = new TypeToken<LBModel<BulbStatusModel>>() {
                }.getType();
                try {
                    final LBModel<BulbStatusModel> gatewayStatusModel = new Gson().fromJson(json, type);
                    if (gatewayStatusModel == null) throw new JsonSyntaxException("empty body");
                    if (gatewayStatusModel.success) {
                        callBack.onSuccess(gatewayStatusModel);
                    } else {
                        callBack.onFailure(gatewayStatusModel.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }

            }
        });
    }

    //BULB_开关
    public void onOff(String code, int onoff, final LBCallBack<LBModel<String>> callBack) {
        // onoff is sent as decimal text, so onoff 1 posts onOff=1; no range check is made here, so
        // any int reaches the server, and the reply payload is a plain String.
        RequestBody requestBody = new FormBody.Builder()
                .add("deviceCode", code + "")
                .add("onOff", onoff + "")
                .build();

        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "lamp/action/onOff")
                .post(requestBody)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String json = response.body().string();
                final Type type = new TypeToken<LBModel<String>>() {
                }.getType();

                try {
                    LBModel<String> iModel = new Gson().fromJson(json, type);
                    if (iModel == null) throw new JsonSyntaxException("empty body");
                    if (iModel.success) {
                        callBack.onSuccess(iModel);
                    } else {
                        callBack.onFailure(iModel.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }

            }
        });
    }

    /**
     * value is posted as is, so 80 becomes bright=80; the client does no clamping.
     */
    public void adjustBright(String code, int value, final LBCallBack<LBModel<String>> callBack) {
        RequestBody requestBody = new FormBody.Builder()
                .add("deviceCode", code + "")
                .add("bright", value + "")
                .build();

        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "lamp/action/adjustBright")
                .post(requestBody)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String json = response.body().string();
                final Type type = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> iModel = new Gson().fromJson(json, type);
                    if (iModel == null) throw new JsonSyntaxException("empty body");
                    if (iModel.success) {
                        callBack.onSuccess(iModel);
                    } else {
                        callBack.onFailure(iModel.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Each channel is its own form field: r 255, g 128, b 0 post colorR=255, colorG=128, colorB=0,
     * and values outside 0 to 255 are sent unchanged.
     */
    public void adjustRGB(String code, int r, int g, int b, final LBCallBack<LBModel<String>> callBack) {
        RequestBody requestBody = new FormBody.Builder()
                .add("deviceCode", code + "")
                .add("colorR", r + "")
                .add("colorG", g + "")
                .add("colorB", b + "")
                .build();


        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "lamp/action/adjustRGB")
                .post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String json = response.body().string();
                final Type type = new TypeToken<LBModel<String>>() {
                }.getType();

                try {
                    LBModel<String> iModel = new Gson().fromJson(json, type);
                    if (iModel == null) throw new JsonSyntaxException("empty body");
                    if (iModel.success) {
                        callBack.onSuccess(iModel);
                    } else {
                        callBack.onFailure(iModel.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }

            }
        });

    }


    //灯光-延时关
    public void lazyClose(String code, final long seconds, final LBCallBack<LBModel<String>> callBack) {
        // seconds is a long, so 300 posts seconds=300 with no bounds check.
        RequestBody requestBody = new FormBody.Builder()
                .add("deviceCode", code + "")
                .add("seconds", seconds + "")
                .build();
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "lamp/action/lazyClose")
                .post(requestBody)
                .build();

        // The callback is written inline in the enqueue argument, but it handles failures, empty
        // bodies and the success flag the same way as the other methods.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String json = response.body().string();
                        Type type = new TypeToken<LBModel<String>>() {
                        }.getType();

                        try {
                            LBModel<String> result = new Gson().fromJson(json, type);
                            if (result == null) throw new JsonSyntaxException("empty body");
                            if (result.success) {
                                callBack.onSuccess(result);
                            } else {
                                callBack.onFailure(result.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                        }
                    }
                }
        );

    }

    /**
     * @功能描述 [人体感应 - 查詢]
     */
    public void findPeopleControl(String code, long roomId, final LBCallBack<LBModel<PeopleInteractionModel>> callBack) {
        // Unlike the action calls, this goes under user/lamp/setting and needs roomId as well as
        // deviceCode; the payload parses as PeopleInteractionModel.
        RequestBody requestBody = new FormBody.Builder()
                .add("deviceCode", code + "")
                .add("roomId", roomId + "")
                .build();

        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/lamp/setting/findPeopleControl")
                .post(requestBody)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String json = response.body().string();
                final Type type = new TypeToken<LBModel<PeopleInteractionModel>>() {
                }.getType();

                try {
                    LBModel<PeopleInteractionModel> iModel = new Gson().fromJson(json, type);
                    if (iModel == null) throw new JsonSyntaxException("empty body");
                    if (iModel.success) {
                        callBack.onSuccess(iModel);
                    } else {
                        callBack.onFailure(iModel.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }

            }
        });

    }

    /**
     * @功能描述 [人体感应设置]
     */
    public void updatePeopleControl(RequestBody requestBody, final LBCallBack<LBModel<String>> callBack) {

        // The caller builds the whole RequestBody, so field names and encoding are its
        // responsibility; this method only sets the URL and the POST method.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/lamp/setting/updatePeopleControl")
                .post(requestBody)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String json = response.body().string();
                final Type type = new TypeToken<LBModel<String>>() {
                }.getType();

                try {
                    LBModel<String> iModel = new Gson().fromJson(json, type);
                    if (iModel == null) throw new JsonSyntaxException("empty body");
                    if (iModel.success) {
                        callBack.onSuccess(iModel);
                    } else {
                        callBack.onFailure(iModel.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }

            }
        });

    }

    /**
     * @功能描述 [灯-恢复出厂配置-查询]
     */
    public void restoreSetting(long oldHomeId, String deviceCode, int isRestore,
                               final LBCallBack<LBModel<LampRestoreSettingsModel>> callBack) {
        // All three values are sent as decimal text, e.g. isRestore 1 posts isRestore=1; the reply
        // payload parses as LampRestoreSettingsModel.
        RequestBody requestBody = new FormBody.Builder()
                .add("oldHomeId", oldHomeId + "")
                .add("deviceCode", deviceCode + "")
                .add("isRestore", isRestore + "")
                .build();

        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/lamp/setting/restoreSetting")
                .post(requestBody)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String json = response.body().string();
                final Type type = new TypeToken<LBModel<LampRestoreSettingsModel>>() {
                }.getType();

                try {
                    LBModel<LampRestoreSettingsModel> iModel = new Gson().fromJson(json, type);
                    if (iModel == null) throw new JsonSyntaxException("empty body");
                    if (iModel.success) {
                        callBack.onSuccess(iModel);
                    } else {
                        callBack.onFailure(iModel.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }

            }
        });

    }

    /**
     * Cuts a non-JSON reply from the first "<body" up to, but not including, the last "body>",
     * logs that fragment under tag "homi" and posts it to Bugly. For
     * "<html><body>Bad</body></html>" the start index is 6 and the end index is 17, giving
     * "<body>Bad</".
     */
    private void interruptJsonSyntaxException(Exception e, String path, String json) {
        try {
            // If the reply lacks "<body" or "body>", indexOf or lastIndexOf returns -1 and
            // substring throws, which jumps to the catch before anything is logged; an end before
            // the start throws the same way.
            Log.e("homi","  "+json.substring(json.indexOf("<body"), json.lastIndexOf("body>")));
            // The crash message is the URL path followed directly by the fragment with no
            // separator, e.g. a path ending in lamp/findLampStatus then "<body>Bad</".
            CrashReport.postCatchedException(new Exception(path + json.substring(json.indexOf("<body"), json.lastIndexOf("body>"))));
        } catch (Exception e1) {
            // When the cut fails, the substring exception itself is posted, so that report carries
            // no text from the reply.
            CrashReport.postCatchedException(e1);
        }
    }

}
