/*
 * Sends wall-plug commands and queries to the server asynchronously and turns each JSON reply into
 * an LBModel result for an LBCallBack. The constructor points RoomeOkHttp's static client field at
 * the application-wide OkHttpClient, creating that client with a RoomeOkHttp.CookiesManager cookie
 * jar if none exists yet. Every request method then enqueues its call on that shared client. Each
 * method builds either a GET with query parameters or a POST with a body. Its callback reports the
 * parsed model on success, the server's errorMessage when success is false, or a localized
 * net_error or server_error string. Parse failures are also posted to the crash reporter along
 * with the request path.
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
import com.belrovia.android.simpleroome.model.device.HomiPlugSettingModel;
import com.belrovia.android.simpleroome.model.device.HomiPlugStatusModel;
import com.belrovia.android.simpleroome.model.device.LampRestoreSettingsModel;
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
 * Holds no fields of its own; all state lives in the static client fields of RoomeApplication and
 * RoomeOkHttp, so separate instances of this class share one client.
 */
public class HomiPlugOkhttp {

    /**
     * Must run before any request method, since each one reads RoomeOkHttp.mOkHttpClient. The
     * application client is created only on the first construction and reused afterwards, so
     * cookies stored from any response travel with later requests made through that same client.
     */
    public HomiPlugOkhttp() {
        if(RoomeApplication.roomemOkHttpClient == null) {

            RoomeApplication.roomemOkHttpClient = new OkHttpClient().newBuilder()
                    .cookieJar(new RoomeOkHttp.CookiesManager())
                    .build();
        }
        // Reassigned on every construction, replacing whatever client RoomeOkHttp.mOkHttpClient
        // held before with the application-wide one.
        RoomeOkHttp.mOkHttpClient = RoomeApplication.roomemOkHttpClient;
    }

    /**
     * url: wallplug/onOff
     * request: deviceCode=100001  onOff=1
     * @param deviceCode
     * @param onOff      1 ---开   0 --关
     * @param callback
     */
    public void onOff(final String deviceCode , final int onOff ,final LBCallBack<LBModel<String>> callback ){
        // Values are concatenated into the query string as given, without URL encoding, so
        // deviceCode must already be URL-safe; deviceCode ABC with onOff 0 gives a URL ending in
        // wallplug/onOff?deviceCode=ABC&onOff=0.
        String url = RoomeConstants.HOST + "wallplug/onOff?deviceCode="+deviceCode + "&onOff="+onOff;
        // No method is set on the builder, so OkHttp sends a GET.
        final Request request = new Request.Builder().url(url).build();
        Call call = RoomeOkHttp.mOkHttpClient.newCall(request);
        // enqueue returns at once; both callback methods below run later on an OkHttp worker
        // thread, not on the caller's thread, so callers updating UI have to switch threads
        // themselves.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers connection failures, timeouts and cancellation; the IOException itself is
                // dropped, and the caller only sees the localized net_error text.
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it, so it can be read only
                // once; the same text is reused below for parsing and for the crash report. The
                // HTTP status code is not examined, so an error status with a JSON body is handled
                // like any other reply.
                String body = response.body().string();
                // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
                // knows the full type LBModel<String> despite erasure.
                Type type = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> lbModel = new Gson().fromJson(body, type);
                    // Gson returns null for empty input instead of throwing, so this routes an
                    // empty body into the same server_error path as malformed JSON.
                    if (lbModel == null) throw new JsonSyntaxException("empty body");
                    // A parsed reply with success false counts as a server-reported failure, and
                    // its errorMessage is handed to the caller unchanged.
                    if (lbModel.success) {
                        callback.onSuccess(lbModel);
                    } else {
                        callback.onFailure(lbModel.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // getPath() excludes the query string, so the report names the endpoint but
                    // not the deviceCode or other parameters.
                    interruptJsonSyntaxException(e, request.url().url().getPath(), body);
                    // Reached only after the report has been posted; none of the exception details
                    // reach the caller.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }
    /**
     * url: wallplug/lazyOff
     * request: deviceCode=100001  hour=0  minute=30 enable=1
     * @param deviceCode
     * @param hour       时
     * @param minute     分
     * @param enable     1 ---开定时  0 -- 关闭定时
     * @param callback
     */
    public void lazyOff(final String deviceCode , final int hour , final int minute , final  int enable, final LBCallBack<LBModel<String>> callback ){
        // hour and minute go to the server unchanged; nothing here checks their range, so a value
        // such as minute 75 is sent as given.
        String urlDelayOn = RoomeConstants.HOST + "wallplug/lazyOff?deviceCode="+deviceCode + "&hour="+hour+ "&minute="+minute+ "&enable="+enable;
        final Request request = new Request.Builder().url(urlDelayOn).build();
        Call call = RoomeOkHttp.mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> lbModel = new Gson().fromJson(body, type);
                    if (lbModel == null) throw new JsonSyntaxException("empty body");
                    if (lbModel.success) {
                        // Same parse and dispatch as onOff; only the endpoint and query parameters
                        // differ.
                        callback.onSuccess(lbModel);
                    } else {
                        callback.onFailure(lbModel.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), body);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }
    /**
     * 获取插线板状态信息
     * @param homeId
     * @param deviceCode
     * @param callback
     */
    public void findWallplugStatus(final long homeId, final String deviceCode, final LBCallBack<LBModel<HomiPlugStatusModel>> callback) {
        // homeId is a long printed in decimal and deviceCode is inserted raw, so homeId 42 with
        // deviceCode AB gives findWallplugStatus?homeId=42&deviceCode=AB.
        String jsonUrl = RoomeConstants.HOST + "wallplug/findWallplugStatus?homeId=" + homeId+"&deviceCode="+deviceCode;
        final Request request = new Request.Builder().url(jsonUrl).build();
        Call call = RoomeOkHttp.mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Type type = new TypeToken<LBModel<HomiPlugStatusModel>>() {
                }.getType();
                try {
                    // The reply is parsed as HomiPlugStatusModel; the null check, the success test
                    // and the parse-failure report match the other methods.
                    LBModel<HomiPlugStatusModel> cityListModel = new Gson().fromJson(body, type);
                    if (cityListModel == null) throw new JsonSyntaxException("empty body");
                    if (cityListModel.success) {
                        callback.onSuccess(cityListModel);
                    } else {
                        callback.onFailure(cityListModel.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), body);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * 获取无线插座数据
     * @param homeId
     * @param deviceCode
     * @param callback
     */
    public void findWallplugInfo(final long homeId, final String deviceCode, final LBCallBack<LBModel<HomiPlugSettingModel>> callback) {
        // Uses the same query shape as findWallplugStatus, but the reply is parsed as
        // HomiPlugSettingModel, so swapping the endpoint requires changing the TypeToken with it.
        String jsonUrl = RoomeConstants.HOST + "wallplug/findWallplugInfo?homeId=" + homeId+"&deviceCode="+deviceCode;
        final Request request = new Request.Builder().url(jsonUrl).build();
        Call call = RoomeOkHttp.mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Type type = new TypeToken<LBModel<HomiPlugSettingModel>>() {
                }.getType();
                try {
                    LBModel<HomiPlugSettingModel> cityListModel = new Gson().fromJson(body, type);
                    if (cityListModel == null) throw new JsonSyntaxException("empty body");
                    if (cityListModel.success) {
                        callback.onSuccess(cityListModel);
                    } else {
                        callback.onFailure(cityListModel.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), body);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * The caller builds the whole POST body, so its fields and encoding are decided outside this
     * method; the URL carries no query parameters.
     */
    public void updateWallplugInfo(RequestBody requestBody, final LBCallBack<LBModel<String>> callback) {
        String jsonUrl = RoomeConstants.HOST + "wallplug/updateWallplugInfo" ;
        // OkHttp's post rejects a null body by throwing on the caller's thread, before any call is
        // created or a callback fires.
        final Request request = new Request.Builder().url(jsonUrl).post(requestBody).build();
        Call call = RoomeOkHttp.mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> lbModel = new Gson().fromJson(body, type);
                    if (lbModel == null) throw new JsonSyntaxException("empty body");
                    if (lbModel.success) {
                        callback.onSuccess(lbModel);
                    } else {
                        callback.onFailure(lbModel.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), body);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });

    }
    /**
     * 遥控
     * @param deviceCode 设备code
     * @param infraredOnOff 1---开机 ：0----关机
     */
    public void infraredOnOff(final String deviceCode , final int infraredOnOff ,final LBCallBack<LBModel<String>> callback){
        // infraredOnOff is sent as an int under a query parameter of the same name; the reply
        // carries only the String-typed LBModel.
        String url = RoomeConstants.HOST + "wallplug/infraredOnOff?deviceCode="+deviceCode + "&infraredOnOff="+infraredOnOff;
        final Request request = new Request.Builder().url(url).build();
        Call call = RoomeOkHttp.mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> lbModel = new Gson().fromJson(body, type);
                    if (lbModel == null) throw new JsonSyntaxException("empty body");
                    if (lbModel.success) {
                        callback.onSuccess(lbModel);
                    } else {
                        callback.onFailure(lbModel.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), body);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }
    /**
     * 休眠 和 唤醒
     * @param deviceCode 设备code
     * @param screenHibernation 休眠状态
     */
    public void sleepState(final String deviceCode , final int screenHibernation ,final LBCallBack<LBModel<String>> callback){
        // screenHibernation is sent as given; nothing here restricts which values are accepted.
        String url = RoomeConstants.HOST + "wallplug/sleepState?deviceCode="+deviceCode + "&screenHibernation="+screenHibernation;
        final Request request = new Request.Builder().url(url).build();
        Call call = RoomeOkHttp.mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> lbModel = new Gson().fromJson(body, type);
                    if (lbModel == null) throw new JsonSyntaxException("empty body");
                    if (lbModel.success) {
                        callback.onSuccess(lbModel);
                    } else {
                        callback.onFailure(lbModel.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), body);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }
    /**
     * 恢复出厂设置
     * @param deviceCode 设备code
     * @param callback
     */
    public void recover(final String deviceCode ,final LBCallBack<LBModel<String>> callback){
        // Only deviceCode is sent; unlike the find methods, no homeId is included.
        String url = RoomeConstants.HOST + "wallplug/recover?deviceCode="+deviceCode ;
        final Request request = new Request.Builder().url(url).build();
        Call call = RoomeOkHttp.mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> lbModel = new Gson().fromJson(body, type);
                    if (lbModel == null) throw new JsonSyntaxException("empty body");
                    if (lbModel.success) {
                        callback.onSuccess(lbModel);
                    } else {
                        callback.onFailure(lbModel.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), body);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * The only method here that builds its own POST form body; the reply is parsed as
     * LampRestoreSettingsModel.
     */
    public void restoreSetting(long homeId, String deviceCode, int isRestore, final LBCallBack<LBModel<LampRestoreSettingsModel>> callback) {
        // FormBody encodes these fields as a form-urlencoded POST body, with homeId sent under the
        // field name oldHomeId. Concatenating with an empty string turns each value into text, so
        // a null deviceCode is sent as the text null rather than reaching FormBody.add as null.
        FormBody body = new FormBody.Builder()
                .add("oldHomeId", "" + homeId)
                .add("deviceCode", deviceCode + "")
                .add("isRestore", isRestore + "")
                .build();

        String url = RoomeConstants.HOST + "wallplug/restoreSetting" ;
        final Request request = new Request.Builder().url(url).post(body).build();
        Call call = RoomeOkHttp.mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Inside this callback, body is the response text; it shadows the FormBody also
                // named body in the enclosing method.
                String body = response.body().string();
                Type type = new TypeToken<LBModel<LampRestoreSettingsModel>>() {
                }.getType();
                try {
                    LBModel<LampRestoreSettingsModel> cityListModel = new Gson().fromJson(body, type);
                    if (cityListModel == null) throw new JsonSyntaxException("empty body");
                    if (cityListModel.success) {
                        callback.onSuccess(cityListModel);
                    } else {
                        callback.onFailure(cityListModel.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), body);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts a crash report for a reply that could not be parsed, with the request path followed by
     * the slice of the body between the first "<body" and the last "body>".
     */
    private void interruptJsonSyntaxException(Exception e, String path, String body) {
        try {
            // For the body <html><body>Err</body></html>, indexOf gives 6 and lastIndexOf gives
            // 17, so the message is the path followed by <body>Err</ and the trailing "body>" is
            // excluded.
            CrashReport.postCatchedException(new Exception(path + body.substring(body.indexOf("<body"), body.lastIndexOf("body>"))));
        } catch (Exception e1) {
            // If the body lacks either marker, indexOf or lastIndexOf returns -1 and substring
            // throws, so that exception is reported in place of the sliced body; either way, one
            // report is posted per parse failure.
            CrashReport.postCatchedException(e1);
        }
    }
}
