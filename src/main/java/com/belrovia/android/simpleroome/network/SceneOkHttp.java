/*
 * Sends the app's scene and device-timer requests to the server over one shared OkHttp client and
 * turns each JSON reply into an LBModel passed to a caller-supplied LBCallBack. Each public method
 * follows the same path: build a form body, a caller-made body or a query string, enqueue the
 * call, read the reply, parse it with Gson into the typed envelope, then call onSuccess when the
 * success flag is set and onFailure with the server's message when it is not. Transport errors
 * become the net_error string. Unparsable bodies become server_error and are also reported to
 * Bugly through interruptJsonSyntaxException. Every method sends through the static
 * RoomeOkHttp.mOkHttpClient, which the constructor points at the client kept in RoomeApplication.
 * Three write methods parse a failed reply a second time as a list of device timers and pass that
 * list back inside a SceneModel.
 */
package com.belrovia.android.simpleroome.network;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeApplication;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.model.DeviceTimerFullBackModel;
import com.belrovia.android.simpleroome.model.DeviceTimerSceneListModel;
import com.belrovia.android.simpleroome.model.DeviceTimerSceneModel;
import com.belrovia.android.simpleroome.model.DeviceTimersModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.scene.SceneModel;
import com.belrovia.android.simpleroome.model.scene.SceneRoomDeviceModel;
import com.belrovia.android.simpleroome.model.scene.SceneUpActionsResModel;
import com.belrovia.android.simpleroome.model.scene.TriggerSceneModel;
import com.belrovia.android.simpleroome.model.scene.TriggerTimerModel;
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
 * Declares no fields of its own; all of its state is the static client held in RoomeApplication
 * and RoomeOkHttp, so every instance sends through the same client.
 */
public class SceneOkHttp {
    public SceneOkHttp(){
        // Builds the client only the first time, so later instances reuse it and the same
        // RoomeOkHttp.CookiesManager jar instead of each creating a separate client with a
        // separate jar.
        if (RoomeApplication.roomemOkHttpClient == null) {
            RoomeApplication.roomemOkHttpClient = new OkHttpClient().newBuilder().cookieJar(new RoomeOkHttp.CookiesManager()).build();
        }
        // Every request method below reads this static field, so this assignment decides which
        // client they use; without it they would use whatever client the field held before.
        RoomeOkHttp.mOkHttpClient = RoomeApplication.roomemOkHttpClient;
    }
    /**
     * 查询场景列表
     */
    public void findSceneList(long homeId, final LBCallBack<LBModel<SceneModel[]>> callback) {
        // The long id becomes decimal text through string concatenation, so homeId 42 is sent as
        // the form pair homeId=42.
        FormBody body = new FormBody.Builder()
                .add("homeId", "" + homeId)
                .build();

        // The request is final because the anonymous callback reads its URL path when it reports a
        // parse error.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/scene/findSceneList")
                .post(body)
                .build();

        // enqueue returns at once, and OkHttp runs both callback methods below on its dispatcher
        // thread rather than the Android main thread, so callers must switch threads before they
        // touch views.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every IOException, whether a missing connection, a timeout or a cancelled call,
                // is reduced to the localized net_error text, and the exception itself is not
                // passed on.
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it. The HTTP status is not
                // checked, so an error page is still sent to the JSON parse and ends up in the
                // catch below.
                String json = response.body().string();
                // The anonymous TypeToken subclass keeps the full generic type
                // LBModel<SceneModel[]> at run time, which Gson needs to build a typed array in
                // data; LBModel.class alone would lose that type.
                Type type = new TypeToken<LBModel<SceneModel[]>>() {
                }.getType();
                try {
                    LBModel<SceneModel[]> home = new Gson().fromJson(json, type);
                    // Gson returns null instead of throwing for an empty body, so this line sends
                    // that case down the same server_error path as malformed JSON.
                    if (home == null) throw new JsonSyntaxException("empty body");
                    // The envelope's success flag alone picks the callback; when it is false, the
                    // server's errorMessage goes to the caller unchanged.
                    if (home.success) {
                        callback.onSuccess(home);
                    } else {
                        callback.onFailure(home.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // The caller receives server_error first, and only then is the report built,
                    // so any delay in reporting does not hold back the callback.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    // request.url().url() converts OkHttp's HttpUrl to a java.net.URL, and
                    // getPath() returns only the path, without the host or the query string.
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                }
            }
        });
    }

    /**
     * 新增场景
     */
    public void addScene(RequestBody body, final LBCallBack<LBModel<SceneModel>> callback) {
        // The caller builds and encodes the body; this method only posts it to the addScene path
        // and never reads it.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/scene/addScene")
                .post(body)
                .build();

        // Handled exactly like findSceneList: net_error on transport failure, the success flag
        // picks the callback, and server_error plus a report when parsing fails.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once and kept in json, because OkHttp allows a response body to
                // be consumed only once.
                String json = response.body().string();
                Type type = new TypeToken<LBModel<SceneModel>>() {
                }.getType();
                try {
                    LBModel<SceneModel> home = new Gson().fromJson(json, type);
                    // An empty reply parses to null, and this line turns it into server_error
                    // instead of a NullPointerException on the success check.
                    if (home == null) throw new JsonSyntaxException("empty body");
                    if (home.success) {
                        callback.onSuccess(home);
                    } else {
                        callback.onFailure(home.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // A reply that fails to parse is reported with this endpoint's path, so
                    // reports from different scene calls can be told apart.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                }
            }
        });
    }

    /**
     * 新增场景；定时已用完时回传设备定时列表
     */
    public void addSceneNew(RequestBody body, final LBCallBack<LBModel<SceneModel>> callback) {
        // Posts the caller's body to the addSceneNew path; unlike addScene, a timer-limit reply
        // here can still reach onSuccess through the second parse below.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/scene/addSceneNew")
                .post(body)
                .build();

        // Network failures here give net_error exactly as in the other methods; only the parse
        // handling below differs.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<SceneModel>>() {
                }.getType();
                try {
                    // The first attempt expects data to hold one scene object, which covers a
                    // normal success or an ordinary failure message.
                    LBModel<SceneModel> sceneModelLBModel = new Gson().fromJson(json, type);
                    if (sceneModelLBModel == null) throw new JsonSyntaxException("empty body");
                    // A reply that parses here ends in one of the usual two callbacks; the second
                    // parse below runs only when this first parse throws.
                    if (sceneModelLBModel.success) {
                        callback.onSuccess(sceneModelLBModel);
                    } else {
                        callback.onFailure(sceneModelLBModel.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // Reached when the first parse throws, for example when the reply's data is a
                    // JSON array of timers rather than a scene object. The same text is then
                    // parsed again with data typed as DeviceTimerFullBackModel[].
                    Type fullBackType = new TypeToken<LBModel<DeviceTimerFullBackModel[]>>() {
                    }.getType();
                    try {
                        // json is still available in memory, so the second parse needs no new
                        // network call.
                        LBModel<DeviceTimerFullBackModel[]> backLBModel = new Gson().fromJson(json, fullBackType);
                        // A null here means the body was empty, which goes to the server_error
                        // branch like malformed text.
                        if (backLBModel == null) throw new JsonSyntaxException("empty body");
                        // Only this exact, case-sensitive error code turns the second parse into a
                        // success.
                        if(backLBModel.errorCode.equals("device_timer_has_used_all")){
                            // Worked example: the reply
                            // {"success":false,"errorCode":"device_timer_has_used_all","data":[{…},{…}]}
                            // cannot be a scene, parses here with two timers, and the caller gets
                            // a fresh envelope whose data is a new SceneModel holding those two
                            // timers.
                            LBModel<SceneModel> lBSceneModel = new LBModel<>();
                            SceneModel sceneModel = new SceneModel();
                            // The timer list is placed inside a SceneModel so the callback can
                            // keep its LBModel<SceneModel> type; callers tell this case apart by
                            // looking at that list.
                            sceneModel.setDeviceTimerFullBackList(backLBModel.data);
                            lBSceneModel.data = sceneModel;
                            // Only data is filled in this envelope; its other fields keep the
                            // values a new LBModel has, so callers should not rely on its success
                            // flag or message here.
                            callback.onSuccess(lBSceneModel);
                        }
                    }catch (JsonSyntaxException e1){
                        // Reached only when the reply fits neither the scene shape nor the
                        // timer-list shape, so it is treated like any other malformed body.
                        callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                        interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    }
                }

            }
        });

    }

    /**
     * 更新场景
     */
    public void updateScene(RequestBody body, final LBCallBack<LBModel<String>> callback) {
        // Posts the caller's body to updateScene; the reply's data is treated as plain text.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/scene/updateScene")
                .post(body)
                .build();

        // The callback is final so the anonymous Callback can capture it and report the outcome on
        // OkHttp's thread.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply is read as text first so that the same string can be parsed and, if
                // parsing fails, scanned for the report.
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> sceneModelLBModel = new Gson().fromJson(json, type);
                    // Turns an empty reply into the same server_error outcome as malformed JSON.
                    if (sceneModelLBModel == null) throw new JsonSyntaxException("empty body");
                    if (sceneModelLBModel.success) {
                        callback.onSuccess(sceneModelLBModel);
                    } else {
                        callback.onFailure(sceneModelLBModel.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed replies give the caller only the generic server_error text; the
                    // raw body goes only to the crash report.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                }
            }
        });
    }

    /**
     * 删除场景
     */
    public void delScene(long sceneId, final LBCallBack<LBModel<String>> callback) {
        // Sends the scene id as a form field, so sceneId 15 becomes sceneId=15.
        FormBody body = new FormBody.Builder()
                .add("sceneId", "" + sceneId)
                .build();

        // Deletion is a POST to delScene; no query string is used.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/scene/delScene")
                .post(body)
                .build();

        // Neither callback here retries; a failed call has to be started again by the caller.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole reply is held in memory, which suits the short JSON envelopes these
                // endpoints return.
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    // The reply is parsed with data as a String, so data holds text rather than a
                    // nested object.
                    LBModel<String> home = new Gson().fromJson(json, type);
                    if (home == null) throw new JsonSyntaxException("empty body");
                    if (home.success) {
                        callback.onSuccess(home);
                    } else {
                        callback.onFailure(home.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // Parse failures report this endpoint's path together with any HTML body
                    // fragment found in the reply.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                }
            }
        });
    }

    /**
     * 查询场景定时
     */
    public void findSceneTriggerTimer(long sceneId, final LBCallBack<LBModel<TriggerTimerModel>> callback) {
        // The scene whose timer is requested is sent as a form field rather than in the URL.
        FormBody body = new FormBody.Builder()
                .add("sceneId", "" + sceneId)
                .build();

        // Although it only reads data, this call uses POST, unlike the GET lookups in
        // findAllDeviceList and findSceneDetail.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/scene/findSceneTriggerTimer")
                .post(body)
                .build();

        // Both callback methods run on OkHttp's background thread.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                // data is parsed into one TriggerTimerModel object.
                Type type = new TypeToken<LBModel<TriggerTimerModel>>() {
                }.getType();
                try {
                    LBModel<TriggerTimerModel> home = new Gson().fromJson(json, type);
                    if (home == null) throw new JsonSyntaxException("empty body");
                    if (home.success) {
                        // The parsed timer model is passed on only when the server set success.
                        callback.onSuccess(home);
                    } else {
                        callback.onFailure(home.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                }
            }
        });
    }

    /**
     * 任务 场景  定时 设置更新
     */
    public void updateSceneTrigger(RequestBody body, final LBCallBack<LBModel<String>> callback) {
        // Posts the caller's body to updateSceneTrigger, where one reply error code is still
        // handled as a success.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/scene/updateSceneTrigger")
                .post(body)
                .build();

        // Transport failures are handled exactly as in the other methods.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once here and reused for parsing and for the error report.
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    // data is parsed as a String, the same as in updateScene and delScene.
                    LBModel<String> home = new Gson().fromJson(json, type);
                    if (home == null) throw new JsonSyntaxException("empty body");
                    if (home.success) {
                        callback.onSuccess(home);
                    } else {
                        // A partial failure of device timer edits counts as success, so the caller
                        // proceeds with the returned model, whose success flag is still false.
                        if("some_device_timer_info_modify_fail".equals(home.errorCode)){
                            callback.onSuccess(home);
                        }else {
                            callback.onFailure(home.errorMessage);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // A malformed reply never reaches the error-code check above; it becomes
                    // server_error at once.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                }
            }
        });
    }

    /**
     * 查询家庭中所有的设备，sceneId 为 0 时不带场景
     */
    public void findAllDeviceList(long homeId, long sceneId, final LBCallBack<LBModel<SceneRoomDeviceModel[]>> callback) {
        // A GET with the ids in the query string, where sceneId 0 leaves out the second pair:
        // homeId 12 with sceneId 0 gives …findAllDeviceList?homeId=12, and with sceneId 5 gives
        // …?homeId=12&sceneId=5.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/scene/findAllDeviceList"
                        + "?homeId=" + homeId
                        + (sceneId == 0? "":("&sceneId=" + sceneId) ))
                .build();

        // No post() is called on the builder, so OkHttp sends GET and the ids travel only in the
        // URL.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply is read whole, just as for the POST calls.
                String json = response.body().string();
                Type type = new TypeToken<LBModel<SceneRoomDeviceModel[]>>() {
                }.getType();
                try {
                    // data is parsed as an array of SceneRoomDeviceModel, one entry for each
                    // element of the JSON array.
                    LBModel<SceneRoomDeviceModel[]> home = new Gson().fromJson(json, type);
                    if (home == null) throw new JsonSyntaxException("empty body");
                    if (home.success) {
                        callback.onSuccess(home);
                    } else {
                        callback.onFailure(home.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // The reported path comes from getPath(), so the homeId and sceneId query
                    // values are not included in the report.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                }
            }
        });
    }

    /**
     * 更新场景中的设备
     */
    public void updateDevice(RequestBody body, final LBCallBack<LBModel<String>> callback) {
        // Posts to the updateDevices path, which differs slightly from this method's name; the
        // caller supplies the body.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/scene/updateDevices")
                .post(body)
                .build();

        // The request is captured as final for the error report in the catch below.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is consumed here and must not be read again.
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    // The reply's data is treated as plain text.
                    LBModel<String> home = new Gson().fromJson(json, type);
                    if (home == null) throw new JsonSyntaxException("empty body");
                    if (home.success) {
                        callback.onSuccess(home);
                    } else {
                        callback.onFailure(home.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // Both kinds of bad reply, malformed and empty, end here.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                }
            }
        });
    }

    /**
     * 更新场景设备列表
     */
    public void updateSceneDeviceLists(RequestBody body, final LBCallBack<LBModel<SceneModel>> callback) {
        // Posts to updateSceneDeviceLists, which, like addSceneNew and modifySceneTrigger, falls
        // back to a timer-list parse.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/scene/updateSceneDeviceLists")
                .post(body)
                .build();

        // Only the parse handling in onResponse differs from the simple methods.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<SceneModel>>() {
                }.getType();
                try {
                    // The first parse expects a scene object in data.
                    LBModel<SceneModel> home = new Gson().fromJson(json, type);
                    if (home == null) throw new JsonSyntaxException("empty body");
                    if (home.success) {
                        callback.onSuccess(home);
                    } else {
                        callback.onFailure(home.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // When data is a timer array instead of a scene, the text is parsed again as
                    // LBModel<DeviceTimerFullBackModel[]>.
                    Type fullBackType = new TypeToken<LBModel<DeviceTimerFullBackModel[]>>() {
                    }.getType();
                    try {
                        LBModel<DeviceTimerFullBackModel[]> backLBModel = new Gson().fromJson(json, fullBackType);
                        if (backLBModel == null) throw new JsonSyntaxException("empty body");
                        // Only the exact code device_timer_has_used_all makes the second parse a
                        // success.
                        if(backLBModel.errorCode.equals("device_timer_has_used_all")){
                            LBModel<SceneModel> lBSceneModel = new LBModel<>();
                            SceneModel sceneModel = new SceneModel();
                            sceneModel.setDeviceTimerFullBackList(backLBModel.data);
                            lBSceneModel.data = sceneModel;
                            // The caller receives a synthetic envelope that holds only a
                            // SceneModel wrapping the timer list, the same as in addSceneNew.
                            callback.onSuccess(lBSceneModel);
                        }
                    }catch (JsonSyntaxException e1){
                        // A reply that fits neither shape becomes server_error and is reported.
                        callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                        interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    }
                }
            }
        });
    }

    /**
     * 更新场景灯具对象动作
     */
    public void updateLamp (RequestBody body, final LBCallBack<LBModel<SceneUpActionsResModel>> callback) {
        // This endpoint is under scene/lampAction rather than user/scene, but the same HOST prefix
        // and client are used.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "scene/lampAction/update")
                .post(body)
                .build();

        // Network errors map to net_error as elsewhere.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply text is kept for parsing and for any report.
                String json = response.body().string();
                Type type = new TypeToken<LBModel<SceneUpActionsResModel>>() {
                }.getType();
                try {
                    // data is parsed into a SceneUpActionsResModel.
                    LBModel<SceneUpActionsResModel> home = new Gson().fromJson(json, type);
                    if (home == null) throw new JsonSyntaxException("empty body");
                    if (home.success) {
                        callback.onSuccess(home);
                    } else if("device_timer_has_used_all".equals(home.errorCode)){
                        callback.onFailure(home.errorCode);

                    }else {
                        callback.onFailure(home.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed replies get server_error and a report.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                }
            }
        });
    };

    /**
     * 更新场景开关对象动作
     */
    public void updateSwitch (RequestBody body, final LBCallBack<LBModel<SceneUpActionsResModel>> callback) {
        // Same flow as updateLamp, posted to the switch action endpoint under scene/switchAction.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "scene/switchAction/update")
                .post(body)
                .build();

        // Both callback methods run on OkHttp's dispatcher thread.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<SceneUpActionsResModel>>() {
                }.getType();
                try {
                    LBModel<SceneUpActionsResModel> home = new Gson().fromJson(json, type);
                    if (home == null) throw new JsonSyntaxException("empty body");
                    if (home.success) {
                        callback.onSuccess(home);
                    } else if("device_timer_has_used_all".equals(home.errorCode)){
                        callback.onFailure(home.errorCode);

                    } else {
                        callback.onFailure(home.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // Parse failures go to server_error and the crash report.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                }
            }
        });
    };

    /**
     * 更新场景插座对象动作
     */
    public void updateWallplug (RequestBody body, final LBCallBack<LBModel<SceneUpActionsResModel>> callback) {
        // Same flow as updateLamp and updateSwitch, posted to the wall plug action endpoint under
        // scene/wallplugAction.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "scene/wallplugAction/update")
                .post(body)
                .build();
        // Network errors map to net_error.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<SceneUpActionsResModel>>() {
                }.getType();
                try {
                    LBModel<SceneUpActionsResModel> home = new Gson().fromJson(json, type);
                    if (home == null) throw new JsonSyntaxException("empty body");
                    if (home.success) {
                        callback.onSuccess(home);
                    } else if("device_timer_has_used_all".equals(home.errorCode)){
                        callback.onFailure(home.errorCode);

                    } else {
                        callback.onFailure(home.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // A malformed or empty body is reported with this endpoint's path.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                }
            }
        });
    };

    /**
     * 移除场景中的设备
     */
    public void delDevice(RequestBody body, final LBCallBack<LBModel<SceneUpActionsResModel>> callback) {
        // Removing a device is posted with a caller-built body; the reply uses the same
        // SceneUpActionsResModel type as the action updates.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/scene/delDevice")
                .post(body)
                .build();

        // Transport failures map to net_error.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<SceneUpActionsResModel>>() {
                }.getType();
                try {
                    // Parses data into a SceneUpActionsResModel.
                    LBModel<SceneUpActionsResModel> home = new Gson().fromJson(json, type);
                    if (home == null) throw new JsonSyntaxException("empty body");
                    if (home.success) {
                        callback.onSuccess(home);
                    } else {
                        // Unlike the three action updates, this call has no special error code;
                        // every server failure passes errorMessage.
                        callback.onFailure(home.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                }
            }
        });
    };

    /**
     * 查询场景的详情
     */
    public void findSceneDetail(long homeId, long sceneId, final LBCallBack<LBModel<SceneModel>> callback) {
        // A GET with both ids always present in the query string, including when they are 0:
        // sceneId 7 and homeId 3 give …findSceneDetail?sceneId=7&homeId=3.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/scene/findSceneDetail"
                        + "?sceneId=" + sceneId
                        + "&homeId=" + homeId)
                .build();
        // No body is built, so OkHttp sends GET.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<SceneModel>>() {
                }.getType();
                try {
                    // data is parsed into one SceneModel with the scene's details.
                    LBModel<SceneModel> home = new Gson().fromJson(json, type);
                    if (home == null) throw new JsonSyntaxException("empty body");
                    if (home.success) {
                        callback.onSuccess(home);
                    } else {
                        callback.onFailure(home.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // The reported path leaves out the query string, so the ids are not included.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                }
            }
        });
    }

    /**
     * 触发场景
     */
    public void triggerScene(long sceneId, int triggerAction, final LBCallBack<LBModel<TriggerSceneModel>> callback) {
        // Both numbers are sent as decimal text; triggerAction 1 is sent as triggerAction=1.
        FormBody body = new FormBody.Builder()
                .add("sceneId", "" + sceneId)
                .add("triggerAction", "" + triggerAction)
                .build();

        // The trigger is a POST to triggerScene.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/scene/triggerScene")
                .post(body)
                .build();

        // The result arrives on OkHttp's background thread.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<TriggerSceneModel>>() {
                }.getType();
                try {
                    // data is parsed into a TriggerSceneModel.
                    LBModel<TriggerSceneModel> home = new Gson().fromJson(json, type);
                    if (home == null) throw new JsonSyntaxException("empty body");
                    if (home.success) {
                        callback.onSuccess(home);
                    } else {
                        callback.onFailure(home.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // A malformed reply becomes server_error, and the raw body goes only to the
                    // report.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                }
            }
        });
    }

    /**
     * 设备场景关联查询
     */
    public void findDeviceTimerScenes(RequestBody body, final LBCallBack<LBModel<DeviceTimerSceneModel[]>> callback) {

        // Posts the caller's body to findDeviceTimerScenes.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/scene/findDeviceTimerScenes")
                .post(body)
                .build();
        // Network errors map to net_error.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<DeviceTimerSceneModel[]>>() {
                }.getType();
                try {
                    // data is parsed as an array of DeviceTimerSceneModel.
                    LBModel<DeviceTimerSceneModel[]> home = new Gson().fromJson(json, type);
                    if (home == null) throw new JsonSyntaxException("empty body");
                    if (home.success) {
                        callback.onSuccess(home);
                    } else {
                        callback.onFailure(home.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // Parse failures are reported with this endpoint's path.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                }
            }
        });
    }

    /**
     * 查询设备定时
     */
    public void findDeviceTimers(long homeId, String deviceCode, final LBCallBack<LBModel<DeviceTimersModel[]>> callback) {
        // Concatenating with "" turns a null deviceCode into the text "null" instead of passing
        // null to add(), so a missing code reaches the server as that word.
        FormBody body = new FormBody.Builder()
                .add("deviceCode", "" + deviceCode)
                .add("homeId", "" + homeId)
                .build();

        // POST to findDeviceTimers with deviceCode and homeId as form fields.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/scene/findDeviceTimers")
                .post(body)
                .build();
        // Both callbacks run off the main thread.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<DeviceTimersModel[]>>() {
                }.getType();
                try {
                    // data is parsed as an array of DeviceTimersModel.
                    LBModel<DeviceTimersModel[]> home = new Gson().fromJson(json, type);
                    if (home == null) throw new JsonSyntaxException("empty body");
                    if (home.success) {
                        callback.onSuccess(home);
                    } else {
                        callback.onFailure(home.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // An empty or malformed reply becomes server_error.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                }
            }
        });
    }

    /**
     * 查询设备定时列表
     */
    public void getDeviceTimerLists(RequestBody body, final LBCallBack<LBModel<DeviceTimerSceneListModel[]>> callback) {
        // Posts the caller's body to getDeviceTimerLists.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/scene/getDeviceTimerLists")
                .post(body)
                .build();
        // Network errors map to net_error.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<DeviceTimerSceneListModel[]>>() {
                }.getType();
                try {
                    // data is parsed as an array of DeviceTimerSceneListModel.
                    LBModel<DeviceTimerSceneListModel[]> home = new Gson().fromJson(json, type);
                    if (home == null) throw new JsonSyntaxException("empty body");
                    if (home.success) {
                        callback.onSuccess(home);
                    } else {
                        callback.onFailure(home.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // Parse failures are reported with this endpoint's path.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                }
            }
        });
    }



    /**
     * 修改场景触发
     */
    public void modifySceneTrigger(RequestBody  body, final LBCallBack<LBModel<SceneModel>> callback) {


        // Posts to modifySceneTrigger, the third method with the timer-list fallback.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/scene/modifySceneTrigger")
                .post(body)
                .build();

        // The request is final so the catch blocks can read its path.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<SceneModel>>() {
                }.getType();
                try {
                    // The first parse expects a scene object in data.
                    LBModel<SceneModel> home = new Gson().fromJson(json, type);
                    if (home == null) throw new JsonSyntaxException("empty body");
                    if (home.success) {
                        callback.onSuccess(home);
                    } else {
                        callback.onFailure(home.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // When data holds timers instead of a scene, the text is parsed a second time
                    // with data as a DeviceTimerFullBackModel array.
                    Type fullBackType = new TypeToken<LBModel<DeviceTimerFullBackModel[]>>() {
                    }.getType();
                    try {
                        LBModel<DeviceTimerFullBackModel[]> backLBModel = new Gson().fromJson(json, fullBackType);
                        if (backLBModel == null) throw new JsonSyntaxException("empty body");
                        // The exact timer-limit code turns the second parse into a success.
                        if(backLBModel.errorCode.equals("device_timer_has_used_all")){
                            LBModel<SceneModel> lBSceneModel = new LBModel<>();
                            SceneModel sceneModel = new SceneModel();
                            sceneModel.setDeviceTimerFullBackList(backLBModel.data);
                            lBSceneModel.data = sceneModel;
                            // The caller receives a synthetic envelope whose data is a new
                            // SceneModel carrying only the timer list.
                            callback.onSuccess(lBSceneModel);
                        }
                    }catch (JsonSyntaxException e1){
                        // A reply that fits neither shape becomes server_error and is reported.
                        callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                        interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                    }

                }
            }
        });
    }
    /** 替换主场景 */
    public void updateSceneMaster(long sceneId, String deviceCode, int actionType, final LBCallBack<LBModel<String>> callback){
        // All three values are sent as text, and a null deviceCode is sent as the word "null"
        // because of the "" concatenation.
        FormBody body = new FormBody.Builder()
                .add("sceneId", "" + sceneId)
                .add("deviceCode", "" + deviceCode)
                .add("actionType", "" + actionType)
                .build();

        // POST to updateSceneMaster.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/scene/updateSceneMaster")
                .post(body)
                .build();

        // Network failures map to net_error.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Type type = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    // data is parsed as plain text.
                    LBModel<String> home = new Gson().fromJson(json, type);
                    if (home == null) throw new JsonSyntaxException("empty body");
                    if (home.success) {
                        callback.onSuccess(home);
                    } else {
                        callback.onFailure(home.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed replies become server_error plus a report.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), json);
                }

            }
        });
    }

    /**
     * Builds a Bugly report for a reply that could not be parsed, using the request path and, when
     * the reply is an HTML page, the part of it from "<body" up to the last "body>".
     */
    private void interruptJsonSyntaxException(Exception e, String path, String json) {
        try {
            // The two markers frame an HTML body element; the end marker also matches the text
            // inside "</body>".
            String start = "<body";
            String end = "body>";
            // The first "<body" starts the fragment.
            int startIndex = json.indexOf(start);
            // The last "body>" ends the fragment and is not included, so a nested or repeated body
            // tag does not cut it short.
            int endIndex = json.lastIndexOf(end);
            // Worked example: for "<html><body>x</body></html>", startIndex is 6 and endIndex is
            // 15, so result is "<body>x</".
            String result = json.substring(startIndex, endIndex);
            // The path and the fragment are joined with no separator, for example
            // "/user/scene/delScene<body>x</".
            Exception exception = new Exception(path + result);
            // postCatchedException sends the handled exception to Bugly without crashing the app.
            CrashReport.postCatchedException(exception);
        } catch (Exception endEx) {
            // When a marker is missing, indexOf or lastIndexOf returns -1 and substring throws;
            // that exception is reported in place of the fragment, so a plain-text reply such as
            // "not json" still produces one report.
            CrashReport.postCatchedException(endEx);
        }
    }
}
