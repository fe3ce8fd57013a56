/*
 * Sends the app's account, profile, home, city, message and binding requests as asynchronous
 * OkHttp calls and reports each result through an LBCallBack. Constructing a RoomeOkHttp reuses
 * the client held in RoomeApplication.roomemOkHttpClient, or builds one with a CookiesManager
 * cookie jar and a header-adding interceptor, then copies it into the static mOkHttpClient that
 * most request methods use. loginAlexa, tip and getDataCenter use a separate plain client instead.
 * Most response handlers read the whole body, parse it with Gson into an LBModel, and call
 * onSuccess when its success flag is true or onFailure with its errorMessage when it is not.
 * Network errors are reported with the net_error string; unparsable bodies get server_error plus a
 * crash report of part of the body. j_spring_security_check and udlogin clear stored cookies
 * before sending, and a successful logout drops the shared client so that the next construction
 * starts fresh.
 */
package com.belrovia.android.simpleroome.network;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeApplication;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.model.AdModel;
import com.belrovia.android.simpleroome.model.AlexaCallbackModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.LoginWxModel;
import com.belrovia.android.simpleroome.model.UDLoginModel;
import com.belrovia.android.simpleroome.model.UserMessageModel;
import com.belrovia.android.simpleroome.model.UserModel;
import com.belrovia.android.simpleroome.model.city.CityListModel;
import com.belrovia.android.simpleroome.model.city.CityModel;
import com.belrovia.android.simpleroome.model.city.UserCityModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Instances hold no state of their own. Both clients and the cookie manager are static fields, so
 * every instance sends through whichever client the most recent constructor call copied into
 * mOkHttpClient.
 */
public class RoomeOkHttp {


    /**
     * Plain client with OkHttp's default settings and no cookie jar or interceptor. Requests sent
     * through it carry neither the stored session cookies nor the Accept-Language and User-Agent
     * headers that the main client adds.
     */
    public static OkHttpClient mOtherOkhttpClient;

    //初始化其他网络请求用的客户端（不带cookie）
    public static OkHttpClient getOtherOKHttp() {
        // The client is created on first use and then reused, so all calls that go through this
        // getter share one connection pool and one dispatcher.
        if (mOtherOkhttpClient == null) {
            mOtherOkhttpClient = new OkHttpClient();
        }
        return mOtherOkhttpClient;
    }

    /**
     * Static copy of RoomeApplication.roomemOkHttpClient, taken by the constructor. Every request
     * method except loginAlexa, tip and getDataCenter sends through it, so a RoomeOkHttp must be
     * constructed before the first of those requests is made.
     */
    public static OkHttpClient mOkHttpClient;

    /**
     * Cookie jar created only when the constructor finds no application client. removeAllCookies
     * and a successful logout empty its store, and the replacement client built in
     * removeAllCookies reuses this same instance.
     */
    public static CookiesManager mCookiesManager;


    //一个自定义的Cookie管理器类
    public static class CookiesManager implements CookieJar {
        /**
         * A single store holds every cookie this jar receives. loadForRequest hands back the
         * store's whole contents rather than a selection per host.
         */
        private final PersistentCookieStore cookieStore ;
        public CookiesManager() {
            // Each CookiesManager opens its own PersistentCookieStore on the application context.
            // When a new manager is made is decided by the constructor.
            this.cookieStore = new PersistentCookieStore(ApplicationContext.get()) ;
        }


        /**
         * OkHttp calls this after each response on the main client. Each cookie in the list is
         * added to the store together with the request URL. A null or empty list leaves the store
         * unchanged.
         */
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            if (cookies != null && cookies.size() > 0) {
                for (Cookie item : cookies) {
                    cookieStore.add(url, item);
                }
            }
        }



        /**
         * Returns all stored cookies whatever the url argument is. As a result, every request on
         * the main client carries every saved cookie, regardless of its host or path.
         */
        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            return cookieStore.getCookies();
        }
    }



    /**
     * Empties the cookie store and installs a new application-wide client. The new client shares
     * the same CookiesManager, adds the same two headers and uses 15-second connect and read
     * timeouts. Nothing happens if no CookiesManager exists yet or if its store is null. The old
     * client still held in mOkHttpClient reads from this same store, so a request sent right after
     * this call goes out without the previous session's cookies.
     */
    public void removeAllCookies(){//重置OkHttp
        if (mCookiesManager != null && mCookiesManager.cookieStore != null){
            // The store is cleared before the new client is built, so neither the old client nor
            // the new one can send the earlier cookies on the next request.
            mCookiesManager.cookieStore.removeAll() ;
            // Only the application field is replaced here. mOkHttpClient picks up the new client
            // the next time a RoomeOkHttp is constructed.
            RoomeApplication.roomemOkHttpClient = new OkHttpClient()
                    .newBuilder()
                    .cookieJar(mCookiesManager)
                    .addInterceptor(new Interceptor() {
                // Runs for every request on this client and rewrites it before it is sent, so
                // callers never set these headers themselves.
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Accept-Language is the current default locale's language, for example "en".
                    // For version name 2.1, Android release 9, brand B and model M, the User-Agent
                    // is "Roome/2.1 (Android;9)  B M", with two spaces before the brand. The
                    // locale is read on each request, so a language change applies to later calls
                    // without rebuilding the client.
                    Request request = chain.request().newBuilder().addHeader("Accept-Language", Locale.getDefault().getLanguage())
                            .addHeader("User-Agent", "Roome/" + RoomeConstants.getVersionName(null) + " (Android;" + Build.VERSION.RELEASE + ")" + "  " + Build.BRAND + " " + Build.MODEL)
                            .build();
                    // proceed passes the rewritten request down the chain. Its response is
                    // returned unchanged, so status and body stay as the server sent them.
                    return chain.proceed(request);
                }
            })
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
    }



    /**
     * Builds the shared client only when RoomeApplication holds none, which happens on first use
     * and after a successful logout. Otherwise the existing client and its cookies are kept. In
     * either case the constructor refreshes the LANGUAGE and COUNTRY constants and points
     * mOkHttpClient at the application client.
     */
    public RoomeOkHttp() {
        if (RoomeApplication.roomemOkHttpClient == null){

            // mCookiesManager is replaced here, so from now on removeAllCookies and logout clear
            // this new manager's store.
            mCookiesManager = new CookiesManager();
            // This client sets no timeouts and keeps OkHttp's defaults, unlike the client built in
            // removeAllCookies, which sets both to 15 seconds.
            RoomeApplication.roomemOkHttpClient = new OkHttpClient()
                    .newBuilder()
                    .cookieJar(mCookiesManager)//初始化cookie

                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // Adds the same two headers as removeAllCookies. addHeader appends
                            // rather than replaces, so a request that already carries either
                            // header ends up with two values for it.
                            Request request = chain.request().newBuilder().addHeader("Accept-Language", Locale.getDefault().getLanguage())
                                    .addHeader("User-Agent", "Roome/" + RoomeConstants.getVersionName(null) + " (Android;" + Build.VERSION.RELEASE + ")" + "  " + Build.BRAND + " " + Build.MODEL)
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
        }

        // LANGUAGE and COUNTRY are refreshed on every construction, even when the client is
        // reused. A default locale of zh_CN, for example, gives "zh" and "CN".
        RoomeConstants.LANGUAGE = Locale.getDefault().getLanguage() ;   //获取语言
        RoomeConstants.COUNTRY = Locale.getDefault().getCountry() ;
        // This copy runs on every construction, so it also picks up a client that removeAllCookies
        // has replaced or that the block above has just built.
        mOkHttpClient =   RoomeApplication.roomemOkHttpClient;

        // Writes the current language to standard output. It has no effect on any request.
        System.out.println("系统当前语言="+Locale.getDefault().getLanguage() );
    }

    /**
     * 发送手机验证码
     */
    public void sendPhoneNum(String countryCode, String phoneNum , final LBCallBack<LBModel<String>> callback) {
        // FormBody URL-encodes each value and sends them as application/x-www-form-urlencoded
        // fields named countryCode and mobilePhone.
        RequestBody requestBody = new FormBody.Builder().add("countryCode", countryCode).add("mobilePhone", phoneNum).build();
        // The path is appended straight onto HOST, so HOST has to end with a slash for the result
        // to be a valid endpoint URL.
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "sendPhoneNum").post(requestBody).build();
        // enqueue returns at once. Both callbacks below run on an OkHttp dispatcher thread, not
        // the Android main thread, so LBCallBack implementations that touch views must switch
        // threads themselves.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // IOException covers connection, timeout and cancellation failures. The caller
                // receives only the localized net_error text, not the exception.
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it, and a body can be read
                // only once. The text is kept in resp so that it can serve both parsing and error
                // reporting.
                String resp = response.body().string();
                // The anonymous TypeToken subclass keeps the generic argument. Gson can therefore
                // build LBModel<String> with a typed data field instead of an erased one.
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    // The HTTP status code is not examined. An error status with a JSON body is
                    // handled exactly like a normal reply, and its body decides the outcome.
                    LBModel<String> model = new Gson().fromJson(resp, jsonType);
                    // Gson returns null for an empty body. Throwing here routes that case into the
                    // same server_error branch as malformed JSON.
                    if (model == null) throw new JsonSyntaxException("empty body");
                    // The success flag in the body, not the HTTP status, decides between onSuccess
                    // and onFailure.
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        // errorMessage is passed on exactly as the server wrote it. It is null
                        // when the body omits the field.
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    // The caller is told first, and only then are the request path and part of the
                    // body sent to the crash reporter.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));

                    // The path is taken without host or query, for example a path ending in
                    // sendPhoneNum, so reports from different endpoints can be told apart.
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }


    /**
     * 发送邮箱验证码
     */
    public void sendEmailValicode(String email, final LBCallBack<LBModel<String>> callback) {
        // Posts only the email address. Success, errorMessage and parse failures are handled
        // exactly as in sendPhoneNum.
        RequestBody requestBody = new FormBody.Builder().add("email", email).build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "sendEmailValicode").post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }


    /**
     * 校验注册验证码
     */
    public void checkRegisteerValicode(String validCode, final LBCallBack<LBModel<String>> callback) {
        // Only the code is posted. Any cookies already in the shared store are attached as well,
        // because the main client's jar sends all of them.
        RequestBody requestBody = new FormBody.Builder().add("validCode", validCode).build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "checkRegisterValicode").post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }


    /**
     * 注册
     */
    public void register(String area, String telPhone, String validateCode, String Password,
                         final LBCallBack<LBModel<String>> callback) {
        // A null area falls back to "cn" and is sent as dataCenter. Any other value, including an
        // empty string, is passed through unchanged.
        area = area == null ? "cn" : area;
        // Field mapping: telPhone is sent as userNick, validateCode as password1 and Password as
        // password2.
        RequestBody requestBody = new FormBody.Builder().add("dataCenter", area)
                .add("userNick", telPhone).add("password1", validateCode).add("password2", Password).build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "register").post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }

    /**
     * 登录
     *
     * @param username
     * @param cb_resId
     */
    public void j_spring_security_check(String username, String cb_resId, final LBCallBack<LBModel<String>> callback) {
        // Because the store is cleared first, the login request carries no cookies from an earlier
        // session, and the session cookie in the reply is stored in an empty jar.
        removeAllCookies();//登陆前清空数据
        // cb_resId is posted as the j_password field next to j_username.
        RequestBody requestBody = new FormBody.Builder().add("j_username", username).add("j_password", cb_resId).build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "j_spring_security_check").post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the callback gets two onFailure calls: first an empty
                // string, then the net_error text.
                callback.onFailure("");
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> model = new Gson().fromJson(resp, jsonType);
                    // A null model is reported straight away as the empty string followed by
                    // server_error, and it produces no crash report, unlike the catch branch
                    // below.
                    if (model == null) {
                        callback.onFailure("");
                        callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                        return;
                    }
                    if (model.success) {
                        // isLogined is set before onSuccess, so code run from the callback already
                        // sees the logged-in state.
                        RoomeConstants.isLogined = true;
                        callback.onSuccess(model);
                    } else {
                        // Every rejected login first gets onFailure(""). If code is positive it
                        // then gets onFailureCode, otherwise onFailure with the message. For
                        // example, code 3 gives onFailure("") followed by onFailureCode(3,
                        // errorMessage), while code 0 gives onFailure("") followed by
                        // onFailure(errorMessage).
                        callback.onFailure("");
                        if (model.code > 0) {
                            callback.onFailureCode(model.code, model.errorMessage);
                        } else {
                            callback.onFailure(model.errorMessage);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // An unparsable body also gets the empty-then-message pair of failure calls,
                    // followed by the crash report.
                    callback.onFailure("");
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }


    /**
     * 发送手机验证码  获取忘记密码验证码
     */
    public void sendGetPassValidCode(String areaCode, String tel, final LBCallBack<LBModel<String>> callback) {

        // The phone number goes out as phoneNum here, whereas sendPhoneNum sends its number as
        // mobilePhone.
        RequestBody requestBody = new FormBody.Builder()
                .add("countryCode", areaCode)
                .add("phoneNum", tel).build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "sendGetPassValidCode").post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }



    /**
     * 发送邮箱验证码  获取忘记密码验证码
     */
    public void sendEmailGetPassValidCode(String email, final LBCallBack<LBModel<String>> callback) {

        // Posts only the email. Success, or the server's errorMessage, reaches the callback
        // unchanged.
        RequestBody requestBody = new FormBody.Builder()
                .add("email", email).build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "sendEmailGetPassValidCode").post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));

                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }

    /**
     * 邮箱或者手机验证码修改密码
     * @param code 手机验证码或者邮箱验证码
     * @param password1 第一次输入密码
     * @param password2 第二次输入的密码
     * @param callback
     */
    public void updatePass(String code,String password1,String password2, final LBCallBack<LBModel<String>> callback) {

        // Both password entries are sent exactly as given. This method does not compare them with
        // each other.
        RequestBody requestBody = new FormBody.Builder()
                .add("validCode", code)
                .add("password1", password1)
                .add("password2", password2).build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "updatePass").post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));

                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }

    /**
     * 用原密码修改密码
     */
    public void user_modifyPass(String oriPassword, String newPassword1, String newPassword2,  final LBCallBack<LBModel<String>> callback) {

        // The old password is posted as oriPassword, and the two new entries use the same
        // password1 and password2 field names as updatePass.
        RequestBody requestBody = new FormBody.Builder()
                .add("oriPassword", oriPassword)
                .add("password1", newPassword1).add("password2", newPassword2).build();
        // Requests under the user/ path go through mOkHttpClient, so they carry whatever cookies
        // the last login left in the store.
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/modifyPass").post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }


    /**
     * 获取个人信息
     */
    public void user_getUserInfo( final LBCallBack<LBModel<UserModel>> callback) {

        // No body is set, so Request.Builder issues a GET.
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/getUserInfo").build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                // data is parsed into a UserModel. Any field missing from the JSON keeps its Java
                // default value.
                Type jsonType = new TypeToken<LBModel<UserModel>>() {
                }.getType();
                try {
                    LBModel<UserModel> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }

    /**
     * 修改用户个人信息
     */
    public void user_modifyUserInfo( RequestBody requestBody, final LBCallBack<LBModel<String>> callback) {

        // The caller builds the body, so its encoding and field names are entirely up to the
        // caller. This method only posts it and interprets the reply.
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/modifyUserInfo").post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }

    /**
     * Handled like user_modifyUserInfo but posted to user/modifyUserInfoKV. The caller again
     * supplies the complete RequestBody.
     */
    public void user_modifyUserInfoKV( RequestBody requestBody, final LBCallBack<LBModel<String>> callback) {
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/modifyUserInfoKV").post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }

    /**
     * 意见反馈
     */
    public void user_feedback(long userId, String linkInfo,String mess, final LBCallBack<LBModel<String>> callback) {
        // userId + "" turns the long into decimal text, so 42 becomes "42". linkInfo and mess are
        // sent as given.
        RequestBody requestBody = new FormBody.Builder().add("userId", userId + "").add("linkInfo", linkInfo)
                .add("mess", mess).build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/feedback").post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }


    /**
     * 退出登录
     */
    public void j_spring_security_logout( final LBCallBack<LBModel<String>> callback) {
        // A GET with no body. The jar attaches the stored cookies as it does for any request on
        // the main client.
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "j_spring_security_logout").build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        // Clearing the application client makes the next RoomeOkHttp constructor
                        // build a new client with a new CookiesManager. Until then, mOkHttpClient
                        // still holds the old client.
                        RoomeApplication.roomemOkHttpClient = null; //退出登陆时，把这里的全局对象变成null, 并且 removeAllCookie
                        // The old store is emptied too, so requests still sent through the old
                        // client go out without the ended session's cookies.
                        mCookiesManager.cookieStore.removeAll();
                        callback.onSuccess(model);
                    } else {
                        // When the server reports failure, the client and its cookies are left as
                        // they were.
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }
    /**
     * 获取安卓版本
     */
    public void checkAndroidVersion(String curVersion, final LBCallBack<LBModel<UpdateVersionModel>> callback) {
        // curVersion + "" leaves a non-null string unchanged and turns null into the text "null".
        RequestBody requestBody = new FormBody.Builder().add("curVersion", curVersion+ "").build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "app/checkAndroidVersion").post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<UpdateVersionModel>>() {
                }.getType();
                try {
                    // data is parsed into an UpdateVersionModel and passed on unchanged. The
                    // update decision is made by whatever the callback does with it.
                    LBModel<UpdateVersionModel> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");

                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });

    }


    /**
     * 获取所存地点的时区变化及城市名
     */
    public void getCityAndTime(long homeId, final LBCallBack<LBModel<UserCityModel>> callback) {

        // homeId is sent as decimal text in the homeId field.
        RequestBody requestBody = new FormBody.Builder()
                .add("homeId", homeId + "")
                .build();
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/home/getCityAndTime")
                .post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<UserCityModel>>() {
                }.getType();
                try {
                    // data is parsed into a UserCityModel. A reply without data reaches onSuccess
                    // with data left null.
                    LBModel<UserCityModel> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }

    /**
     * 获取城市列表
     */
    public void getNextCityList(int isGetAll, int  pageNum, int pageSize, final LBCallBack<LBModel<CityListModel>> callback) {
        // All three ints are sent as decimal text. For example, isGetAll 0, pageNum 2 and pageSize
        // 20 posts isGetAll=0&pageNum=2&pageSize=20.
        RequestBody requestBody = new FormBody.Builder()
                .add("isGetAll", isGetAll+"")
                .add("pageNum",pageNum+"")
                .add("pageSize", pageSize+"")
                .build();
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/home/getNextCityList")
                .post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<CityListModel>>() {
                }.getType();
                try {
                    LBModel<CityListModel> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }


    /**
     * 城市关联搜索
     */

    public void selectByMatchWord( String matchWord, final LBCallBack<LBModel<CityModel[]>> callback) {
        // FormBody percent-encodes matchWord, so spaces and non-ASCII characters are carried in
        // the form field without being broken.
        RequestBody requestBody = new FormBody.Builder()
                .add("matchWord", matchWord)
                .build();
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/home/selectByMatchWord")
                .post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                // The TypeToken keeps the array element type, so data arrives as a CityModel[]. A
                // reply that omits data leaves it null.
                Type jsonType = new TypeToken<LBModel<CityModel[]>>() {
                }.getType();
                try {
                    LBModel<CityModel[]> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }

    /**
     * 修改经纬度
     */
    public void modifyHomeLocalTime( RequestBody requestBody,final LBCallBack<LBModel<String>> callback) {
        // The caller builds the body. This method only sets the path and uses the standard reply
        // handling.
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/home/modifyHomeLocalTime")
                .post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }
    /**
     * 上传用户行为
     */
    public void uploadUserBehavior( File file,String type, final LBCallBack<LBModel<String>> callback) {
        // FORM gives the body the multipart/form-data content type needed to mix plain fields with
        // a file part.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // The file is not read here. OkHttp streams it when the request body is written, so the
        // file must still exist until the upload has been sent.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // Parts are written in the order they are added, so the plain type field comes before the
        // file.
        builder.addFormDataPart("type", type);
        // The type string is also used as the file part's filename, so the file's own name is
        // never sent.
        builder.addFormDataPart("file", type, fileBody);
        RequestBody requestBody = builder.build();
        final Request request = new Request.Builder()
                .url(RoomeConstants.HOST + "user/behavior/uploadUserBehavior")
                .post(requestBody).build();

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }

    /**
     * alexa  登录
     */
    public void loginAlexa(String username, String cb_resId, final LBCallBack<LBModel<AlexaCallbackModel>> callback) {
        // the "voiceHost" setting can point the voice service at another server
        HttpUrl loginUrl = HttpUrl.parse(ApplicationContext.get().getSharedPreferences("roomesetting", Context.MODE_PRIVATE)
                .getString("voiceHost", "https://voice.vendor.example:443/rmalexa-web/") + "login.action");
        // type is fixed at "2" for this request. account and password carry the given username and
        // cb_resId.
        RequestBody requestBody = new FormBody.Builder()
                .add("account", username)
                .add("password", cb_resId)
                .add("type", "2")
                .build();
        final Request request = new Request.Builder().url(loginUrl).post(requestBody).build();
        // This request goes through the plain client, so no cookies from the main jar are sent and
        // the reply's Set-Cookie is not stored. The session is therefore taken from the header by
        // hand below.
        getOtherOKHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<AlexaCallbackModel>>() {
                }.getType();
                try {
                    LBModel<AlexaCallbackModel> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        // Takes the first Set-Cookie value and keeps only the part before the
                        // first semicolon. For example, "SID=abc; Path=/; HttpOnly" becomes
                        // "SID=abc".
                        String session = response.headers().values("Set-Cookie").get(0);
                        session = session.substring(0, session.indexOf(";"));
                        // The cut session string is stored on the AlexaCallbackModel, and that
                        // model is what onSuccess receives.
                        model.data.setSession(session);
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }

    /**
     * 广告开屏页
     */
    public void loading( final LBCallBack<LBModel<List<AdModel>>> callback) {
        // A GET with no parameters. data is parsed as a list of AdModel entries.
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "app/loading").build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<List<AdModel>>>() {
                }.getType();
                try {
                    // The TypeToken keeps List<AdModel> as the data type. Without it, Gson would
                    // produce untyped maps instead of AdModel objects.
                    LBModel<List<AdModel>> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }

    /**
     * Posts a caught exception whose message is the request path followed by the text from "<body"
     * up to, but not including, the last "body>". For resp "<html><body>Oops</body></html>",
     * indexOf gives 6 and lastIndexOf gives 18, so the slice is "<body>Oops</".
     */
    private void interruptJsonSyntaxException(Exception e, String path, String resp) { //把无法解析的响应内容上报到Bugly
        try {
            // If resp lacks the "<body" marker, indexOf returns -1 and substring throws. A JSON
            // body without HTML markers therefore takes the catch branch below.
            CrashReport.postCatchedException(new Exception(path + resp.substring(resp.indexOf("<body"), resp.lastIndexOf("body>"))));
        } catch (Exception e2) {
            // In this branch the posted exception is the one thrown while building the message,
            // such as a StringIndexOutOfBoundsException.
            CrashReport.postCatchedException(e2);
        }
    }


    /**
     * Fetches an absolute URL supplied by the caller with a GET on the plain client. The reply
     * must use the same LBModel JSON shape as the main API, and parse failures are reported under
     * that URL's path.
     */
    public void tip(String url, final LBCallBack<LBModel<String>> callback) {
        // Request.Builder.url(String) throws IllegalArgumentException for text that is not an http
        // or https URL. That exception is thrown in the caller's thread, before any callback runs.
        final Request request = new Request.Builder().url(url).build();
        getOtherOKHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });

    }

    //消息中心
    public void findMessageList(int page, final LBCallBack<LBModel<ArrayList<UserMessageModel>>> callback) {
        // page is posted as decimal text. The TypeToken keeps ArrayList<UserMessageModel>, so data
        // comes back as that concrete list type.
        RequestBody requestBody = new FormBody.Builder().add("page", page + "").build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "messageCenter/findMessageList").post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<ArrayList<UserMessageModel>>>() {
                }.getType();
                try {
                    LBModel<ArrayList<UserMessageModel>> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }

    /**
     * The callback receives onSuccess(null), so implementations must not read fields from the
     * model argument for this call.
     */
    public void quitApp( final LBCallBack<LBModel<String>> callback) { //退出APP， 不管接口返回是啥，都当成功处理
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "messageCenter/quitApp").build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is never read, so its content has no effect on the outcome. Only a
                // transport failure reaches onFailure.
                callback.onSuccess(null);
            }
        });
    }

    /**
     * homeId is appended to the query string by concatenation, so 17 gives app/startApp?homeId=17.
     * Like quitApp, any reply is passed on as onSuccess(null).
     */
    public void startApp(long mCurrenHomeId, final LBCallBack<LBModel<String>> callback) { //启动APP， 不管接口返回是啥，都当成功处理
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "app/startApp?homeId="+mCurrenHomeId).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onSuccess(null);
            }
        });
    }

    //获取数据中心
    public void getDataCenter(String country, final LBCallBack<LBModel<String>> callback) {
        // country + "" turns a null country into the text "null".
        RequestBody requestBody = new FormBody.Builder().add("country", country+ "").build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "app/getDataCenter").post(requestBody).build();
        // Uses the plain client, so this request carries no session cookies and none of the
        // interceptor's language or User-Agent headers, and any cookies it returns are not stored.
        getOtherOKHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });

    }


    /**
     * 第三方登录
     */
    public void getTokenByWxCode(String code, final LBCallBack<LBModel<LoginWxModel>> callback) {
        // code is placed in the query string by concatenation rather than through FormBody, and
        // the call is a GET.
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/getTokenByWxCode?code="+code).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<LoginWxModel>>() {
                }.getType();
                try {
                    // This handler does not set RoomeConstants.isLogined. Any cookies in the reply
                    // are stored by the jar as usual.
                    LBModel<LoginWxModel> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });

    }

    /**
     * 第三方登录
     */
    public void loginByWxCode(String unionId, final LBCallBack<LBModel<LoginWxModel>> callback) {
        // unionId goes into the query string of a GET. Unlike j_spring_security_check and udlogin,
        // this method does not clear stored cookies first.
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/loginByWxCode?unionId="+unionId).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<LoginWxModel>>() {
                }.getType();
                try {
                    LBModel<LoginWxModel> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }
    /**
     * Clears cookies first, like j_spring_security_check, then posts unionId with type "1". On
     * success it only forwards the model and does not set RoomeConstants.isLogined.
     */
    public void udlogin(String unionId, final LBCallBack<LBModel<UDLoginModel>> callback) {
        removeAllCookies() ;//登陆前清空数据
         // unionId + "" sends the text "null" when unionId is null.
         RequestBody requestBody = new FormBody.Builder().add("unionId", unionId+ "").add("type", "1")
                .build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/udlogin").post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<UDLoginModel>>() {
                }.getType();
                try {
                    LBModel<UDLoginModel> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }

    /**
     * Posts the phone number, unionId, the fixed type "1", and cb_resId as password. A null
     * username or unionID becomes the text "null" through the + "" conversion.
     */
    public void bindAccount(String username, String unionID, String cb_resId, final LBCallBack<LBModel<String>> callback) {
        RequestBody requestBody = new FormBody.Builder().add("phoneNumber", username+ "").add("unionId", unionID+ "").add("type", "1")
                .add("password", cb_resId).build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "bindAccount").post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<String>>() {
                }.getType();
                try {
                    LBModel<String> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });

    }

    /**
     * Posts phoneNumber, unionId, type "1" and clientId, and reads the reply with org.json instead
     * of Gson.
     */
    public void bindAccountNew(String username, String unionID, String cb_resId,String clientId, final LBCallBack<LBModel<String>> callback) {
        RequestBody requestBody = new FormBody.Builder().add("phoneNumber", username+ "").add("unionId", unionID+ "").add("type", "1")
                .add("clientId", clientId).build();
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "bindAccountNew").post(requestBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                // Writes the raw response to logcat at error level under the tag dev before
                // parsing.
                Log.e("dev", ""+resp );
                try {
                    // A body that is not a JSON object makes JSONObject throw. The catch below
                    // turns that into server_error and a crash report.
                    JSONObject resultObj = new JSONObject(resp);
                    // Only data is copied into the new LBModel. success, errorMessage and code are
                    // not copied onto the model passed to onSuccess.
                    LBModel<String> model = new LBModel<>();
                    // optString returns an empty string when data is missing, and the JSON text of
                    // data when data is an object or array.
                    model.data = resultObj.optString("data");
                    // optBoolean gives false when success is missing or cannot be read as a
                    // boolean, so such a reply takes the failure path.
                    if (resultObj.optBoolean("success")) {
                        callback.onSuccess(model);
                    } else {
                        // optString returns an empty string if errorMessage is absent, so the
                        // callback never receives null here.
                        callback.onFailure(resultObj.optString("errorMessage"));
                    }
                } catch (Exception e) {
                    // The catch covers any Exception in the try block, including one thrown by the
                    // callback itself, which then also receives onFailure with server_error.
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });

    }

    /**
     * A GET with no body that asks the server about the binding state. Its data field is parsed as
     * a Boolean.
     */
    public void checkBind(final LBCallBack<LBModel<Boolean>> callback) {
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/checkBind").build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<Boolean>>() {
                }.getType();
                try {
                    // data is a Boolean wrapper and stays null when the reply omits it.
                    LBModel<Boolean> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });
    }


    /**
     * A GET to user/unBind, handled like checkBind.
     */
    public void unBind(final LBCallBack<LBModel<Boolean>> callback) {
        final Request request = new Request.Builder().url(RoomeConstants.HOST + "user/unBind").build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ApplicationContext.get().getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Type jsonType = new TypeToken<LBModel<Boolean>>() {
                }.getType();
                try {
                    // As in checkBind, data is a Boolean wrapper and stays null when the reply
                    // omits it.
                    LBModel<Boolean> model = new Gson().fromJson(resp, jsonType);
                    if (model == null) throw new JsonSyntaxException("empty body");
                    if (model.success) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.errorMessage);
                    }
                } catch (JsonSyntaxException e) {
                    callback.onFailure(ApplicationContext.get().getResources().getString(R.string.server_error));
                    interruptJsonSyntaxException(e, request.url().url().getPath(), resp);
                }
            }
        });

    }
}
