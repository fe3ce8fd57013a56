/*
 * Sends device, lamp-setting and firmware requests to the server at RoomeConstants.HOST and turns
 * each JSON reply into a callback. Each public method builds one OkHttp request (a form or
 * caller-supplied POST, or a GET), enqueues it on the shared client in RoomeOkHttp.mOkHttpClient,
 * and parses the body with Gson into an LBModel whose payload type depends on the endpoint.
 * model.success picks between onSuccess and a failure call carrying model.errorMessage. Transport
 * errors produce the localized net_error text, while empty or unparsable bodies are first sent to
 * the crash reporter through interruptJsonSyntaxException and then produce server_error. Within
 * this class only the constructor assigns RoomeOkHttp.mOkHttpClient, which every request method
 * dereferences.
 */
package com.belrovia.android.simpleroome.network;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeApplication;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.model.DelayUpdateModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.AutoControlModel;
import com.belrovia.android.simpleroome.model.device.ClockModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.LightAutoControlModel;
import com.belrovia.android.simpleroome.model.device.UpdateProgressModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Declares no fields of its own; all state lives in the static clients on RoomeApplication and
 * RoomeOkHttp, so any number of instances can exist and they behave the same.
 */
public class DeviceOkHttp {

    /**
     * Creates the application-wide OkHttpClient on first use, with RoomeOkHttp.CookiesManager as
     * its cookie jar so cookie storage and replay for every request goes through that class, then
     * makes RoomeOkHttp.mOkHttpClient refer to it. Later constructions reuse the existing client,
     * so all requests share one connection pool and one cookie jar.
     */
    public DeviceOkHttp() {
        // The null check creates the client only once; if roomemOkHttpClient was already assigned
        // elsewhere, that client and its settings are kept unchanged and no cookie jar is added
        // here.
        if (null == RoomeApplication.roomemOkHttpClient) {
            // Starting from a default client means timeouts, retries and interceptors keep OkHttp
            // defaults; the cookie jar is the only setting changed.
            RoomeApplication.roomemOkHttpClient = new OkHttpClient().newBuilder().cookieJar(new RoomeOkHttp.CookiesManager()).build();
        }

        // Runs on every construction, so RoomeOkHttp.mOkHttpClient is set back to the application
        // client even if it was pointed at another client in between.
        RoomeOkHttp.mOkHttpClient = RoomeApplication.roomemOkHttpClient;
    }

    /**
     * Posts the caller-built body unchanged to user/unionDevice. This is the only method here that
     * splits a failed result by model.code, so listeners of this call must handle onFailureCode as
     * well as onFailure.
     */
    public void unionDevice(RequestBody requestBody, final LBCallBack<LBModel<String>> callback) {
        // Declared final so the anonymous Callback can read its URL when a parse failure is
        // reported.
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/unionDevice").post(requestBody).build();
        // enqueue returns at once; the Callback methods run later on an OkHttp dispatcher thread,
        // so the LBCallBack is also called off the calling thread and any UI work in it has to be
        // posted to the main thread.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Reached when no response arrives, such as a connection or timeout failure; the
                // IOException details are dropped and the listener only gets the localized
                // net_error text. Apart from OkHttp's own connection retries, nothing here
                // retries.
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it, so it can be read only
                // once. The HTTP status code is never checked, so a non-2xx reply still goes to
                // the JSON parse below. An IOException while reading comes after OkHttp has
                // already delivered the response, so it does not lead to onFailure and the
                // listener gets no call.
                final String json = response.body().string();
                // The anonymous TypeToken subclass keeps the full generic type LBModel<String> at
                // runtime; LBModel.class alone would leave Gson without the payload's type
                // parameter.
                Type type = new TypeToken<LBModel<String>>() {}.getType();

                // The listener calls are also inside this try, so a JsonSyntaxException thrown by
                // onSuccess or onFailureCode is caught too and followed by an onFailure call.
                try {
                    // A new Gson per response means concurrent callbacks share no parser state.
                    LBModel<String> model = new Gson().fromJson(json, type);
                    // Gson returns null for an empty body instead of throwing, so this line sends
                    // an empty reply down the same server_error path as malformed JSON rather than
                    // failing with a NullPointerException on model.success.
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        // The whole model is passed on, not only its payload, so the listener can
                        // read every field the server filled.
                        callback.onSuccess(model);
                    } else {
                        // Example: a reply with success false, code 3 and errorMessage m calls
                        // onFailureCode(3, m); the same reply with code 0 or a negative code calls
                        // onFailure(m).
                        if (model.code > 0) {
                            callback.onFailureCode(model.code, model.errorMessage);
                        } else {
                            callback.onFailure(model.errorMessage);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // Reporting runs before the listener is told, on the same background thread,
                    // using the path part of the request URL.
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    // Parse problems get a different message from transport problems (server_error
                    // rather than net_error), so the user can tell them apart.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts the form fields deviceCode and homeId to user/delDevice; the lampId argument is the
     * value sent as homeId. Failed results go to onFailure only, and the reply payload type is
     * String.
     */
    public void delDevice(long lampId, String deviceCode,final LBCallBack<LBModel<String>> callback) {
        // Both values pass through string concatenation, so a null deviceCode is sent as the text
        // null rather than failing inside FormBody. Example: lampId 12 and deviceCode AB01 give
        // the form body deviceCode=AB01&homeId=12, URL-encoded by FormBody.
        FormBody formBody = new FormBody.Builder().add("deviceCode", deviceCode + "").add("homeId", lampId+ "").build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/delDevice").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any reply with a body is parsed here whatever its status, so a 404 or 500 page
                // ends up in the catch below.
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {}.getType();

                try {
                LBModel<String> model = new Gson().fromJson(json, type);
                if (model == null) throw new JsonSyntaxException("empty body");
                if (model.success) {
                    callback.onSuccess(model);
                } else {
                    // The message is passed on as received; any code field in the reply is ignored
                    // here, unlike in unionDevice.
                    callback.onFailure(model.errorMessage);
                }
                }catch (com.google.gson.JsonSyntaxException e){
                    // request.url().url() converts OkHttp's HttpUrl to java.net.URL, and getPath
                    // keeps only the path, leaving out host and query.
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts a caller-built body to user/batchDelDevice. No fields are added here, so the body's
     * content type and fields are set only by the caller; result handling is the same as in
     * delDevice.
     */
    public void batchDelDevice(RequestBody formBody, final LBCallBack<LBModel<String>> callback) {
        // Request.Builder.post rejects a null body when the request is built, so a missing
        // formBody throws in the calling thread before anything is enqueued.
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/batchDelDevice").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body as a String holds the full reply in memory, which is fine for
                // the small JSON envelopes these endpoints return but would not suit large
                // downloads.
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {}.getType();

                try {
                LBModel<String> model = new Gson().fromJson(json, type);
                if (model == null) throw new JsonSyntaxException("empty body");
                if (model.success) {
                    callback.onSuccess(model);
                } else {
                    // A false success with a null errorMessage still reaches onFailure, carrying
                    // null, so listeners should not assume the text is present.
                    callback.onFailure(model.errorMessage);
                }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }


    /**
     * Works like batchDelDevice but targets user/batchDelDeviceNew; the two methods differ only in
     * URL, so any difference in the expected body is agreed between the caller and the server.
     */
    public void batchDelDeviceNew(RequestBody formBody, final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/batchDelDeviceNew").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Called on the dispatcher thread; nothing below touches Android views, so only
                // the listener decides what thread-sensitive work happens next.
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {}.getType();

                try {
                    LBModel<String> model = new Gson().fromJson(json, type);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    // Only JsonSyntaxException is caught; other runtime errors from parsing or
                    // from the listener propagate out of onResponse to OkHttp.
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts the caller-supplied body to user/updateDeviceInfo; the method name and the endpoint
     * path differ, so look up the path when matching this call to a server endpoint.
     */
    public void updateDevice(RequestBody formBody, final LBCallBack<LBModel<String>> callback) {
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/updateDeviceInfo").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is kept in json so the same text can be parsed and, on failure, passed
                // to the crash report.
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {}.getType();

                try {
                    LBModel<String> model = new Gson().fromJson(json, type);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * One of two GET requests in this class, the other being findDelayUpdateProgress: no body and
     * no method are set, so OkHttp defaults to GET for user/findDeviceList and sends only the
     * cookies held by the shared client's jar.
     */
    public void findDeviceList(final LBCallBack<LBModel<DeviceModel[]>> callback) {
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/findDeviceList").build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                // The array type lets Gson build DeviceModel instances directly from a JSON array;
                // a JSON object in that position makes Gson throw JsonSyntaxException, which the
                // catch below handles.
                Type type = new TypeToken<LBModel<DeviceModel[]>>() {}.getType();

                try {
                LBModel<DeviceModel[]> model = new Gson().fromJson(json, type);
                if (model == null) throw new JsonSyntaxException("empty body");
                if (model.success) {
                    // On success the array is delivered inside the model as Gson built it; this
                    // method does not filter, sort or copy it.
                    callback.onSuccess(model);
                } else {
                    callback.onFailure(model.errorMessage);
                }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts only deviceCode to user/lamp/setting/findClocks and expects an array of ClockModel as
     * the payload.
     */
    public void findClocks(String deviceCode, final LBCallBack<LBModel<ClockModel[]>> callback) {
        // The same single-field form shape is used by every other lookup that takes only a
        // deviceCode.
        FormBody formBody = new FormBody.Builder().add("deviceCode", deviceCode + "").build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/lamp/setting/findClocks").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<ClockModel[]>>() {}.getType();

                try {
                    // Unknown JSON fields are skipped by Gson, so extra fields added by the server
                    // do not break this parse; only type mismatches and malformed text do.
                    LBModel<ClockModel[]> model = new Gson().fromJson(json, type);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Sends a caller-built body to user/lamp/setting/updateClock; the reply payload is read as a
     * String and passed on whole.
     */
    public void updateClock(RequestBody formBody, final LBCallBack<LBModel<String>> callback) {
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/lamp/setting/updateClock").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply envelope is always parsed, even for updates whose payload the caller
                // may ignore, because success and errorMessage decide which callback fires.
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {}.getType();

                try {
                    LBModel<String> model = new Gson().fromJson(json, type);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts deviceCode to user/lamp/setting/findNbCloseSetting and parses the payload as
     * AutoControlModel; findSleepCloseSetting, findHbOpenSetting and findUnOpenSetting use the
     * same request shape and payload type and differ only in path.
     */
    public void findNbCloseSetting(String deviceCode, final LBCallBack<LBModel<AutoControlModel>> callback) {
        FormBody formBody = new FormBody.Builder().add("deviceCode", deviceCode + "").build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/lamp/setting/findNbCloseSetting").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<AutoControlModel>>() {}.getType();

                try {
                // A payload with fields that AutoControlModel lacks is parsed without error; only
                // the fields Gson can map are filled.
                LBModel<AutoControlModel> model = new Gson().fromJson(json, type);
                if (model == null) throw new JsonSyntaxException("empty body");
                if (model.success) {
                    callback.onSuccess(model);
                } else {
                    callback.onFailure(model.errorMessage);
                }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts the caller's body to user/lamp/setting/updateNbCloseSetting; it pairs with
     * findNbCloseSetting, which reads the same setting path family.
     */
    public void updateNbCloseSetting(RequestBody formBody, final LBCallBack<LBModel<String>> callback) {
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/lamp/setting/updateNbCloseSetting").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {}.getType();

                try {
                LBModel<String> model = new Gson().fromJson(json, type);
                if (model == null) throw new JsonSyntaxException("empty body");
                if (model.success) {
                    callback.onSuccess(model);
                } else {
                    // Only success false reaches this branch; a reply whose success field is
                    // missing is also sent here, because Gson leaves a missing primitive boolean
                    // as false.
                    callback.onFailure(model.errorMessage);
                }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts deviceCode to user/lamp/setting/findSleepCloseSetting; the reply payload uses the same
     * AutoControlModel type as the other close and open setting lookups.
     */
    public void findSleepCloseSetting(String deviceCode, final LBCallBack<LBModel<AutoControlModel>> callback) {
        FormBody formBody = new FormBody.Builder().add("deviceCode", deviceCode + "").build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/lamp/setting/findSleepCloseSetting").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                // Same type token as findNbCloseSetting; if the payload type for this endpoint
                // ever changes, this token and the LBCallBack type argument have to change
                // together or the listener receives the wrong object type.
                Type type = new TypeToken<LBModel<AutoControlModel>>() {}.getType();

                try {
                LBModel<AutoControlModel> model = new Gson().fromJson(json, type);
                if (model == null) throw new JsonSyntaxException("empty body");
                if (model.success) {
                    callback.onSuccess(model);
                } else {
                    callback.onFailure(model.errorMessage);
                }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts the caller's body to user/lamp/setting/updateSleepCloseSetting and reports success or
     * the server message.
     */
    public void updateSleepCloseSetting(RequestBody formBody, final LBCallBack<LBModel<String>> callback) {
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/lamp/setting/updateSleepCloseSetting").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {}.getType();

                try {
                LBModel<String> model = new Gson().fromJson(json, type);
                if (model == null) throw new JsonSyntaxException("empty body");
                if (model.success) {
                    callback.onSuccess(model);
                } else {
                    callback.onFailure(model.errorMessage);
                }
                } catch (com.google.gson.JsonSyntaxException e) {
                    // Reports the request path without the form fields, so a crash report for this
                    // endpoint does not identify which device was being updated.
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts deviceCode to user/lamp/setting/findHbOpenSetting and parses the payload as
     * AutoControlModel.
     */
    public void findHbOpenSetting(String deviceCode, final LBCallBack<LBModel<AutoControlModel>> callback) {
        FormBody formBody = new FormBody.Builder().add("deviceCode", deviceCode + "").build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/lamp/setting/findHbOpenSetting").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<AutoControlModel>>() {}.getType();

                try {
                    LBModel<AutoControlModel> model = new Gson().fromJson(json, type);
                    // Treats an empty reply as a parse error so the listener gets server_error
                    // instead of never being called.
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts the caller's body to user/lamp/setting/updateHbOpenSetting; the body's field names are
     * defined by the caller.
     */
    public void updateHbOpenSetting(RequestBody formBody, final LBCallBack<LBModel<String>> callback) {
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/lamp/setting/updateHbOpenSetting").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {}.getType();

                try {
                    LBModel<String> model = new Gson().fromJson(json, type);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts deviceCode to user/lamp/setting/findUnOpenSetting and parses the payload as
     * AutoControlModel.
     */
    public void findUnOpenSetting(String deviceCode, final LBCallBack<LBModel<AutoControlModel>> callback) {
        FormBody formBody = new FormBody.Builder().add("deviceCode", deviceCode + "").build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/lamp/setting/findUnOpenSetting").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<AutoControlModel>>() {}.getType();

                try {
                LBModel<AutoControlModel> model = new Gson().fromJson(json, type);
                if (model == null) throw new JsonSyntaxException("empty body");
                if (model.success) {
                    callback.onSuccess(model);
                } else {
                    // The listener gets exactly one call on this path: onSuccess or onFailure,
                    // never both, unless one of those calls itself throws JsonSyntaxException.
                    callback.onFailure(model.errorMessage);
                }
                } catch (com.google.gson.JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }

            }
        });
    }

    /**
     * Posts the caller's body to user/lamp/setting/updateUnOpenSetting; result handling matches
     * the other update methods.
     */
    public void updateUnOpenSetting(RequestBody formBody, final LBCallBack<LBModel<String>> callback) {
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/lamp/setting/updateUnOpenSetting").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {}.getType();

                try {
                    LBModel<String> model = new Gson().fromJson(json, type);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }

            }
        });
    }

    /**
     * Posts deviceCode to user/lamp/setting/findEnvlightSetting and parses the payload as
     * LightAutoControlModel, the same type used by findEnvlightSettingNew and
     * findKeyEnvlightSetting.
     */
    public void findEnvlightSetting(String deviceCode, final LBCallBack<LBModel<LightAutoControlModel>> callback) {
        FormBody formBody = new FormBody.Builder().add("deviceCode", deviceCode + "").build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/lamp/setting/findEnvlightSetting").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<LightAutoControlModel>>() {}.getType();

                try {
                // If the server returns the payload in a shape LightAutoControlModel cannot hold,
                // for example an array, Gson throws and the user sees server_error.
                LBModel<LightAutoControlModel> model = new Gson().fromJson(json, type);
                if (model == null) throw new JsonSyntaxException("empty body");
                if (model.success) {
                    callback.onSuccess(model);
                } else {
                    callback.onFailure(model.errorMessage);
                }
                } catch (com.google.gson.JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Same request and payload type as findEnvlightSetting but sent to the path ending in
     * findEnvlightSettingNew; the caller picks which endpoint to use.
     */
    public void findEnvlightSettingNew(String deviceCode, final LBCallBack<LBModel<LightAutoControlModel>> callback){
        FormBody formBody = new FormBody.Builder().add("deviceCode", deviceCode + "").build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/lamp/setting/findEnvlightSettingNew").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<LightAutoControlModel>>() {}.getType();

                try {
                    LBModel<LightAutoControlModel> model = new Gson().fromJson(json, type);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts the caller's body to user/lamp/setting/updateEnvlightSetting and passes on the
     * String-typed reply.
     */
    public void updateEnvlightSetting(RequestBody formBody, final LBCallBack<LBModel<String>> callback) {
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/lamp/setting/updateEnvlightSetting").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {}.getType();

                try {
                    LBModel<String> model = new Gson().fromJson(json, type);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }

            }
        });
    }

    /**
     * Sends uuid as the deviceCode field and keyNo as the keyOption field to
     * switchs/setting/key/findKeyEnvlightSetting, a path outside the user/lamp/setting family.
     * Example: uuid U1 and keyNo 2 give deviceCode=U1&keyOption=2.
     */
    public void findKeyEnvlightSetting(String uuid, int keyNo, final LBCallBack<LBModel<LightAutoControlModel>> callback) {
        // keyNo is turned into decimal text with no range check, so a negative or out-of-range key
        // is sent as is.
        FormBody formBody = new FormBody.Builder().add("deviceCode", uuid + "").add("keyOption", keyNo + "").build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "switchs/setting/key/findKeyEnvlightSetting").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<LightAutoControlModel>>() {}.getType();

                try {
                    LBModel<LightAutoControlModel> model = new Gson().fromJson(json, type);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts the caller's body to key/updateKeyEnvlightSetting; this path has a different prefix
     * from the one its lookup counterpart uses, so the two must be kept apart when endpoints are
     * renamed.
     */
    public void updateKeyEnvlightSetting(RequestBody formBody, final LBCallBack<LBModel<String>> callback) {
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "key/updateKeyEnvlightSetting").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {}.getType();

                try {
                LBModel<String> model = new Gson().fromJson(json, type);
                if (model == null) throw new JsonSyntaxException("empty body");
                if (model.success) {
                    callback.onSuccess(model);
                } else {
                    callback.onFailure(model.errorMessage);
                }
                } catch (com.google.gson.JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }

            }
        });
    }

    /**
     * Posts deviceCode to user/lamp/setting/recover and reports only success or the server
     * message; the String payload is passed on unread.
     */
    public void recover(String deviceCode, final LBCallBack<LBModel<String>> callback) {
        FormBody formBody = new FormBody.Builder().add("deviceCode", deviceCode + "").build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/lamp/setting/recover").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {}.getType();

                try {
                LBModel<String> model = new Gson().fromJson(json, type);
                if (model == null) throw new JsonSyntaxException("empty body");
                if (model.success) {
                    callback.onSuccess(model);
                } else {
                    callback.onFailure(model.errorMessage);
                }
                } catch (com.google.gson.JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts deviceCode and homeId to user/findUpgradeProgress and parses the payload as a List of
     * UpdateProgressModel.
     */
    public void findUpgradeProgress(String deviceCode, long homeId,final LBCallBack<LBModel<List<UpdateProgressModel>>> callback) {
        // homeId is a long turned into decimal text, so the full 64-bit value is sent without
        // truncation.
        FormBody formBody = new FormBody.Builder().add("deviceCode", deviceCode + "").add("homeId",homeId + "").build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/findUpgradeProgress").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                // For a List target Gson builds an ArrayList of UpdateProgressModel; the nested
                // generic needs the TypeToken, as a raw List would hold maps instead.
                Type type = new TypeToken<LBModel<List<UpdateProgressModel>>>() {}.getType();

                try {
                LBModel<List<UpdateProgressModel>> model = new Gson().fromJson(json, type);
                if (model == null) throw new JsonSyntaxException("empty body");
                if (model.success) {
                    callback.onSuccess(model);
                } else {
                    callback.onFailure(model.errorMessage);
                }
                } catch (com.google.gson.JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Despite its name this posts the caller's body to firmware/find and delivers an
     * UpdateVersionModel payload, so it reads data rather than starting an update.
     */
    public void updateVersion(RequestBody formBody, final LBCallBack<LBModel<UpdateVersionModel>> callback) {
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "firmware/find").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The same single read of the body serves both the parse and, on failure, the
                // crash-report excerpt.
                String json = response.body().string();
                Type type = new TypeToken<LBModel<UpdateVersionModel>>() {}.getType();

                try {
                LBModel<UpdateVersionModel> model = new Gson().fromJson(json, type);
                if (model == null) throw new JsonSyntaxException("empty body");
                if (model.success) {
                    callback.onSuccess(model);
                } else {
                    callback.onFailure(model.errorMessage);
                }
                } catch (com.google.gson.JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts deviceCode, isSolo, isRetry and homeId to firmware/update. The two int flags are sent
     * as decimal text and not checked here, so any integer reaches the server. Example: isSolo 1,
     * isRetry 0 and homeId 7 give isSolo=1&isRetry=0&homeId=7 after deviceCode.
     */
    public void updateWifiVersion(String deviceCode, int isSolo, int isRetry,long homeId,final LBCallBack<LBModel<String>> callback) {
        FormBody formBody = new FormBody.Builder().add("deviceCode", deviceCode + "").add("isSolo", isSolo + "")
                .add("isRetry",isRetry + "").add("homeId",homeId + "").build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "firmware/update").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {}.getType();

                try {
                LBModel<String> model = new Gson().fromJson(json, type);
                if (model == null) throw new JsonSyntaxException("empty body");
                if (model.success) {
                    callback.onSuccess(model);
                } else {
                    // A rejected firmware request is reported only through onFailure; the reply's
                    // code, if any, is not passed on.
                    callback.onFailure(model.errorMessage);
                }
                } catch (com.google.gson.JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts only deviceCode to firmware/updateOld, with the same String-payload result handling as
     * firmware/update.
     */
    public void updateOld(String deviceCode,final LBCallBack<LBModel<String>> callback) {
        FormBody formBody = new FormBody.Builder().add("deviceCode", deviceCode + "").build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "firmware/updateOld").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {}.getType();

                try {
                LBModel<String> model = new Gson().fromJson(json, type);
                if (model == null) throw new JsonSyntaxException("empty body");
                if (model.success) {
                    callback.onSuccess(model);
                } else {
                    callback.onFailure(model.errorMessage);
                }
                } catch (com.google.gson.JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Posts the caller's body to user/lamp/setting/updateAutoMainCtrlAndSensitivity; both values
     * are whatever the body carries, since this method adds none.
     */
    public void updateAutoMainCtrlAndSensitivity(RequestBody requestBody, final LBCallBack<LBModel<String>> callback){
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/lamp/setting/updateAutoMainCtrlAndSensitivity").post(requestBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {}.getType();

                try {
                    LBModel<String> model = new Gson().fromJson(json, type);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * The second GET in this class: deviceCode is appended as the query parameter to
     * findDelayUpdateProgress, a path directly under HOST without the user/ prefix. The payload is
     * parsed as DelayUpdateModel.
     */
    public void findDelayUpdateProgress(String deviceCode,final LBCallBack<LBModel<DelayUpdateModel>> callback) {
        // The value is concatenated into the URL as given, so whatever characters deviceCode holds
        // become part of the URL string that Request.Builder parses.
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "findDelayUpdateProgress?deviceCode=" + deviceCode).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<DelayUpdateModel>>() {}.getType();

                try {
                LBModel<DelayUpdateModel> model = new Gson().fromJson(json, type);
                if (model == null) throw new JsonSyntaxException("empty body");
                if (model.success) {
                    callback.onSuccess(model);
                } else {
                    callback.onFailure(model.errorMessage);
                }
                } catch (com.google.gson.JsonSyntaxException e) {
                    // getPath leaves out the query, so the crash report for this GET does not
                    // include the deviceCode that was requested.
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Sends the same form shape as delDevice (deviceCode plus lampId as homeId) to
     * user/isRestoreSetting; the String payload is passed on whole for the listener to read.
     */
    public void isRestoreSetting(long lampId, String deviceCode,final LBCallBack<LBModel<String>> callback) {
        FormBody formBody = new FormBody.Builder().add("deviceCode", deviceCode + "").add("homeId", lampId + "").build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/isRestoreSetting").post(formBody).build();
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {}.getType();
                try {
                LBModel<String> model = new Gson().fromJson(json, type);
                if (model == null) throw new JsonSyntaxException("empty body");
                if (model.success) {
                    callback.onSuccess(model);
                } else {
                    // No onFailureCode here, so listeners that rely on server codes get them only
                    // from unionDevice.
                    callback.onFailure(model.errorMessage);
                }
                } catch (com.google.gson.JsonSyntaxException e) {
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    //异常捕获
    private void interruptJsonSyntaxException(Exception exception, String path, String htmlString){
        // Posts a trimmed copy of the unparsable body to the crash reporter, prefixed with the
        // request path; the catch below means a report is still sent when the body cannot be
        // trimmed, only of a different exception.
        try {
            // Keeps the text from the first <body up to, but not including, the last body>.
            // Example: for <html><body>x</body></html>, indexOf gives 6 and lastIndexOf gives 15,
            // so the excerpt is <body>x</ and the message is the path followed by that. If <body
            // is missing, indexOf returns -1 and substring throws.
            Exception ex = new Exception(path + htmlString.substring(htmlString.indexOf("<body"), htmlString.lastIndexOf("body>")));
            // postCatchedException records a handled exception without crashing the app; the stack
            // trace of this new exception points here, so the message is what identifies the
            // endpoint and body.
            CrashReport.postCatchedException(ex);
        }catch (Exception e){
            // Reached for an empty body, plain JSON text or markers in the wrong order; the
            // StringIndexOutOfBoundsException reported then carries neither the path nor the body
            // text.
            CrashReport.postCatchedException(e);
        }
    }
}
