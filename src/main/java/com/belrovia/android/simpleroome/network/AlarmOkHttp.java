/*
 * Wraps the clock, music, reminder and soccer endpoints of the app's server as asynchronous calls,
 * each method building one OkHttp request and enqueuing it. The constructor ensures a single
 * cookie-carrying OkHttpClient exists in a static field of RoomeApplication and copies it to
 * RoomeOkHttp.mOkHttpClient, which most methods then read; only getProgress and setProgress use
 * RoomeOkHttp.getOtherOKHttp() against a host taken from shared preferences. Every method that
 * takes a callback reads the whole reply as text, parses it with Gson into an LBModel of the
 * expected payload type and routes it. A true success flag goes to onSuccess, a false flag goes to
 * onFailure with the server's errorMessage, and an empty or unparseable body is sent to the crash
 * reporter before onFailure gets the server_error string. Callbacks run on OkHttp's worker
 * threads, not on the main thread.
 */
package com.belrovia.android.simpleroome.network;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeApplication;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.model.AlarmModel;
import com.belrovia.android.simpleroome.model.CategorieModel;
import com.belrovia.android.simpleroome.model.ClockAlbumModel;
import com.belrovia.android.simpleroome.model.ClockMusicListModel;
import com.belrovia.android.simpleroome.model.ClockMusicModel;
import com.belrovia.android.simpleroome.model.ClockMusicSyncModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.ReminderModel;
import com.belrovia.android.simpleroome.model.WorldCubCountryModel;
import com.belrovia.android.simpleroome.model.device.AlarmSettingModel;
import com.belrovia.android.simpleroome.model.device.AlarmUpdateProgressModel;
import com.belrovia.android.simpleroome.model.device.ClockDetailModel;
import com.belrovia.android.simpleroome.model.device.HelpSleepAndLampSettingModel;
import com.belrovia.android.simpleroome.model.device.LampRestoreSettingsModel;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Instances have no fields of their own; everything they share lives in static fields, so creating
 * many instances costs only the null check in the constructor.
 */
public class AlarmOkHttp {

    /**
     * Path prefix appended directly after RoomeConstants.HOST for the first group of clock
     * endpoints. No slash is inserted between them, so updateAlarmSetting requests HOST +
     * "user/clock/updateAlarmSetting", and the path only splits correctly if HOST ends with its
     * own slash.
     */
    private static final String alarmUrl = "user/clock/";

    /** The clock host of getProgress/setProgress; the "clockHost" setting can point it at another server. */
    private static String clockHost() {
        // Read from the private shared preferences on every call rather than cached, so a changed
        // value takes effect on the next getProgress or setProgress without a restart; when the
        // key is absent the built-in default is returned. The value is concatenated directly with
        // the endpoint name, so it needs its own trailing slash.
        return ApplicationContext.get().getSharedPreferences("roomesetting", Context.MODE_PRIVATE)
                .getString("clockHost", "http://io.clockhost.example/");
    }

    /**
     * Must run before any request method, because those methods read RoomeOkHttp.mOkHttpClient
     * rather than a field of this object; constructing an instance is what guarantees that field
     * is set.
     */
    public AlarmOkHttp() {
        // The null check makes the client a lazily created singleton: if the static field is
        // already filled, whether by an earlier construction or elsewhere, it is reused unchanged,
        // so the connection pool and cookie jar are shared by all requests.
        if (RoomeApplication.roomemOkHttpClient == null) {
            // Goes through newBuilder() only to attach the cookie jar from
            // RoomeOkHttp.CookiesManager, so cookie handling for every request made with this
            // client follows that manager; no timeouts or interceptors are set here.
            RoomeApplication.roomemOkHttpClient = new OkHttpClient()
                    .newBuilder().cookieJar(new RoomeOkHttp.CookiesManager()).build();
        }
        // Assigned on every construction, not just the first, so RoomeOkHttp.mOkHttpClient points
        // at the shared client even if it held some other client before this constructor ran.
        RoomeOkHttp.mOkHttpClient = RoomeApplication.roomemOkHttpClient;
    }

    /**
     * POSTs a caller-built body to the updateAlarmSetting clock endpoint and expects a string
     * payload. The content type and encoding of requestBody are entirely the caller's; nothing is
     * added or checked here. The response handling below is the pattern that almost every method
     * in this class repeats.
     */
    public void updateAlarmSetting(RequestBody requestBody,final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + alarmUrl +"updateAlarmSetting")
                .post(requestBody).build();
        // enqueue returns at once; the call runs on OkHttp's dispatcher threads and one of the two
        // handlers below is invoked later on such a thread, so any UI work done from the callback
        // has to be posted to the main thread by the caller.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached when no response arrived at all, such as a connection error, a timeout
                // or a cancelled call; the IOException itself is dropped and the caller gets only
                // the localized net_error text.
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully into a string before parsing so that the same text is
                // still available for crash reporting if parsing fails. The HTTP status code is
                // not examined: an error page with status 404 or 500 goes through the same parsing
                // as a normal reply.
                String data = response.body().string();
                // The anonymous TypeToken subclass keeps the generic argument String at runtime,
                // which Gson needs to build the LBModel payload; a plain LBModel.class would lose
                // that argument to type erasure.
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    // Gson returns null rather than throwing for an empty body or the literal
                    // null; throwing a JsonSyntaxException here sends that case down the same
                    // catch path as malformed JSON, so the caller still receives onFailure instead
                    // of a NullPointerException on the next line.
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    // success is the server's own flag inside the JSON. A reply that parses but
                    // carries success false is treated as a failure, and errorMessage is passed
                    // through verbatim, so its wording can differ from the localized strings used
                    // on the other failure paths.
                    if (result.success) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    // Only the path of the URL is reported, without host or query string, together
                    // with the raw body; interruptJsonSyntaxException decides which part of the
                    // body is kept.
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    // The caller sees the generic server_error text; the parse exception itself
                    // never reaches the callback.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }

            }
        });
    }
    /**
     * Posts the device code as a single form field and parses the payload as an array of
     * AlarmSettingModel. Because of the string concatenation on the next line, a null deviceCode
     * is sent as the four characters null rather than leaving the field out.
     */
    public void findAlarmSetting(String deviceCode,final LBCallBack<LBModel<AlarmSettingModel[]>> callback){
        FormBody body = new FormBody.Builder().add("deviceCode",""+deviceCode).build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + alarmUrl + "findAlarmSetting").post(body).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                // An array type rather than a List: Gson builds AlarmSettingModel[] directly, and
                // an empty JSON array yields a zero-length array, not null.
                Type jsonType = new TypeToken<LBModel<AlarmSettingModel[]>>() {
                }.getType();
                try {

                    LBModel<AlarmSettingModel[]> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if (result.success) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Fetches a ClockDetailModel for one device within one home. Both values go as form fields,
     * with the long homeId turned into decimal text: deviceCode "A1" and homeId 42 post
     * deviceCode=A1&homeId=42, form-encoded by FormBody in the order they were added.
     */
    public void findClockDetail(String deviceCode,long homeId,final LBCallBack<LBModel<ClockDetailModel>> callback){
        FormBody body = new FormBody.Builder().add("deviceCode",""+deviceCode)
                .add("homeId",""+homeId).build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + alarmUrl + "findClockDetail").post(body).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<ClockDetailModel>>() {
                }.getType();
                try {
                    LBModel<ClockDetailModel> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Writes clock details back by posting a caller-built body to updateClockDetail under the
     * clock prefix. Only a string payload comes back, not an updated ClockDetailModel, so a caller
     * that needs the stored state afterwards has to call findClockDetail again.
     */
    public void updateClockDetail(RequestBody requestBody,final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + alarmUrl + "updateClockDetail")
                .post(requestBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Reads the combined sleep-aid and lamp settings of one device: one form field goes out and
     * one HelpSleepAndLampSettingModel object is expected back. The URL is split across two source
     * lines but resolves to HOST + "user/clock/findHelpSleepAndLampSetting".
     */
    public void findHelpSleepAndLampSetting(String deviceCode,final LBCallBack<LBModel<HelpSleepAndLampSettingModel>> callback){
        FormBody body = new FormBody.Builder().add("deviceCode",""+deviceCode).build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + alarmUrl
                + "findHelpSleepAndLampSetting").post(body).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<HelpSleepAndLampSettingModel>>() {
                }.getType();
                try {
                    LBModel<HelpSleepAndLampSettingModel> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if (result.success) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }

            }
        });
    }

    /**
     * Counterpart of findHelpSleepAndLampSetting that posts a caller-built body to the update
     * endpoint under the same prefix; a reply with success false surfaces the server's message
     * through onFailure, and nothing local changes either way.
     */
    public void updateHelpSleepAndLampSetting(RequestBody requestBody,final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + alarmUrl + "updateHelpSleepAndLampSetting")
                .post(requestBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts only the device code to recover under the clock prefix and reports a string payload.
     * Nothing on the device side of the app is touched by this method; it only relays the server's
     * answer through the usual success, server-message and server_error routes.
     */
    public void recover(String deviceCode,final LBCallBack<LBModel<String>> callback){
        FormBody body = new FormBody.Builder().add("deviceCode",""+deviceCode).build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + alarmUrl + "recover").post(body).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Sends a GET, since no post() call is made and the builder's default method applies, with
     * both values in the query string: deviceCode "A1" and sleepStartId 3 give
     * user/clock/sleepStart?deviceCode=A1&sleepStart=3. The parameter name on the wire is
     * sleepStart, not sleepStartId.
     */
    public void sleepStart(String deviceCode,int sleepStartId,final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + alarmUrl + "sleepStart" +
                "?deviceCode="+deviceCode+"&sleepStart="+sleepStartId).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }

            }
        });
    }

    /**
     * Posts three form fields to restoreSetting and expects a LampRestoreSettingsModel. All three
     * go as decimal or plain text in the order added: oldHomeId 12, deviceCode "A1" and isRestore
     * 1 post oldHomeId=12&deviceCode=A1&isRestore=1. Fields of the model that the JSON does not
     * contain stay unset after parsing.
     */
    public void restoreSetting(long oldHomeId,String deviceCode,int isRestore,final LBCallBack<LBModel<LampRestoreSettingsModel>> callback){
        FormBody body = new FormBody.Builder().add("oldHomeId",""+oldHomeId)
                .add("deviceCode",""+deviceCode)
                .add("isRestore",""+isRestore).build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + alarmUrl + "restoreSetting")
                .post(body).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<LampRestoreSettingsModel>>() {
                }.getType();
                try {
                    LBModel<LampRestoreSettingsModel> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Sits under music/ rather than the clock prefix and sends no parameters at all; the payload
     * is an array of ClockAlbumModel, so a JSON object in its place would fail parsing and take
     * the server_error route.
     */
    public void findHotRecommendation(final LBCallBack<LBModel<ClockAlbumModel[]>> callback){
        // post() requires a body, so an empty FormBody is built to send a POST with zero fields.
        FormBody body = new FormBody.Builder().build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/findHotRecommendation")
                .post(body).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<ClockAlbumModel[]>>() {
                }.getType();
                try {
                    LBModel<ClockAlbumModel[]> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * GET with deviceCode and type in the query: type 2 for device "A1" requests
     * music/findMusicListByType?deviceCode=A1&type=2. Unlike the Solo variant below, the payload
     * here is a single ClockMusicListModel object, not a list.
     */
    public void findMusicListByType(String deviceCode,int type,final LBCallBack<LBModel<ClockMusicListModel>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/findMusicListByType?" +
                "deviceCode=" + deviceCode + "&type=" + type).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<ClockMusicListModel>>() {
                }.getType();
                try {
                    LBModel<ClockMusicListModel> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Same query shape as findMusicListByType but against findSoloMusicListByType, and the payload
     * is parsed as an ArrayList of ClockMusicModel, so the JSON payload there has to be an array;
     * an object would fail parsing and end in server_error.
     */
    public void findSoloMusicListByType(String deviceCode,int type,final LBCallBack<LBModel<ArrayList<ClockMusicModel>>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/findSoloMusicListByType?" +
                "deviceCode=" + deviceCode + "&type=" + type).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<ArrayList<ClockMusicModel>>>() {
                }.getType();
                try {
                    LBModel<ArrayList<ClockMusicModel>> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * GET with only the device code in the query; the reply is mapped to a ClockMusicSyncModel,
     * and a reply whose success flag is false reaches onFailure with the server's message.
     */
    public void findMyDeviceMusic(String deviceCode,final LBCallBack<LBModel<ClockMusicSyncModel>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/findMyDeviceMusic?" +
                "deviceCode=" + deviceCode).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<ClockMusicSyncModel>>() {
                }.getType();
                try {
                    LBModel<ClockMusicSyncModel> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * GET keyed by type alone, without any device code. The payload is declared as a List, which
     * Gson fills with an ArrayList at runtime; an empty JSON array gives an empty list.
     */
    public void findAlbumListByType(int type,final LBCallBack<LBModel<List<ClockAlbumModel>>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/findAlbumListByType?" +
                "type=" + type).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<List<ClockAlbumModel>>>() {
                }.getType();
                try {
                    LBModel<List<ClockAlbumModel>> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Lists the tracks of one album through a GET with albumId in the query. The album id is an
     * int here, while addCollection and delCollection take it as a long, so a value above
     * Integer.MAX_VALUE cannot be passed to this method.
     */
    public void findSoloMusicListByAlbum(int albumId,final LBCallBack<LBModel<List<ClockMusicModel>>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/findSoloMusicListByAlbum?" +
                "albumId=" + albumId).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<List<ClockMusicModel>>>() {
                }.getType();
                try {
                    LBModel<List<ClockMusicModel>> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Same parameters and payload type as findSoloMusicListByType but a different endpoint,
     * findMyDeviceListByType; because the signatures match, swapping one call for the other still
     * compiles.
     */
    public void findMyDeviceListByType(String deviceCode,int type,final LBCallBack<LBModel<ArrayList<ClockMusicModel>>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/findMyDeviceListByType?" +
                "deviceCode=" + deviceCode + "&type=" + type).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<ArrayList<ClockMusicModel>>>() {
                }.getType();
                try {
                    LBModel<ArrayList<ClockMusicModel>> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts a caller-built body to music/updateDeviceMusic and reports a string payload; the
     * body's media type and fields are set by whoever builds requestBody.
     */
    public void updateDeviceMusic(RequestBody requestBody,final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/updateDeviceMusic")
                .post(requestBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Deletion goes out as a GET with three query values: deviceCode "A1", musicId 7 and type 1
     * yield music/delMusic?deviceCode=A1&musicId=7&type=1. A failed call is not repeated here;
     * retrying is left to the caller.
     */
    public void delMusic(String deviceCode,int musicId,int type,final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/delMusic?" +
                "deviceCode=" + deviceCode + "&musicId=" + musicId + "&type=" + type).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts a caller-built body to music/addMusic. The server's confirmation is a string payload,
     * and a rejection message arrives in onFailure exactly as the server wrote it.
     */
    public void addMusic(RequestBody requestBody,final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/addMusic")
                .post(requestBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts a caller-built body to music/updateMusic; the routing of the reply is the same as in
     * addMusic, with only a string payload on success.
     */
    public void updateMusic(RequestBody requestBody,final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/updateMusic")
                .post(requestBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Records the currently playing track with a GET; the musicId argument is sent under the name
     * nowPlayMusicId, so device "A1" and musicId 15 give
     * music/nowPlayRecord?deviceCode=A1&nowPlayMusicId=15.
     */
    public void nowPlayRecord(String deviceCode,int musicId,final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/nowPlayRecord?" +
                "deviceCode=" + deviceCode + "&nowPlayMusicId=" + musicId).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Marks an album as collected through a GET, passing the long album id as clockAlbumId. No
     * device code is part of this request, so the album id and whatever the shared client sends
     * with it are all that identify the call.
     */
    public void addCollection(long albumId,final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/addCollection?clockAlbumId="+albumId)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Inverse of addCollection with the identical query shape, music/delCollection?clockAlbumId=
     * followed by the id; the reply is routed the same way, so an id the server rejects shows up
     * as its errorMessage in onFailure.
     */
    public void delCollection(long albumId,final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/delCollection?clockAlbumId="+albumId)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Deletes one reminder through a GET under music/, with wakeUpId in the query. For several ids
     * in one request, batchDelReminder posts them together in a single form field instead.
     */
    public void delReminder(int wakeUpId,final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/delReminder?wakeUpId="+wakeUpId)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts a caller-built body to music/updateReminder and expects a string payload; the reminder
     * fields themselves are whatever the caller serialized into requestBody.
     */
    public void updateReminder(RequestBody requestBody,final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/updateReminder").post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * GET with the device code in the query; the trailing empty-string concatenation leaves the
     * URL unchanged. The payload is parsed as an ArrayList of WorldCubCountryModel, so an empty
     * JSON array gives an empty list.
     */
    public void findSoccerList(String deviceCode,final LBCallBack<LBModel<ArrayList<WorldCubCountryModel>>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "soccer/list?deviceCode="+deviceCode+"")
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<ArrayList<WorldCubCountryModel>>>() {
                }.getType();
                try {
                    LBModel<ArrayList<WorldCubCountryModel>> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * The endpoint is soccer/check, not a path matching the method name; the caller's body is
     * posted there and a string payload is expected back.
     */
    public void updateSoccerList(RequestBody requestBody,final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "soccer/check").post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Asks for the progress of one device from the host returned by clockHost() instead of
     * RoomeConstants.HOST, using the separate client from RoomeOkHttp.getOtherOKHttp(). The device
     * code is a path segment, so device "A1" requests getProgress/A1 appended to that host.
     * Parsing and error routing are the same as for the main-host methods.
     */
    public void getProgress(String deviceCode,final LBCallBack<LBModel<AlarmUpdateProgressModel>> callback){
        final Request request = new Request.Builder().url(clockHost() + "getProgress/" +
                deviceCode).build();
        RoomeOkHttp.getOtherOKHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<AlarmUpdateProgressModel>>() {
                }.getType();
                try {
                    LBModel<AlarmUpdateProgressModel> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    // The path reported here includes the device code, for example
                    // /getProgress/A1, because on this endpoint the code is part of the path
                    // rather than the query.
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Sends a GET to the same configurable host with deviceCode and progress in the query as d and
     * p, so progress 40 for device "A1" appends progress?d=A1&p=40 to that host. It takes no
     * callback; the request is sent and its outcome is not passed on.
     */
    public void setProgress(final String deviceCode,int progress){
        final Request request = new Request.Builder().url(clockHost() + "progress?d="+deviceCode
                +"&p="+progress).build();
        RoomeOkHttp.getOtherOKHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });

    }

    /**
     * GET of music/findCategories with no query string; the payload is parsed as a list of
     * CategorieModel and routed through the same three outcomes as the other parsing methods.
     */
    public void findCategories(String deviceCode,final LBCallBack<LBModel<List<CategorieModel>>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/findCategories")
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<List<CategorieModel>>>() {
                }.getType();
                try {
                    LBModel<List<CategorieModel>> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Paged album listing for one category: categoryId 3, page 1 and pageSize 20 give
     * music/findListByCat?categoryId=3&page=1&pageSize=20. The numbers are passed unchanged, so
     * whether pages count from 0 or from 1 is decided by the server's convention, not here.
     */
    public void findListByCat(int categoryId,int page,int pageSize,final LBCallBack<LBModel<List<ClockAlbumModel>>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/findListByCat?categoryId=" + categoryId +
                "&page=" + page + "&pageSize=" + pageSize)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<List<ClockAlbumModel>>>() {
                }.getType();
                try {
                    LBModel<List<ClockAlbumModel>> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Paged track listing for a channel, with isQingTing sent as given next to the paging values:
     * channelId 5, isQingTing 0, page 2 and pageSize 10 yield
     * music/findListByChannel?channelId=5&isQingTing=0&page=2&pageSize=10. The payload is a list
     * of ClockMusicModel.
     */
    public void findListByChannel(int channelId,int isQingTing,int page,int pageSize,final LBCallBack<LBModel<List<ClockMusicModel>>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/findListByChannel?channelId=" + channelId +
                "&isQingTing=" + isQingTing + "&page=" + page + "&pageSize=" + pageSize)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<List<ClockMusicModel>>>() {
                }.getType();
                try {
                    LBModel<List<ClockMusicModel>> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Deletes several reminders in one POST. wakeUpIds is sent as one form value exactly as
     * passed, so joining several ids into that single string, in whatever form the server expects,
     * is the caller's job.
     */
    public void batchDelReminder(String wakeUpIds, final LBCallBack<LBModel<String>> callback){
        // Unlike the other form fields in this class, the value is added directly without the
        // empty-string concatenation, so it is not turned into the text null.
        FormBody body = new FormBody.Builder().add("wakeUpIds",wakeUpIds).build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/batchDelReminder")
                .post(body).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts a caller-built body to music/addReminder and expects a string payload; the reminder's
     * fields are whatever requestBody carries.
     */
    public void addReminder(RequestBody requestBody,final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/addReminder").post(requestBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * GET with the device code in the query; the payload is an ArrayList of ReminderModel, empty
     * when the server returns an empty JSON array.
     */
    public void findReminderList(String deviceCode,final LBCallBack<LBModel<ArrayList<ReminderModel>>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/findReminderList?deviceCode=" + deviceCode)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<ArrayList<ReminderModel>>>() {
                }.getType();
                try {
                    LBModel<ArrayList<ReminderModel>> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Writes the user/clock/ prefix literally instead of using alarmUrl, so changing alarmUrl
     * would not move this endpoint; the same holds for updateSmartClock, deleteSmartClock,
     * masterControl and smartClockSetConfig. The payload is a list of AlarmModel.
     */
    public void findSmartClockListByDeviceCode(String deviceCode,final LBCallBack<LBModel<List<AlarmModel>>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/clock/findSmartClockListByDeviceCode?" +
                "deviceCode="+deviceCode)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<List<AlarmModel>>>() {
                }.getType();
                try {
                    LBModel<List<AlarmModel>> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts a caller-built body to user/clock/updateSmartClock and expects a string payload; the
     * alarm fields are whatever the caller serialized into requestBody.
     */
    public void updateSmartClock(RequestBody requestBody,final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/clock/updateSmartClock").post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType  = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Deletes one alarm through a GET with the long id in the query, for example id 1001 gives
     * user/clock/deleteSmartClock?id=1001.
     */
    public void deleteSmartClock(long id,final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/clock/deleteSmartClock?id="+id)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType  = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * GET with the device code in the query against user/clock/masterControl; only a string
     * payload comes back, routed through the usual three outcomes.
     */
    public void masterControl(String deviceCode,final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/clock/masterControl?deviceCode="+deviceCode)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType  = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * One method, two endpoints, chosen by whether clientId is null. Both are POSTs under
     * user/clock/, and both replies are parsed as an LBModel with a string payload, so whatever
     * the config fetch returns has to fit in that string.
     */
    public void smartClockSetConfig(String deviceCode, String clientId, String unionId, final LBCallBack<LBModel<String>> callback){

        // With a client id the id is registered, otherwise the current config is fetched
        Request request;
        // Only clientId is tested; unionId is sent on this branch alone and ignored on the other,
        // whatever its value.
        if(clientId !=null){
            FormBody body = new FormBody.Builder().add("deviceCode",deviceCode)
                    .add("clientId",clientId)
                    .add("unionId",unionId).build();
            request = new Request.Builder().url(RoomeConstants.HOST + "user/clock/smartClockSetClientId")
                    .post(body).build();
        }else {
            // When fetching, the device code is the only field posted.
            FormBody body = new FormBody.Builder().add("deviceCode", deviceCode).build();
            request = new Request.Builder().url(RoomeConstants.HOST + "user/clock/smartClockGetConfig")
                    .post(body).build();
        }
        // request is assigned exactly once on either branch, which keeps it effectively final, so
        // the anonymous callback below may read it for the crash report.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Log.e("AlarmOkHttp","---"+data);
                Type jsonType  = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });

    }

    /**
     * Posts a caller-built body to music/playEndLogger; like the other update-style calls, only a
     * string payload comes back.
     */
    public void playEndLogger(RequestBody requestBody,final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "music/playEndLogger").post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> result = new Gson().fromJson(data, jsonType);
                    if (result == null) throw new com.google.gson.JsonSyntaxException("empty body");
                    if(result.success){
                        callback.onSuccess(result);
                    }else{
                        callback.onFailure(result.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e,request.url().url().getPath(),data);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }
    // Reports the request path and the HTML body of a non-JSON response to the crash reporter
    private void interruptJsonSyntaxException(Exception e,String path,String data){
        // Cuts the reported text down to the HTML body. For data "<html><body>oops</body></html>",
        // indexOf("<body") is 6 and lastIndexOf("body>") is 18, so the excerpt is "<body>oops</",
        // and the message is the path followed directly by that excerpt with no separator.
        try{
            CrashReport.postCatchedException(new Exception(path+data.substring(data.indexOf("<body"),data.lastIndexOf("body>"))));
        }catch(Exception t){
            // If the reply has no "<body" tag, as with plain text or truncated JSON, indexOf
            // returns -1 and substring throws StringIndexOutOfBoundsException. That exception is
            // the one reported instead, and because it is caught here the calling handler still
            // goes on to its onFailure.
            CrashReport.postCatchedException(t);
        }
    }
}
