/*
 * Wraps the server's home, room, device, member and message-centre endpoints as asynchronous calls
 * that report back through an LBCallBack. The constructor makes sure one cookie-keeping
 * OkHttpClient exists in RoomeApplication and points RoomeOkHttp.mOkHttpClient at it; every
 * request method then sends through that shared client, so the cookies it keeps are shared by all
 * instances. Each method builds a GET or POST request, enqueues it, and in the callback parses the
 * body with Gson into an LBModel of the expected type. The result goes to onSuccess when the
 * parsed success flag is true, otherwise onFailure gets the server's errorMessage or a localized
 * network or server error text. Bodies that cannot be parsed are also sent to the crash reporter
 * through interruptJsonSyntaxException.
 */
package com.belrovia.android.simpleroome.network;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeApplication;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.model.HomeDetailModel;
import com.belrovia.android.simpleroome.model.HomeDeviceModel;
import com.belrovia.android.simpleroome.model.HomeMemberDetailModel;
import com.belrovia.android.simpleroome.model.HomeMessageAgreeModel;
import com.belrovia.android.simpleroome.model.HomeModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.MessageModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.SettingSnapModel;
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

public class HomeOkHttp {

    public HomeOkHttp() {
        // The client is built only when the application-wide field is still empty, so later
        // instances reuse it and keep the same connection pool and the cookies held by
        // RoomeOkHttp.CookiesManager.
        if (RoomeApplication.roomemOkHttpClient == null) {
            RoomeApplication.roomemOkHttpClient = new OkHttpClient().newBuilder()
                    .cookieJar(new RoomeOkHttp.CookiesManager()).build();
        }
        // Every request method below reads RoomeOkHttp.mOkHttpClient, so that field must be
        // assigned here before any call is made.
        RoomeOkHttp.mOkHttpClient = RoomeApplication.roomemOkHttpClient;
    }

    //获取home详情信息
    public void getHomeInfoByHomeId(long homeId, final LBCallBack<LBModel<HomeDetailModel>> callBack) {
        // Without a post() call, Request.Builder sends a GET. The id is added to the query as
        // decimal text, so homeId 42 becomes "user/home/getHomeInfoByHomeId?homeId=42" after
        // RoomeConstants.HOST.
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/home/getHomeInfoByHomeId?homeId=" + homeId)
                .build();

        // enqueue returns at once, and OkHttp runs onFailure or onResponse later on one of its own
        // worker threads, not the caller's thread. Any UI work in the LBCallBack has to be moved
        // to the main thread by the callback itself.
        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            // OkHttp calls this when no response arrived, for example on a connection error, a
            // timeout or a cancelled call. The caller gets the localized net_error string, and the
            // IOException is not passed on.
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            // Reached for any HTTP response, whatever its status code. The outcome depends only on
            // whether the body parses and on its success flag.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into a String once, before parsing, because the raw text
                // is also needed for the error report in the catch branch. string() consumes the
                // body, so it cannot be read a second time.
                String jsonString = response.body().string();
                // The anonymous TypeToken subclass keeps the full generic type, so Gson fills data
                // as a HomeDetailModel rather than a generic map.
                Type jsonType = new TypeToken<LBModel<HomeDetailModel>>() {
                }.getType();
                try {
                    LBModel<HomeDetailModel> HomeDetail = new Gson().fromJson(jsonString, jsonType);
                    // Gson returns null instead of throwing when the body is empty or only
                    // whitespace. Turning that into a JsonSyntaxException sends an empty body down
                    // the same report-and-server_error path as malformed JSON.
                    if (HomeDetail == null) throw new JsonSyntaxException("empty body");
                    // A body that parsed but has success false is passed on as a failure using the
                    // server's own errorMessage text, not a local string.
                    if (HomeDetail.success) {
                        callBack.onSuccess(HomeDetail);
                    } else {
                        callBack.onFailure(HomeDetail.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    // getPath() drops the scheme, host and query string, so the report names the
                    // endpoint but not the homeId sent in the query.
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    // After reporting, the caller gets the generic server_error text, not the
                    // parse details.
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });

    }

    //获取Home列表
    public void getHomeInfoList(final LBCallBack<LBModel<List<HomeModel>>> callBack) {
        // GET with no parameters and no headers set here. The only extra state the request carries
        // is whatever cookies the shared client's jar adds.
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/home/getHomeInfoList")
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                // With the TypeToken, Gson builds a real List of HomeModel objects. Without it,
                // each element would come back as a generic map.
                Type jsonType = new TypeToken<LBModel<List<HomeModel>>>() {
                }.getType();
                try {
                    LBModel<List<HomeModel>> ListHome = new Gson().fromJson(jsonString, jsonType);
                    // An empty body is handled the same way as unparseable JSON and ends in a
                    // server_error failure.
                    if (ListHome == null) throw new JsonSyntaxException("empty body");
                    if (ListHome.success) {
                        callBack.onSuccess(ListHome);
                    } else {
                        callBack.onFailure(ListHome.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    // The reported path for this call ends in "user/home/getHomeInfoList".
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });

    }

    //添加Home
    public void addHomeInfo(RequestBody body, final LBCallBack<LBModel<String>> callBack) {
        // POST with a body the caller builds, so the field names and content type are the caller's
        // responsibility. The body must be non-null: OkHttp refuses a POST without one, and that
        // error is thrown here in the caller's thread before anything is enqueued.
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/home/addHomeInfo")
                .post(body)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                // The server's data for this call is read as a plain String inside the LBModel
                // wrapper.
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> addhome = new Gson().fromJson(jsonString, jsonType);
                    if (addhome == null) throw new JsonSyntaxException("empty body");
                    // When success is true, the whole LBModel is handed over, so the caller reads
                    // the String result from it.
                    if (addhome.success) {
                        callBack.onSuccess(addhome);
                    } else {
                        callBack.onFailure(addhome.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });

    }

    //修改home
    public void modifyHomeInfoNew(RequestBody body, final LBCallBack<LBModel<String>> callBack) {
        // Same caller-built POST pattern as addHomeInfo. Only the endpoint path differs.
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/home/modifyHomeInfoNew")
                .post(body)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> modifyHomeNew = new Gson().fromJson(jsonString, jsonType);
                    // An empty reply counts as a parse failure here too, so the caller sees
                    // server_error rather than a null model.
                    if (modifyHomeNew == null) throw new JsonSyntaxException("empty body");
                    if (modifyHomeNew.success) {
                        callBack.onSuccess(modifyHomeNew);
                    } else {
                        callBack.onFailure(modifyHomeNew.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));

                }
            }
        });
    }

    //退出Home
    public void quitHome(long homeId, final LBCallBack<LBModel<String>> callBack) {
        // GET with homeId in the query. For homeId 5, the URL ends "user/home/quitHome?homeId=5".
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/home/quitHome?homeId=" + homeId)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> quitHome = new Gson().fromJson(jsonString, jsonType);
                    if (quitHome == null) throw new JsonSyntaxException("empty body");
                    // A String-typed result, like the add and modify calls, so success means only
                    // that the server accepted the request.
                    if (quitHome.success) {
                        callBack.onSuccess(quitHome);
                    } else {
                        callBack.onFailure(quitHome.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    //删除Home
    public void removeHomeByHomeId(long homeId, int isDel, final LBCallBack<LBModel<String>> callBack) {
        // Both values are sent as decimal query parameters. For example, homeId 42 with isDel 1
        // gives "user/home/removeHomeByHomeId?homeId=42&isDel=1". The isDel value is passed
        // through unchanged, without checks.
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/home/removeHomeByHomeId?homeId=" + homeId + "&isDel=" + isDel)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> removeHome = new Gson().fromJson(jsonString, jsonType);
                    if (removeHome == null) throw new JsonSyntaxException("empty body");
                    // onSuccess receives the parsed wrapper, whose data is typed as a String for
                    // this endpoint.
                    if (removeHome.success) {
                        callBack.onSuccess(removeHome);
                    } else {
                        callBack.onFailure(removeHome.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });

    }

    //删除homeuser
    public void deletHomeUser(long homeId, long homeUserId, final LBCallBack<LBModel<String>> callBack) {
        // This call targets the homeUser path rather than home. Both ids go in the query, so
        // homeId 3 with homeUserId 9 gives "?homeId=3&homeUserId=9".
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/homeUser/deletHomeUser?homeId=" + homeId + "&homeUserId=" + homeUserId)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> deletHomeUser = new Gson().fromJson(jsonString, jsonType);
                    if (deletHomeUser == null) throw new JsonSyntaxException("empty body");
                    if (deletHomeUser.success) {
                        callBack.onSuccess(deletHomeUser);
                    } else {
                        callBack.onFailure(deletHomeUser.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    // The reported path is "…/user/homeUser/deletHomeUser" with neither id
                    // included.
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });

    }

    ////////////////////////////////////////ROOM////////////////////////////////////////////////////

    //添加room
    public void addRoombyHomeId(RequestBody body, final LBCallBack<LBModel<String>> callBack) {
        // Caller-built POST to the room endpoint. The body is sent exactly as given.
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/room/addRoombyHomeId")
                .post(body)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    // Parsed into the same LBModel<String> wrapper as the other write calls.
                    LBModel<String> addRoom = new Gson().fromJson(jsonString, jsonType);
                    if (addRoom == null) throw new JsonSyntaxException("empty body");
                    if (addRoom.success) {
                        callBack.onSuccess(addRoom);
                    } else {
                        callBack.onFailure(addRoom.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    //删除room
    public void removeRoomByRoomId(long homeId, long roomId, final LBCallBack<LBModel<String>> callBack) {
        // Unlike the write calls that take a ready body, this one builds a form-encoded body here.
        // Concatenating with "" turns each long into decimal text, so homeId 7 and roomId 3 are
        // sent as "homeId=7&roomId=3".
        RequestBody body = new FormBody.Builder()
                .add("homeId", "" + homeId)
                .add("roomId", "" + roomId)
                .build();

        // The ids travel in the POST body, so they do not appear in the URL path used for error
        // reports.
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/room/removeRoomByRoomId")
                .post(body)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> removeroom = new Gson().fromJson(jsonString, jsonType);
                    if (removeroom == null) throw new JsonSyntaxException("empty body");
                    if (removeroom.success) {
                        callBack.onSuccess(removeroom);
                    } else {
                        callBack.onFailure(removeroom.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    //修改room
    public void modifyRoomInfo(RequestBody body, final LBCallBack<LBModel<String>> callBack) {
        // Caller-built POST, like addRoombyHomeId. This class does not look inside the body.
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/room/modifyRoomInfo")
                .post(body)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> modifyroom = new Gson().fromJson(jsonString, jsonType);
                    if (modifyroom == null) throw new JsonSyntaxException("empty body");
                    // success true hands the wrapper to the caller. Otherwise the server's
                    // errorMessage is passed on.
                    if (modifyroom.success) {
                        callBack.onSuccess(modifyroom);
                    } else {
                        callBack.onFailure(modifyroom.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    //根据roomid获得room
    public void getRoomInfoByRoomId(long roomId, final LBCallBack<LBModel<RoomModel>> callBack) {
        // A single-field form body. For roomId 12, the body is "roomId=12".
        RequestBody body = new FormBody.Builder()
                .add("roomId", "" + roomId)
                .build();

        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/room/getRoomInfoByRoomId")
                .post(body)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                // Here the data field is parsed as one RoomModel object.
                Type jsonType = new TypeToken<LBModel<RoomModel>>() {
                }.getType();
                try {
                    LBModel<RoomModel> RoombyId = new Gson().fromJson(jsonString, jsonType);
                    if (RoombyId == null) throw new JsonSyntaxException("empty body");
                    if (RoombyId.success) {
                        callBack.onSuccess(RoombyId);
                    } else {
                        callBack.onFailure(RoombyId.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    //获得room列表
    public void getRoomInfoListByHoomId(long homeId, final LBCallBack<LBModel<RoomModel[]>> callBack) {
        // Form POST carrying only homeId. The endpoint name is used exactly as it appears in the
        // server path.
        RequestBody body = new FormBody.Builder()
                .add("homeId", "" + homeId)
                .build();

        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/room/getRoomInfoListByHoomId")
                .post(body)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                // The data field is read as a RoomModel array. A JSON array with no elements gives
                // an array of length 0, not a failure.
                Type jsonType = new TypeToken<LBModel<RoomModel[]>>() {
                }.getType();
                try {
                    LBModel<RoomModel[]> HodelRoomList = new Gson().fromJson(jsonString, jsonType);
                    if (HodelRoomList == null) throw new JsonSyntaxException("empty body");
                    // Only the wrapper's success flag decides the outcome. An empty room list with
                    // success true still goes to onSuccess.
                    if (HodelRoomList.success) {
                        callBack.onSuccess(HodelRoomList);
                    } else {
                        callBack.onFailure(HodelRoomList.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    ////////////////////////////////////////Device////////////////////////////////////////////////////

    //获得device列表
    public void findDeviceList(long homeId, final LBCallBack<LBModel<HomeDeviceModel>> callBack) {
        // Form POST with homeId. For homeId 8, the body is "homeId=8".
        RequestBody body = new FormBody.Builder()
                .add("homeId", "" + homeId)
                .build();

        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/home/findDeviceList")
                .post(body)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                // The device data is parsed as a single HomeDeviceModel, not an array, so any list
                // it holds comes inside that model.
                Type jsonType = new TypeToken<LBModel<HomeDeviceModel>>() {
                }.getType();
                try {
                    LBModel<HomeDeviceModel> DeviceList = new Gson().fromJson(jsonString, jsonType);
                    if (DeviceList == null) throw new JsonSyntaxException("empty body");
                    if (DeviceList.success) {
                        callBack.onSuccess(DeviceList);
                    } else {
                        callBack.onFailure(DeviceList.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    //获得settingSnap
    public void findDeviceSettingSnap(long homeId, final LBCallBack<LBModel<SettingSnapModel>> callBack) {

        // GET with homeId in the query. This path sits directly under "user/", not under
        // "user/home/".
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/findDeviceSettingSnap?homeId=" + homeId)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                // The data field is parsed as one SettingSnapModel object.
                Type jsonType = new TypeToken<LBModel<SettingSnapModel>>() {
                }.getType();
                try {
                    LBModel<SettingSnapModel> SettingSnap = new Gson().fromJson(jsonString, jsonType);
                    if (SettingSnap == null) throw new JsonSyntaxException("empty body");
                    if (SettingSnap.success) {
                        callBack.onSuccess(SettingSnap);
                    } else {
                        callBack.onFailure(SettingSnap.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    //排序设备
    public void updateDeviceOrder(RequestBody body, final LBCallBack<LBModel<String>> callBack) {
        // Caller-built POST. The new device order is whatever the supplied body encodes.
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/updateDeviceOrder")
                .post(body)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> KeepDeviceOrder = new Gson().fromJson(jsonString, jsonType);
                    if (KeepDeviceOrder == null) throw new JsonSyntaxException("empty body");
                    // success true means the server accepted the order. Only a String comes back
                    // in the wrapper.
                    if (KeepDeviceOrder.success) {
                        callBack.onSuccess(KeepDeviceOrder);
                    } else {
                        callBack.onFailure(KeepDeviceOrder.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    ////////////////////////////////////////Memeber////////////////////////////////////////////////////

    //返回选定用户的信息
    public void getUserInfo(long homeId, long homeUserId, final LBCallBack<LBModel<HomeMemberDetailModel>> callBack) {
        // GET to the homeUser path with both ids in the query. For homeId 3 and homeUserId 9, the
        // URL ends "getUserInfo?homeId=3&homeUserId=9".
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/homeUser/getUserInfo?homeId=" + homeId + "&homeUserId=" + homeUserId)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                // The data field is parsed as one HomeMemberDetailModel.
                Type jsonType = new TypeToken<LBModel<HomeMemberDetailModel>>() {
                }.getType();
                try {
                    LBModel<HomeMemberDetailModel> GetUserInfo = new Gson().fromJson(jsonString, jsonType);
                    if (GetUserInfo == null) throw new JsonSyntaxException("empty body");
                    if (GetUserInfo.success) {
                        callBack.onSuccess(GetUserInfo);
                    } else {
                        callBack.onFailure(GetUserInfo.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    //邀请加入
    public void inviteJoin(long homeId, final LBCallBack<LBModel<String>> callBack) {
        // GET with only homeId. No user is named in the request; the server sees just the home id
        // and the session cookies.
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/homeUser/inviteJoin?homeId=" + homeId)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    // The result is a String wrapper, like the other member actions.
                    LBModel<String> InviteJoin = new Gson().fromJson(jsonString, jsonType);
                    if (InviteJoin == null) throw new JsonSyntaxException("empty body");
                    if (InviteJoin.success) {
                        callBack.onSuccess(InviteJoin);
                    } else {
                        callBack.onFailure(InviteJoin.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    //申请加入
    public void applyJoin(long homeId, final LBCallBack<LBModel<String>> callBack) {
        // GET with homeId in the query, using the same URL shape as inviteJoin but a different
        // endpoint.
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/homeUser/applyJoin?homeId=" + homeId)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> ApplyJoin = new Gson().fromJson(jsonString, jsonType);
                    if (ApplyJoin == null) throw new JsonSyntaxException("empty body");
                    // When the server refuses the request, its errorMessage reaches the caller
                    // unchanged.
                    if (ApplyJoin.success) {
                        callBack.onSuccess(ApplyJoin);
                    } else {
                        callBack.onFailure(ApplyJoin.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    //审核加入
    public void reviewJoin(RequestBody body, final LBCallBack<LBModel<String>> callBack) {
        // Caller-built POST. The fields needed for the review come entirely from the body passed
        // in.
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/homeUser/reviewJoin")
                .post(body)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> ReviewJoin = new Gson().fromJson(jsonString, jsonType);
                    if (ReviewJoin == null) throw new JsonSyntaxException("empty body");
                    // A String-typed result. Success only confirms that the server accepted the
                    // review.
                    if (ReviewJoin.success) {
                        callBack.onSuccess(ReviewJoin);
                    } else {
                        callBack.onFailure(ReviewJoin.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });

    }

    //设置用户来访时间
    public void setComeTime(long homeId, long homeUserId, long comeTime, final LBCallBack<LBModel<String>> callBack) {
        // All three values are added to the query as decimal longs. For example, homeId 3,
        // homeUserId 9 and comeTime 1000 give "?homeId=3&homeUserId=9&comeTime=1000". No unit
        // conversion is done here.
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/homeUser/setComeTime?homeId=" + homeId + "&homeUserId=" + homeUserId + "&comeTime=" + comeTime)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> SetComeTime = new Gson().fromJson(jsonString, jsonType);
                    if (SetComeTime == null) throw new JsonSyntaxException("empty body");
                    // Same decision as the other calls: the success flag picks the callback, and
                    // the HTTP status plays no part.
                    if (SetComeTime.success) {
                        callBack.onSuccess(SetComeTime);
                    } else {
                        callBack.onFailure(SetComeTime.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    //设置用户离开时间
    public void setLeftTime(long homeId, long homeUserId, long leftTime, final LBCallBack<LBModel<String>> callBack) {
        // Mirrors setComeTime, with leftTime as the third query value, also sent as a raw long.
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/homeUser/setLeftTime?homeId=" + homeId + "&homeUserId=" + homeUserId + "&leftTime=" + leftTime)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> SetLeftTime = new Gson().fromJson(jsonString, jsonType);
                    if (SetLeftTime == null) throw new JsonSyntaxException("empty body");
                    // success true passes the wrapper on. Otherwise the server's message goes to
                    // onFailure.
                    if (SetLeftTime.success) {
                        callBack.onSuccess(SetLeftTime);
                    } else {
                        callBack.onFailure(SetLeftTime.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    //设置用户角色
    public void setUserRole(long homeId, long homeUserId, int role, final LBCallBack<LBModel<String>> callBack) {
        // The role goes out as a decimal int query parameter and is passed through unchanged, with
        // no range check.
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/homeUser/setUserRole?homeId=" + homeId + "&homeUserId=" + homeUserId + "&role=" + role)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> SetUserRole = new Gson().fromJson(jsonString, jsonType);
                    if (SetUserRole == null) throw new JsonSyntaxException("empty body");
                    // A String result, so the caller learns only whether the change was accepted.
                    if (SetUserRole.success) {
                        callBack.onSuccess(SetUserRole);
                    } else {
                        callBack.onFailure(SetUserRole.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * GET to the message-centre path rather than a user path, with messageId in the query. For
     * messageId 77, the URL ends "applyDetail?messageId=77".
     */
    public void applyDetail(long messageId, final LBCallBack<LBModel<HomeMessageAgreeModel>> callBack) {
        Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "messageCenter/applyDetail?messageId=" + messageId)
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                // The data field is parsed as one HomeMessageAgreeModel.
                Type jsonType = new TypeToken<LBModel<HomeMessageAgreeModel>>() {
                }.getType();
                try {
                    LBModel<HomeMessageAgreeModel> applyDetail = new Gson().fromJson(jsonString, jsonType);
                    if (applyDetail == null) throw new JsonSyntaxException("empty body");
                    if (applyDetail.success) {
                        callBack.onSuccess(applyDetail);
                    } else {
                        callBack.onFailure(applyDetail.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }
    /**
     * Lists the messages of the message centre, newest first as the server sends them.
     */
    public void getMessageCenter(final LBCallBack<LBModel<ArrayList<MessageModel>>> callBack) {
        // GET with no parameters. The order of the returned list is whatever the server's JSON
        // gives, because nothing here sorts it.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "messageCenter/getMessageCenter")
                .build();

        RoomeOkHttp.mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                // An ArrayList type token makes Gson build an ArrayList of MessageModel, which
                // matches the type the callback declares.
                Type jsonType = new TypeToken<LBModel<ArrayList<MessageModel>>>() {
                }.getType();
                try {
                    LBModel<ArrayList<MessageModel>> messageCenter = new Gson().fromJson(jsonString, jsonType);
                    // An empty body again ends in server_error through the catch below.
                    if (messageCenter == null) throw new JsonSyntaxException("empty body");
                    if (messageCenter.success) {
                        callBack.onSuccess(messageCenter);
                    } else {
                        callBack.onFailure(messageCenter.errorMessage);
                    }
                }catch (JsonSyntaxException e){
                    // The reported path ends in "messageCenter/getMessageCenter".
                    interruptJsonSyntaxException(e, request.url().url().getPath(), jsonString);
                    callBack.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Sends the crash reporter a new exception whose message is the endpoint path followed by part
     * of the raw body. The text is cut from the first "<body" up to, but not including, the last
     * "body>". For "<html><body>Error</body></html>", indexOf gives 6 and lastIndexOf gives 19, so
     * the text kept is "<body>Error</".
     */
    private void interruptJsonSyntaxException(Exception e,String path,String jsonString){
        try {
            // When the body contains no "<body", indexOf returns -1 and substring throws. The same
            // happens when the last "body>" comes before the first "<body".
            CrashReport.postCatchedException(new Exception(path+jsonString.substring(jsonString.indexOf("<body"),jsonString.lastIndexOf("body>"))));
        }catch (Exception exception){
            // In that case, the substring exception itself is reported, with neither the path nor
            // the body text, so a non-HTML bad body still leaves a trace.
            CrashReport.postCatchedException(exception);
        }
    }
}
