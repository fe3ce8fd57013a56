/*
 * Sends the switch-device requests to the server at RoomeConstants.HOST and hands each parsed
 * reply back through an LBCallBack. Every public method builds an OkHttp Request, queues it on the
 * client shared through RoomeOkHttp.mOkHttpClient, and returns at once without waiting for the
 * reply. The request is a form-encoded POST, a GET with a hand-built query string (two lookups),
 * or a POST of a RequestBody the caller builds. The constructor makes sure that shared client
 * exists, so it must run before any request method. When a reply arrives, its body is read as text
 * and Gson parses it into an LBModel of the expected payload type. The reply then goes to
 * onSuccess when success is set and to a failure callback otherwise; transport errors become the
 * localized net_error text, and unparseable bodies become server_error and are also reported to
 * Bugly through interruptJsonSyntaxException.
 */
package com.belrovia.android.simpleroome.network;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeApplication;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.model.CustomKeyModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.TrueFalseModel;
import com.belrovia.android.simpleroome.model.device.KeyInfoModel;
import com.belrovia.android.simpleroome.model.device.LightAutoControlModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.model.device.SwitchRestoreSettingsModel;
import com.belrovia.android.simpleroome.model.device.SwitchStatusModel;
import com.belrovia.android.simpleroome.model.device.SwitchTipsModel;
import com.belrovia.android.simpleroome.model.device.ZigSwitchModel;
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
 * Switch有关网络的类
 */

public class SwitchOkHttp {

    /**
     * On first use, creates the OkHttpClient for the whole process with RoomeOkHttp.CookiesManager
     * as its cookie jar and keeps it in RoomeApplication.roomemOkHttpClient. Later instances find
     * that field non-null and reuse the same client instead of building another. Every request
     * method below reads RoomeOkHttp.mOkHttpClient, so constructing a SwitchOkHttp is the step
     * that sets that field before any call is made here.
     */
    public SwitchOkHttp() {
        if (RoomeApplication.roomemOkHttpClient == null) {
            // The cookie jar is part of this one client, so cookies handled by CookiesManager
            // apply to every request sent through it. A client built elsewhere without the same
            // jar would not share them.
            RoomeApplication.roomemOkHttpClient = new OkHttpClient().newBuilder().cookieJar(new RoomeOkHttp.CookiesManager()).build();
        }
        // This assignment runs even when the field already held a client. After construction,
        // RoomeOkHttp.mOkHttpClient therefore always points at the application-level instance.
        RoomeOkHttp.mOkHttpClient = RoomeApplication.roomemOkHttpClient;
    }

    /**
     * 获取开关基本信息接口
     *
     * @param homeId
     * @param deviceCode
     * @param callBack
     */
    public void findSwitchInfo(long homeId, final String deviceCode, final LBCallBack<LBModel<SwitchModel>> callBack) {
        // FormBody URL-encodes each pair and joins them in the order added. With deviceCode "A1"
        // and homeId 12 the body is deviceCode=A1&homeId=12. The "" + prefix turns the long into
        // its decimal text and turns a null deviceCode into the text null.
        RequestBody requestBody = new FormBody.Builder()
                .add("deviceCode", "" + deviceCode)
                .add("homeId", "" + homeId)
                .build();
        // Declared final because the anonymous callback reads it after this method has returned,
        // to get the path it reports on a parse error.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/findSwitchInfo")
                .post(requestBody)
                .build();
        // enqueue returns immediately. The callback methods run later on an OkHttp dispatcher
        // thread, not the Android main thread, so an LBCallBack that updates views has to switch
        // threads itself. The Call is not kept, so nothing here can cancel it.
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    // Reached for connection failures, timeouts and cancellation. The caller gets
                    // only the localized net_error text; the IOException itself is not passed on.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    // OkHttp calls this for any HTTP status, not only 2xx. An error page with
                    // status 404 or 500 goes through the same parse below and ends in the
                    // server_error branch when it is not valid JSON.
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads the whole body into memory and closes it, so it can be
                        // called only once. An IOException thrown while reading leaves onResponse
                        // through its throws clause, and this code does not route it to callBack.
                        String result = response.body().string();
                        // The anonymous TypeToken subclass keeps the full generic type
                        // LBModel<SwitchModel> at runtime. Passing LBModel.class instead would
                        // lose the SwitchModel argument, and Gson would fill the payload with
                        // generic maps.
                        Type type = new TypeToken<LBModel<SwitchModel>>() {
                        }.getType();
                        try {
                            // A new default Gson is built for each reply, so JSON keys bind to
                            // model fields by their Java names or their @SerializedName
                            // annotations. Text that is not JSON of the expected shape, such as an
                            // HTML page, makes fromJson throw JsonSyntaxException, which the catch
                            // below handles.
                            LBModel<SwitchModel> mSwitchModel = new Gson().fromJson(result, type);
                            // Gson returns null for empty input, for example a reply with an empty
                            // body. Throwing here sends that case down the same server_error path
                            // as malformed JSON instead of failing on the field access below.
                            if (mSwitchModel == null) throw new JsonSyntaxException("empty body");
                            // success is the server's own flag inside the JSON. A reply with
                            // status 200 but success false still goes to onFailure.
                            if (mSwitchModel.success) {
                                callBack.onSuccess(mSwitchModel);
                            } else {
                                // errorMessage is passed on unchanged from the server reply, so
                                // its wording comes from the server. The net_error and
                                // server_error texts, by contrast, come from app resources.
                                callBack.onFailure(mSwitchModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            // The caller is notified before the report is sent, so a report that
                            // cannot be built in full does not keep the failure from reaching
                            // callBack.
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            // getPath() drops scheme, host and query, leaving a path ending in
                            // user/switchs/findSwitchInfo. That path becomes the start of the
                            // message reported with the raw body.
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 获取开关按键基本信息
     *
     * @param homeId
     * @param deviceCode
     * @param keyOption
     * @param callBack
     */
    public void findKeyInfo(long homeId, final String deviceCode, int keyOption, final LBCallBack<LBModel<KeyInfoModel>> callBack) {
        // Sends keyOption as decimal text alongside the device fields. With deviceCode "A1",
        // keyOption 2 and homeId 12 the body is deviceCode=A1&keyOption=2&homeId=12, in that field
        // order.
        RequestBody requestBody = new FormBody.Builder()
                .add("deviceCode", "" + deviceCode)
                .add("keyOption", "" + keyOption)
                .add("homeId", "" + homeId)
                .build();
        // Key-level endpoints sit under the user/switchs/key/ path, while the switch-level lookup
        // above uses user/switchs/.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/key/findKeyInfo")
                .post(requestBody)
                .build();
        // Same queued flow as findSwitchInfo. The reply may arrive after the screen that asked for
        // it is gone, so callBack implementations must cope with being called late.
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        // Parses into LBModel<KeyInfoModel>; a reply whose payload does not fit
                        // KeyInfoModel ends in server_error rather than onSuccess.
                        Type type = new TypeToken<LBModel<KeyInfoModel>>() {
                        }.getType();
                        try {
                            LBModel<KeyInfoModel> mKeyInfoModel = new Gson().fromJson(result, type);
                            // An empty body yields null from Gson and is turned into the parse
                            // error path here.
                            if (mKeyInfoModel == null) throw new JsonSyntaxException("empty body");
                            if (mKeyInfoModel.success) {
                                // The whole LBModel is handed over, not just the payload, so the
                                // caller can read any other fields of the reply as well.
                                callBack.onSuccess(mKeyInfoModel);
                            } else {
                                callBack.onFailure(mKeyInfoModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 更新开关信息
     *
     * @param requestBody
     * @param callBack
     */
    public void updateSwitchInfo(RequestBody requestBody, final LBCallBack<LBModel<String>> callBack) {
        // The caller builds the RequestBody, so field names, values and content type are all
        // decided outside this method. Here the body is only posted, unchanged, to the update
        // endpoint.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/updateSwitchInfo")
                .post(requestBody)
                .build();
        // Nothing here checks the body before sending; a body the server rejects comes back as
        // success false or as an unparseable reply.
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        // Update endpoints reply with an LBModel<String>, so the payload, if
                        // present, is bound as plain text.
                        Type type = new TypeToken<LBModel<String>>() {
                        }.getType();
                        try {
                            LBModel<String> mStringModel = new Gson().fromJson(result, type);
                            if (mStringModel == null) throw new JsonSyntaxException("empty body");
                            if (mStringModel.success) {
                                // onSuccess only means the server set success; any change on the
                                // device itself is not observed by this method.
                                callBack.onSuccess(mStringModel);
                            } else {
                                callBack.onFailure(mStringModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 更新开关按键信息
     *
     * @param requestBody
     * @param callBack
     */
    public void updateSwitchKeyInfo(RequestBody requestBody, final LBCallBack<LBModel<String>> callBack) {
        // Posts a caller-built body to the key-level update path. Which key is changed is decided
        // only by the fields the caller put in that body.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/key/updateSwitchKeyInfo")
                .post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        // Same String payload type as updateSwitchInfo, so success and failure
                        // handling match it.
                        Type type = new TypeToken<LBModel<String>>() {
                        }.getType();
                        try {
                            LBModel<String> mStringModel = new Gson().fromJson(result, type);
                            if (mStringModel == null) throw new JsonSyntaxException("empty body");
                            if (mStringModel.success) {
                                callBack.onSuccess(mStringModel);
                            } else {
                                // The server's failure message is forwarded without its code;
                                // adjustSteererKey below is the method that passes a code on as
                                // well.
                                callBack.onFailure(mStringModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 获取开关列表
     *
     * @param homeId
     * @param deviceCode
     * @param callBack
     */
    public void findSwitchList(long homeId, String deviceCode, final LBCallBack<LBModel<List<ZigSwitchModel>>> callBack) {
        // No .post call, so the Request.Builder default of GET is used. The query is joined by
        // plain string concatenation: homeId 12 and deviceCode "A1" give
        // ...findSwitchList?homeId=12&deviceCode=A1. The values reach OkHttp's URL parser as
        // written, with no FormBody or HttpUrl.Builder encoding step.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/findSwitchList?homeId=" + homeId + "&deviceCode=" + deviceCode)
                .build();
        // A GET carries no body, so both values travel only in the URL above.
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        // The list needs its own TypeToken; Gson then builds the
                        // List<ZigSwitchModel> as an ArrayList of parsed entries.
                        Type type = new TypeToken<LBModel<List<ZigSwitchModel>>>() {
                        }.getType();
                        try {
                            // A JSON array of the wrong element shape fails the whole parse, not
                            // just the bad entry.
                            LBModel<List<ZigSwitchModel>> mZigsModelList = new Gson().fromJson(result, type);
                            if (mZigsModelList == null) throw new JsonSyntaxException("empty body");
                            if (mZigsModelList.success) {
                                callBack.onSuccess(mZigsModelList);
                            } else {
                                callBack.onFailure(mZigsModelList.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            // getPath() leaves out the query string, so homeId and deviceCode are
                            // not part of the reported path for this GET.
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 恢复出厂
     *
     * @param deviceCode
     * @param callBack
     */
    public void recover(String deviceCode, final LBCallBack<LBModel<String>> callBack) {
        // Sends only deviceCode, with no home or key fields. For deviceCode "A1" the body is
        // deviceCode=A1.
        RequestBody requestBody = new FormBody.Builder()
                .add("deviceCode", "" + deviceCode)
                .build();
        // Posts to the settings path user/switchs/setting/recover; the reply payload is a String.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/setting/recover")
                .post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        Type type = new TypeToken<LBModel<String>>() {
                        }.getType();
                        try {
                            LBModel<String> mStringModel = new Gson().fromJson(result, type);
                            if (mStringModel == null) throw new JsonSyntaxException("empty body");
                            // onSuccess reports only the server's acceptance of the request, as
                            // read from its success flag.
                            if (mStringModel.success) {
                                callBack.onSuccess(mStringModel);
                            } else {
                                callBack.onFailure(mStringModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 开关灯
     *
     * @param deviceCode
     * @param keyOption
     * @param onOff
     * @param callBack
     */
    public void onOff(String deviceCode, int keyOption, int onOff, final LBCallBack<LBModel<String>> callBack) {
        // All three values are sent as decimal text. With deviceCode "A1", keyOption 1 and onOff 0
        // the body is deviceCode=A1&keyOption=1&onOff=0. Which numbers mean on or off is not
        // decided here; they are passed through as given.
        RequestBody requestBody = new FormBody.Builder()
                .add("deviceCode", "" + deviceCode)
                .add("keyOption", "" + keyOption)
                .add("onOff", "" + onOff)
                .build();
        // Device actions use the switch/action/ path, not the user/switchs/ prefix of the lookup
        // and settings calls.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "switch/action/onOff")
                .post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        Type type = new TypeToken<LBModel<String>>() {
                        }.getType();
                        try {
                            LBModel<String> mStringModel = new Gson().fromJson(result, type);
                            if (mStringModel == null) throw new JsonSyntaxException("empty body");
                            // Each call sends one command; repeated taps queue separate calls
                            // whose replies may arrive in any order.
                            if (mStringModel.success) {
                                callBack.onSuccess(mStringModel);
                            } else {
                                callBack.onFailure(mStringModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 获取开关按键状态
     *
     * @param homeId
     * @param deviceCode
     * @param keyOption
     * @param callBack
     */
    public void findKeyStatus(long homeId, String deviceCode, int keyOption, final LBCallBack<LBModel<SwitchStatusModel>> callBack) {
        // Field order here puts homeId first: homeId=12&deviceCode=A1&keyOption=2 for those
        // values. The server receives the pairs in this order.
        RequestBody requestBody = new FormBody.Builder()
                .add("homeId", "" + homeId)
                .add("deviceCode", "" + deviceCode)
                .add("keyOption", "" + keyOption)
                .build();
        // Key status is read from the key path, separate from findKeyInfo, and parsed into a
        // SwitchStatusModel.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/key/findKeyStatus")
                .post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        Type type = new TypeToken<LBModel<SwitchStatusModel>>() {
                        }.getType();
                        try {
                            // Parses into LBModel<SwitchStatusModel>; as elsewhere, empty or
                            // non-JSON bodies end in server_error.
                            LBModel<SwitchStatusModel> mSwitchStatusModel = new Gson().fromJson(result, type);
                            if (mSwitchStatusModel == null) throw new JsonSyntaxException("empty body");
                            if (mSwitchStatusModel.success) {
                                callBack.onSuccess(mSwitchStatusModel);
                            } else {
                                callBack.onFailure(mSwitchStatusModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 开关启动延时关
     *
     * @param deviceCode
     * @param keyOption
     * @param seconds
     * @param enable
     * @param callBack
     */
    public void lazyOff(String deviceCode, int keyOption, long seconds, int enable, final LBCallBack<LBModel<String>> callBack) {
        // seconds is a long and goes out as its decimal text, so 300 becomes seconds=300. With
        // enable 1 the body is deviceCode=A1&keyOption=2&seconds=300&enable=1. No range check is
        // made here; zero or negative values are sent as given.
        RequestBody requestBody = new FormBody.Builder()
                .add("deviceCode", "" + deviceCode)
                .add("keyOption", "" + keyOption)
                .add("seconds", "" + seconds)
                .add("enable", "" + enable)
                .build();
        // Another device action under switch/action/, like onOff.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "switch/action/lazyOff")
                .post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        Type type = new TypeToken<LBModel<String>>() {
                        }.getType();
                        try {
                            LBModel<String> mStringModel = new Gson().fromJson(result, type);
                            if (mStringModel == null) throw new JsonSyntaxException("empty body");
                            if (mStringModel.success) {
                                callBack.onSuccess(mStringModel);
                            } else {
                                callBack.onFailure(mStringModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 读取灯光自动控制设置
     *
     * @param deviceCode
     * @param callBack
     */
    public void findEnvlightSetting(String deviceCode, final LBCallBack<LBModel<LightAutoControlModel>> callBack) {
        // Sends deviceCode alone to read the automatic light-control settings of one device.
        RequestBody requestBody = new FormBody.Builder()
                .add("deviceCode", "" + deviceCode)
                .build();
        // findEnvlightSettingNew below takes the same argument and parses the same payload type;
        // the two differ only in this endpoint path.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/setting/findEnvlightSetting")
                .post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        // The settings come back as LBModel<LightAutoControlModel>, the same type
                        // the New variant uses.
                        Type type = new TypeToken<LBModel<LightAutoControlModel>>() {
                        }.getType();
                        try {
                            LBModel<LightAutoControlModel> mLightAutoControlModel = new Gson().fromJson(result, type);
                            if (mLightAutoControlModel == null) throw new JsonSyntaxException("empty body");
                            if (mLightAutoControlModel.success) {
                                callBack.onSuccess(mLightAutoControlModel);
                            } else {
                                callBack.onFailure(mLightAutoControlModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 读取灯光自动控制设置(新)
     *
     * @param deviceCode
     * @param callBack
     */
    public void findEnvlightSettingNew(String deviceCode, final LBCallBack<LBModel<LightAutoControlModel>> callBack) {
        // Same single-field body as findEnvlightSetting, e.g. deviceCode=A1.
        RequestBody requestBody = new FormBody.Builder()
                .add("deviceCode", "" + deviceCode)
                .build();
        // Targets findEnvlightSettingNew; the caller chooses which of the two reads to use.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/setting/findEnvlightSettingNew")
                .post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        Type type = new TypeToken<LBModel<LightAutoControlModel>>() {
                        }.getType();
                        try {
                            // Parsed into the same LightAutoControlModel, so whatever the endpoint
                            // returns must fit that model's fields or the parse fails.
                            LBModel<LightAutoControlModel> mLightAutoControlModel = new Gson().fromJson(result, type);
                            if (mLightAutoControlModel == null) throw new JsonSyntaxException("empty body");
                            if (mLightAutoControlModel.success) {
                                callBack.onSuccess(mLightAutoControlModel);
                            } else {
                                callBack.onFailure(mLightAutoControlModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 灯光自动控制设置
     *
     * @param requestBody
     * @param callBack
     */
    public void updateEnvlightSetting(RequestBody requestBody, final LBCallBack<LBModel<String>> callBack) {
        // The caller builds the settings body, so its field names must match what this endpoint
        // expects; nothing here maps LightAutoControlModel back into form fields.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/setting/updateEnvlightSetting")
                .post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        Type type = new TypeToken<LBModel<String>>() {
                        }.getType();
                        try {
                            LBModel<String> mStringModel = new Gson().fromJson(result, type);
                            if (mStringModel == null) throw new JsonSyntaxException("empty body");
                            // Success means the server accepted the new settings; nothing here
                            // reads them back.
                            if (mStringModel.success) {
                                callBack.onSuccess(mStringModel);
                            } else {
                                callBack.onFailure(mStringModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 舵机调教设置
     * @param deviceCode
     * @param steererAdjustType
     * @param steererLevel
     * @param isTesting 是否测试
     * @param callBack
     */
    public void adjustSteerer(String deviceCode, int steererAdjustType, int steererLevel, int isTesting, final LBCallBack<LBModel<String>> callBack) {
        // Four fields go out as text: deviceCode=A1&steererAdjustType=1&steererLevel=3&isTesting=1
        // for those values. isTesting is an int flag, not a boolean, so the caller picks the
        // numbers used.
        RequestBody requestBody = new FormBody.Builder()
                .add("deviceCode", "" + deviceCode)
                .add("steererAdjustType", "" + steererAdjustType)
                .add("steererLevel", "" + steererLevel)
                .add("isTesting",""+isTesting)
                .build();
        // Posts to the settings path adjustSteerer; adjustSteererKey and adjustSteererForBt post
        // caller-built bodies to their own endpoints.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/setting/adjustSteerer")
                .post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        Type type = new TypeToken<LBModel<String>>() {
                        }.getType();
                        try {
                            LBModel<String> mStringModel = new Gson().fromJson(result, type);
                            if (mStringModel == null) throw new JsonSyntaxException("empty body");
                            if (mStringModel.success) {
                                callBack.onSuccess(mStringModel);
                            } else {
                                callBack.onFailure(mStringModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 功率阈值更新
     *
     * @param homeId
     * @param deviceCode
     * @param powerDegree 功率阈值
     * @param type        更新类型
     * @param callBack
     */
    public void updatePowerDegree(long homeId, String deviceCode, int powerDegree, int type, final LBCallBack<LBModel<String>> callBack) {
        // The int parameter type is sent here as the form field type. In onResponse below, the
        // local Type type from the TypeToken shadows it, so it is not visible there. With homeId
        // 12, deviceCode "A1", powerDegree 50 and type 1 the body is
        // homeId=12&deviceCode=A1&powerDegree=50&type=1.
        RequestBody requestBody = new FormBody.Builder()
                .add("homeId", "" + homeId)
                .add("deviceCode", "" + deviceCode)
                .add("powerDegree", "" + powerDegree)
                .add("type", "" + type)
                .build();
        // The reply is only an LBModel<String>; the outcome of the update is read with
        // getUpdatePowerDegreeResult.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/key/updatePowerDegree")
                .post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        // This type is the reflection Type for Gson and shadows the int parameter
                        // of the same name.
                        Type type = new TypeToken<LBModel<String>>() {
                        }.getType();
                        try {
                            LBModel<String> mStringModel = new Gson().fromJson(result, type);
                            if (mStringModel == null) throw new JsonSyntaxException("empty body");
                            if (mStringModel.success) {
                                callBack.onSuccess(mStringModel);
                            } else {
                                callBack.onFailure(mStringModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 查询功率阈值更新结果
     *
     * @param deviceCode
     * @param callBack
     */
    public void getUpdatePowerDegreeResult(String deviceCode, final LBCallBack<LBModel<TrueFalseModel>> callBack) {
        // A separate request from updatePowerDegree, with only deviceCode sent. Nothing here links
        // the two calls, so the caller decides when to ask for the result.
        RequestBody requestBody = new FormBody.Builder()
                .add("deviceCode", "" + deviceCode)
                .build();
        // Uses the key path like updatePowerDegree, so both calls hit endpoints under
        // user/switchs/key/.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/key/getUpdatePowerDegreeResult")
                .post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        // The payload is a TrueFalseModel, not a String, unlike the update call it
                        // follows.
                        Type type = new TypeToken<LBModel<TrueFalseModel>>() {
                        }.getType();
                        try {
                            LBModel<TrueFalseModel> mStringModel = new Gson().fromJson(result, type);
                            if (mStringModel == null) throw new JsonSyntaxException("empty body");
                            // success true only means the query itself succeeded; the yes or no
                            // answer is inside the TrueFalseModel payload.
                            if (mStringModel.success) {
                                callBack.onSuccess(mStringModel);
                            } else {
                                callBack.onFailure(mStringModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 设备舵机调教设置
     *
     * @param requestBody
     * @param callBack
     */
    public void adjustSteererKey(RequestBody requestBody, final LBCallBack<LBModel<String>> callBack) {
        // Posts a caller-built body for adjusting a device key; the fields are set by the caller.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/setting/adjustSteererKey")
                .post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        Type type = new TypeToken<LBModel<String>>() {
                        }.getType();
                        try {
                            LBModel<String> mStringModel = new Gson().fromJson(result, type);
                            if (mStringModel == null) throw new JsonSyntaxException("empty body");
                            // Success handling matches the other update calls.
                            if (mStringModel.success) {
                                callBack.onSuccess(mStringModel);
                            } else {
                                // The only method here that uses onFailureCode. It passes the
                                // server's code along with errorMessage, so the caller can branch
                                // on the code, while transport and parse failures still use plain
                                // onFailure with no code.
                                callBack.onFailureCode(mStringModel.code, mStringModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 蓝牙舵机调教设置
     *
     * @param requestBody
     * @param callBack
     */
    public void adjustSteererForBt(RequestBody requestBody, final LBCallBack<LBModel<String>> callBack) {
        // Bluetooth variant of the adjustment, posted to adjustSteererForBt with a caller-built
        // body.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/setting/adjustSteererForBt")
                .post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        Type type = new TypeToken<LBModel<String>>() {
                        }.getType();
                        try {
                            LBModel<String> mStringModel = new Gson().fromJson(result, type);
                            if (mStringModel == null) throw new JsonSyntaxException("empty body");
                            if (mStringModel.success) {
                                callBack.onSuccess(mStringModel);
                            } else {
                                // Unlike adjustSteererKey, a server failure here reaches the
                                // caller without its code.
                                callBack.onFailure(mStringModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 开关属性-恢复设置
     * @param oldHomeId
     * @param deviceCode
     * @param isRestore
     * @param callBack
     */
    public void restoreSetting(long oldHomeId, String deviceCode, int isRestore, final LBCallBack<LBModel<SwitchRestoreSettingsModel>> callBack) {
        // oldHomeId goes out under that exact field name, along with deviceCode and isRestore.
        // With oldHomeId 7, deviceCode "A1" and isRestore 1 the body is
        // oldHomeId=7&deviceCode=A1&isRestore=1.
        RequestBody requestBody = new FormBody.Builder()
                .add("oldHomeId", "" + oldHomeId)
                .add("deviceCode", "" + deviceCode)
                .add("isRestore", "" + isRestore)
                .build();
        // Posts to restoreSetting under the settings path, and the reply is parsed into
        // SwitchRestoreSettingsModel.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/setting/restoreSetting")
                .post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        // The restore reply has its own model type; a reply that does not fit it
                        // ends in server_error.
                        Type type = new TypeToken<LBModel<SwitchRestoreSettingsModel>>() {
                        }.getType();
                        try {
                            LBModel<SwitchRestoreSettingsModel> mSwitchRestoreSettingsModel = new Gson().fromJson(result, type);
                            if (mSwitchRestoreSettingsModel == null) throw new JsonSyntaxException("empty body");
                            if (mSwitchRestoreSettingsModel.success) {
                                callBack.onSuccess(mSwitchRestoreSettingsModel);
                            } else {
                                callBack.onFailure(mSwitchRestoreSettingsModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 获取自定义开关列表
     *
     * @param homeId
     * @param deviceCode
     * @param callBack
     */
    public void findSwitchDiyKeyList(long homeId, String deviceCode, final LBCallBack<LBModel<List<CustomKeyModel>>> callBack) {
        // deviceCode is added without the "" + prefix used elsewhere, so the value goes to
        // FormBody.Builder.add unchanged. homeId is converted as usual, giving
        // homeId=12&deviceCode=A1 for those values.
        RequestBody requestBody = new FormBody.Builder()
                .add("homeId", "" + homeId)
                .add("deviceCode", deviceCode)
                .build();
        // Posts to findSwitchDiyKeyList, which returns the custom key list for one device in one
        // home.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/setting/findSwitchDiyKeyList")
                .post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        // The list type keeps CustomKeyModel as the element type at runtime; an
                        // empty JSON array gives an empty list and still reaches onSuccess.
                        Type type = new TypeToken<LBModel<List<CustomKeyModel>>>() {
                        }.getType();
                        try {
                            LBModel<List<CustomKeyModel>> mCustomKeyModels = new Gson().fromJson(result, type);
                            if (mCustomKeyModels == null) throw new JsonSyntaxException("empty body");
                            if (mCustomKeyModels.success) {
                                callBack.onSuccess(mCustomKeyModels);
                            } else {
                                callBack.onFailure(mCustomKeyModels.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 修改自定义开关信息
     *
     * @param requestBody
     * @param callBack
     */
    public void updateSwitchDiyKey(RequestBody requestBody, final LBCallBack<LBModel<String>> callBack) {
        // Sends the caller-built body to the custom-key update endpoint; the key being changed is
        // named only inside that body.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/setting/updateSwitchDiyKey")
                .post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        Type type = new TypeToken<LBModel<String>>() {
                        }.getType();
                        try {
                            LBModel<String> mStringModel = new Gson().fromJson(result, type);
                            if (mStringModel == null) throw new JsonSyntaxException("empty body");
                            if (mStringModel.success) {
                                callBack.onSuccess(mStringModel);
                            } else {
                                // A server rejection reaches the caller as its errorMessage text
                                // only.
                                callBack.onFailure(mStringModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 查询开关阈值提示框
     * @param deviceCode
     * @param callBack
     */
    public void findSwitchPrompt(String deviceCode, final LBCallBack<LBModel<SwitchTipsModel>> callBack) {
        // Another GET built by concatenation: deviceCode "A1" gives
        // ...findSwitchPrompt?deviceCode=A1. The value is not encoded by this code before OkHttp
        // parses the URL.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/setting/findSwitchPrompt?deviceCode=" + deviceCode)
                .build();
        // As with findSwitchList, the reported path for a parse error leaves out this query, so
        // the device code is not included.
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        // The prompt data is parsed into SwitchTipsModel.
                        Type type = new TypeToken<LBModel<SwitchTipsModel>>() {
                        }.getType();
                        try {
                            LBModel<SwitchTipsModel> mSwitchTipsModel = new Gson().fromJson(result, type);
                            if (mSwitchTipsModel == null) throw new JsonSyntaxException("empty body");
                            if (mSwitchTipsModel.success) {
                                callBack.onSuccess(mSwitchTipsModel);
                            } else {
                                callBack.onFailure(mSwitchTipsModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 修改开关阈值提示框
     * @param requestBody
     * @param callBack
     */
    public void updateSwitchPrompt(RequestBody requestBody, final LBCallBack<LBModel<String>> callBack) {
        // Posts a caller-built body to update the same prompt data that findSwitchPrompt reads.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/switchs/setting/updateSwitchPrompt")
                .post(requestBody)
                .build();
        RoomeOkHttp.mOkHttpClient.newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A plain String payload; the updated prompt is not returned in a typed
                        // model here.
                        String result = response.body().string();
                        Type type = new TypeToken<LBModel<String>>() {
                        }.getType();
                        try {
                            LBModel<String> mStringModel = new Gson().fromJson(result, type);
                            if (mStringModel == null) throw new JsonSyntaxException("empty body");
                            if (mStringModel.success) {
                                callBack.onSuccess(mStringModel);
                            } else {
                                callBack.onFailure(mStringModel.errorMessage);
                            }
                        } catch (JsonSyntaxException e) {
                            // Same resource-based server_error text as every other endpoint, so
                            // the caller cannot tell from the message which call failed.
                            callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                            interruptJsonSyntaxException(e, request.url().url().getPath(), result);
                        }
                    }
                });
    }

    /**
     * 请求接口返回格式错误的处理方法
     *
     * @param e
     * @param path
     * @param result
     */
    private void interruptJsonSyntaxException(Exception e, String path, String result) {
        // Reports the failed reply to Bugly with postCatchedException, which records an exception
        // that has already been handled, and does not rethrow anything to the caller.
        try {
            // The message is the endpoint path followed by the part of the body from the first
            // "<body" up to, but not including, the last "body>". For result
            // "<html><body>x</body>", indexOf gives 6 and lastIndexOf gives 15, so substring(6,
            // 15) is "<body>x</" and the message is path + "<body>x</".
            CrashReport.postCatchedException(new Exception(path + result.substring(result.indexOf("<body"), result.lastIndexOf("body>"))));
        } catch (Exception ex) {
            // When the body lacks "<body" or "body>", as with an empty reply or JSON of the wrong
            // shape, the search returns -1 and substring throws StringIndexOutOfBoundsException.
            // That exception is then the one reported, so the report carries neither the path nor
            // the body.
            CrashReport.postCatchedException(ex);
        }
    }
}
