/*
 * Sends zigbee gateway requests to the server over a shared OkHttp client and turns each JSON
 * reply into an LBCallBack call. The constructor makes sure the app-wide client exists and
 * publishes it through RoomeOkHttp.mOkHttpClient, which every request method then reads, so an
 * instance must be built before any request is sent. Each request method posts a body to a path
 * under RoomeConstants.HOST, enqueues it, and maps the outcome: a network error or an unparseable
 * reply gives a localized message, while a parsed reply goes to onSuccess or onFailure by its
 * success flag. Unparseable replies are also reported to Bugly with the request path.
 */
package com.belrovia.android.simpleroome.network;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeApplication;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.GateWayModel;
import com.belrovia.android.simpleroome.model.device.GatewaySettingModel;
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

public class GatewayOkHttp {
    /**
     * The client is built only by the first instance ever constructed, so every later instance
     * reuses it along with its single RoomeOkHttp.CookiesManager cookie jar.
     */
    public GatewayOkHttp() {
        if (RoomeApplication.roomemOkHttpClient == null)
            RoomeApplication.roomemOkHttpClient = new OkHttpClient().newBuilder()
                    .cookieJar(new RoomeOkHttp.CookiesManager())
                    .build();
        // Assigned on every construction, even when the client already existed, so
        // RoomeOkHttp.mOkHttpClient is pointed back at the application client each time.
        RoomeOkHttp.mOkHttpClient = RoomeApplication.roomemOkHttpClient;
    }

    /**
     * Both values are turned into form text with "" +, so a null deviceCode is sent as the four
     * characters null rather than failing here.
     */
    public void getSubDevStatus(long homeId, String deviceCode, final LBCallBack<LBModel<GateWayModel>> callback) {
        RequestBody body = new FormBody.Builder()
                .add("homeId", "" + homeId)
                .add("deviceCode", "" + deviceCode)
                .build();
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/device/zigbee/getSubDevStatus")
                .post(body)
                .build();
        // enqueue returns at once; onFailure and onResponse run later on an OkHttp worker thread,
        // so the LBCallBack is invoked off the main thread.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every IOException, whether a timeout or a refused connection, maps to the same
                // net_error text; the exception details are not passed on to the caller.
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as text whatever the HTTP status code, so an HTML error page
                // from the server reaches the JSON parser and ends in the catch below.
                String result = response.body().string();
                // The anonymous TypeToken subclass keeps the generic argument at runtime, which
                // Gson needs to build a GateWayModel for the data part rather than a map.
                Type type = new TypeToken<LBModel<GateWayModel>>() {
                }.getType();
                try {
                    LBModel<GateWayModel> modelBool = new Gson().fromJson(result, type);
                    // Gson returns null for an empty body; throwing here sends that case through
                    // the same report-and-server_error path as malformed JSON.
                    if (modelBool == null) throw new JsonSyntaxException("empty body");
                    if (modelBool.success) {
                        callback.onSuccess(modelBool);
                    } else {
                        // A parsed reply with success false hands the server's own errorMessage to
                        // the caller instead of a local string.
                        callback.onFailure(modelBool.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // The report is sent before the caller is told, and carries the URL path so
                    // the Bugly entry shows which endpoint returned the bad text.
                    interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }

            }
        });
    }

    /**
     * Same flow as getSubDevStatus, but only deviceCode is posted and the data part is parsed as a
     * plain String.
     */
    public void recover(String deviceCode, final LBCallBack<LBModel<String>> callback) {
        RequestBody body = new FormBody.Builder()
                .add("deviceCode", "" + deviceCode)
                .build();
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/zigbee/setting/recover")
                .post(body)
                .build();
        // Uses the same shared client as the other methods, so cookies set by earlier calls are
        // sent here too.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> modelBool = new Gson().fromJson(result, type);
                    if (modelBool == null) throw new JsonSyntaxException("empty body");
                    if (modelBool.success) {
                        callback.onSuccess(modelBool);
                    } else {
                        callback.onFailure(modelBool.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }

            }
        });
    }

    /**
     * Posts homeId and deviceCode like getSubDevStatus; only the target path and the
     * GatewaySettingModel data type differ.
     */
    public void findZigbeeMainInfo(long homeId, String deviceCode, final LBCallBack<LBModel<GatewaySettingModel>> callback) {
        RequestBody body = new FormBody.Builder()
                .add("homeId", "" + homeId)
                .add("deviceCode", "" + deviceCode)
                .build();
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/zigbee/setting/findZigbeeMainInfo")
                .post(body)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Type type = new TypeToken<LBModel<GatewaySettingModel>>() {
                }.getType();
                try {
                    // A reply whose JSON shape does not fit GatewaySettingModel throws
                    // JsonSyntaxException and is handled like an empty body.
                    LBModel<GatewaySettingModel> modelBool = new Gson().fromJson(result, type);
                    if (modelBool == null) throw new JsonSyntaxException("empty body");
                    if (modelBool.success) {
                        callback.onSuccess(modelBool);
                    } else {
                        callback.onFailure(modelBool.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }

            }
        });
    }

    /**
     * Unlike the other methods, the caller builds the request body, so field names and encoding
     * come from the caller and are posted unchanged.
     */
    public void updateZigbeeMainInfo(RequestBody body, final LBCallBack<LBModel<String>> callback) {
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/zigbee/setting/updateZigbeeMainInfo")
                .post(body)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    // The reply data is read as a String, so any structured data the server
                    // returns here is not parsed into a model.
                    LBModel<String> modelBool = new Gson().fromJson(result, type);
                    if (modelBool == null) throw new JsonSyntaxException("empty body");
                    if (modelBool.success) {
                        callback.onSuccess(modelBool);
                    } else {
                        callback.onFailure(modelBool.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }

            }
        });
    }

    /**
     * oldHomeId and isRestore are sent as decimal text, so isRestore 1 becomes the form value "1".
     */
    public void restoreSetting(long oldHomeId, String deviceCode, int isRestore, final LBCallBack<LBModel<String>> callback) {
        RequestBody body = new FormBody.Builder()
                .add("oldHomeId", "" + oldHomeId)
                .add("deviceCode", "" + deviceCode)
                .add("isRestore", "" + isRestore)
                .build();
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/zigbee/setting/restoreSetting")
                .post(body)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> modelBool = new Gson().fromJson(result, type);
                    if (modelBool == null) throw new JsonSyntaxException("empty body");
                    if (modelBool.success) {
                        callback.onSuccess(modelBool);
                    } else {
                        callback.onFailure(modelBool.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // Same reporting path as the other methods; the caller only ever sees the
                    // server_error text for a bad reply.
                    interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * bugly 上报服务器错误中的Html内容
     */
    private void interruptJsonSyntaxException(Exception e, String path, String result) {
        // Keeps the reply from the first "<body" up to, but not including, the last "body>",
        // prefixed by the path: for path /x and reply <html><body>Oops</body></html> that is
        // substring(6, 18), giving /x<body>Oops</.
        try {
            CrashReport.postCatchedException(new Exception(path
                    + result.substring(result.indexOf("<body"), result.lastIndexOf("body>"))));
        } catch (Exception ex) {
            // A reply without "<body" gives indexOf -1, and a last "body>" that comes before the
            // first "<body" gives an end below the start; either makes substring throw, and that
            // exception is reported in place of the reply text.
            CrashReport.postCatchedException(ex);
        }
    }
}
