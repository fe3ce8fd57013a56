/*
 * A WeChat sign-in has to run in order: setAuthorizeListener, then requestLogin, then handleIntent
 * from the host's WeChat callback activity. handleIntent acts only while mWxLoginState holds the
 * state that requestLogin stored, so each sign-in is answered at most once. App ids live in the
 * info-manager singletons rather than here, and getWxApi rebuilds the WeChat API object whenever
 * the kept WX id changes. Every other request method passes its arguments to the wup manager
 * unchanged. The authorize listener is also held here because cancellations and refusals are
 * reported without going through the manager.
 */
package com.tencent.ai.tvs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.ai.tvs.business.UniAccessInfo;
import com.tencent.ai.tvs.comm.CommOpInfo;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.info.DeviceManager;
import com.tencent.ai.tvs.info.LoginInfoManager;
import com.tencent.ai.tvs.info.PushInfoManager;
import com.tencent.ai.tvs.info.QQOpenInfoManager;
import com.tencent.ai.tvs.info.WxInfoManager;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The SDK's entry point for sign-in and account requests. It keeps the platforms' app ids on the
 * info managers and hands each request to LoginWupManager, which sends it over qrom's WUP
 * transport and reports the answer to the authorize and binding listeners on the thread that first
 * created it (the main thread). A WeChat sign-in goes to the WeChat app through its SDK; the code
 * it answers with, handed back through handleIntent, is turned into a TVS account by manageAcct
 * "LOGIN" (authorize code 8).
 */
public class LoginProxy {

    private static final String WX_SCOPE = "snsapi_userinfo";
    /**
     * Used when the caller gives no state; handleIntent accepts only an answer carrying the
     * pending state, so two sign-ins that both use this default cannot be told apart.
     */
    private static final String DEFAULT_WX_STATE = "tvs_login";

    /**
     * Created once under the class lock in getInstance and never cleared.
     */
    private static LoginProxy sInstance = null;

    private final Context mAppContext;
    private final LoginWupManager mWupManager;
    /**
     * Built lazily by getWxApi; mWxApiAppId below is the app id this object was registered with,
     * compared on each use.
     */
    private IWXAPI mWxApi;
    private String mWxApiAppId;
    /**
     * Kept next to the manager's copy because requestLogin, handleQQOpenIntent and handleIntent
     * report to it directly.
     */
    private AuthorizeListener mAuthorizeListener;
    /**
     * state of the WeChat sign-in requestLogin started and not yet answered; null when none.
     */
    private String mWxLoginState;

    private LoginProxy(Context context) {
        // The application context is kept so the process-wide singleton does not hold on to an
        // Activity passed in.
        mAppContext = context.getApplicationContext();
        mWupManager = LoginWupManager.getInstance(mAppContext);
        // Runs once per process, since the constructor runs only while sInstance is still null.
        mWupManager.startup();
    }

    /**
     * The one proxy of the process. Non-empty app ids replace the ones kept so far, so callers
     * that pass "" reuse the ids given earlier.
     */
    public static synchronized LoginProxy getInstance(String wxAppId, String qqOpenAppId, Context context) {
        // The context matters only on the first call; later calls return the existing proxy
        // whatever context they pass.
        if (sInstance == null) {
            sInstance = new LoginProxy(context);
        }
        // For example, getInstance("w1", "", ctx) followed by getInstance("", "q1", ctx) keeps WX
        // id w1 and sets QQOpen id q1.
        if (wxAppId != null && !wxAppId.equals("")) {
            WxInfoManager.getInstance().appId = wxAppId;
        }
        if (qqOpenAppId != null && !qqOpenAppId.equals("")) {
            QQOpenInfoManager.getInstance().appId = qqOpenAppId;
        }
        return sInstance;
    }

    /**
     * For pages that sign in on the web (a QR code) and need no WeChat app; the same proxy.
     */
    public static LoginProxy getWebInstance(String wxAppId, String qqOpenAppId, Context context) {
        return getInstance(wxAppId, qqOpenAppId, context);
    }

    public LoginInfoManager getInfoManager(ELoginPlatform platform) {
        // Null and every platform except QQOpen fall through to the WX manager, as they do in
        // isTokenExist and clearToken.
        if (ELoginPlatform.QQOpen == platform) {
            return QQOpenInfoManager.getInstance();
        }
        return WxInfoManager.getInstance();
    }

    public void setOwnActivity(Activity activity) {
        mWupManager.setOwnActivity(activity);
    }

    public void setAuthorizeListener(AuthorizeListener authorizeListener) {
        mAuthorizeListener = authorizeListener;
        // Both references are replaced together so the proxy and the manager report to the same
        // listener.
        mWupManager.setAuthorizeListener(authorizeListener);
    }

    public void setBindingListener(BindingListener bindingListener) {
        mWupManager.setBindingListener(bindingListener);
    }

    /**
     * Applies the stored login and user-center environments.
     */
    public void initNetEnv() {
        mWupManager.initLoginEnv();
        mWupManager.initUserCenterEnv();
    }

    /**
     * Whether a token of the platform is stored; the stored token fields are loaded into its info
     * manager on the way.
     */
    public boolean isTokenExist(ELoginPlatform platform, Context context) {
        if (ELoginPlatform.QQOpen == platform) {
            return mWupManager.isQQOpenTokenExist(context);
        }
        return mWupManager.isWxTokenExist(context);
    }

    /**
     * Forgets the platform's token and user info, stored and in memory.
     */
    public void clearToken(ELoginPlatform platform, Context context) {
        if (ELoginPlatform.QQOpen == platform) {
            mWupManager.clearQQOpenTokenInfo(context);
            mWupManager.clearQQOpenUserInfo(context);
        } else {
            mWupManager.clearWxTokenInfo(context);
            mWupManager.clearWxUserInfo(context);
        }
    }

    public boolean isWXAppInstalled() {
        return getWxApi().isWXAppInstalled();
    }

    /**
     * Whether the installed WeChat app can answer a sign-in request.
     */
    public boolean isWXAppSupportAPI() {
        // Compares the installed WeChat app's reported API level with the open SDK's
        // Build.MIN_SDK_INT; an equal level counts as supported.
        return getWxApi().getWXAppSupportAPI() >= Build.MIN_SDK_INT;
    }

    public void requestLogin(ELoginPlatform platform, Activity activity) {
        requestLogin(platform, activity, DEFAULT_WX_STATE);
    }

    /**
     * Starts a sign-in. For WX the WeChat app is asked for an auth code, tagged with state; its
     * answer comes back through handleIntent. No QQ Connect SDK is in the build, so a QQOpen
     * sign-in cannot start and is reported to the authorize listener as not done (onCancel 0).
     */
    public void requestLogin(ELoginPlatform platform, Activity activity, String state) {
        if (ELoginPlatform.WX == platform) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = WX_SCOPE;
            req.state = state;
            // Stored before sending so handleIntent can match the answer; a new request replaces
            // the state of one still pending, whose answer is then ignored unless both used the
            // same state.
            mWxLoginState = state;
            getWxApi().sendReq(req);
        } else if (mAuthorizeListener != null) {
            mAuthorizeListener.onCancel(0);
        }
    }

    /**
     * The answer of a QQ Connect sign-in. None can be started in this build (see requestLogin), so
     * it is reported the same way.
     */
    public void handleQQOpenIntent(int requestCode, int resultCode, Intent data) {
        if (mAuthorizeListener != null) {
            mAuthorizeListener.onCancel(0);
        }
    }

    /**
     * Takes the intent WeChat called the host's WXEntryActivity with. When it answers the sign-in
     * requestLogin started (same state), a granted code goes on to manageAcct "LOGIN", a cancel is
     * reported as onCancel(0) and a refusal as onError(8), and true is returned. Anything else is
     * left to the host: false.
     */
    public boolean handleIntent(Intent intent) {
        // An array so the anonymous handler can set the result; false is returned unless onResp
        // accepted a response before the SDK's handleIntent returned.
        final boolean[] handled = {false};
        getWxApi().handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // Other response types, answers when no sign-in is pending, and answers with
                // another state all leave handled false.
                if (!(resp instanceof SendAuth.Resp) || mWxLoginState == null
                        || !mWxLoginState.equals(((SendAuth.Resp) resp).state)) {
                    return;
                }
                handled[0] = true;
                // Cleared before acting, so a second delivery of the same answer is not accepted
                // and manageAcct runs at most once per sign-in.
                mWxLoginState = null;
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // The granted auth code becomes the parameter of the LOGIN request; no
                    // DeviceManager is sent.
                    manageAcct(ELoginPlatform.WX, null, "LOGIN", ((SendAuth.Resp) resp).code);
                } else if (mAuthorizeListener != null) {
                    if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        mAuthorizeListener.onCancel(0);
                    } else {
                        CommOpInfo info = new CommOpInfo();
                        info.retCode = resp.errCode;
                        // A null errStr becomes "", so listeners always get a non-null errMsg;
                        // retCode carries WeChat's code, such as ERR_AUTH_DENIED, for anything
                        // other than ERR_OK and ERR_USER_CANCEL.
                        info.errMsg = resp.errStr == null ? "" : resp.errStr;
                        mAuthorizeListener.onError(8, info);
                    }
                }
            }
        });
        return handled[0];
    }

    /**
     * Renews the platform's token. For WX this is manageAcct "REFRESH" with the stored refresh
     * token, answered as authorize code 8.
     */
    public void requestTokenVerify(ELoginPlatform platform) {
        if (ELoginPlatform.WX == platform) {
            // The refresh token is read from WxInfoManager at call time; isTokenExist is what
            // loads the stored token fields into it.
            manageAcct(platform, null, "REFRESH", WxInfoManager.getInstance().refreshToken);
        } else {
            // QQOpen and null go to the manager's own token check unchanged.
            mWupManager.requestTokenVerify(platform);
        }
    }

    /**
     * Issues ("LOGIN", with a WeChat auth code) or refreshes ("REFRESH", with the refresh token)
     * the TVS account; answered as authorize code 8.
     */
    public void manageAcct(ELoginPlatform platform, DeviceManager deviceManager, String operType, String parameter) {
        // The operation type is written before the request is sent; a null or non-QQOpen platform
        // records it on WxInfoManager.
        getInfoManager(platform).manageAcctOperType = operType;
        mWupManager.requestManageAcct(platform, deviceManager, operType, parameter);
    }

    public void setWebCookie(DeviceManager deviceManager) {
        mWupManager.setCookie(deviceManager);
    }

    public void requestGetQRCodeSig() {
        mWupManager.requestGetQRCodeSignature();
    }

    public void requestSetQRCodeState(DeviceManager deviceManager, String qrcodeSignature, int qrcodeState) {
        mWupManager.requestSetQRCodeState(deviceManager, qrcodeSignature, qrcodeState);
    }

    public void requestGetQRCodeStateAndAcctInfo(DeviceManager deviceManager, String qrcodeSignature) {
        mWupManager.requestGetQRCodeStateAndAcctInfo(deviceManager, qrcodeSignature);
    }

    public void requestGetPushCardMsg(ELoginPlatform platform, String msgId) {
        mWupManager.requestGetPushCardMsg(platform, msgId);
    }

    /**
     * Binds the device to the account through its push id; answered as binding code 55.
     */
    public void requestSetPushMapInfoEx(ELoginPlatform platform, PushInfoManager pushInfoManager, DeviceManager deviceManager) {
        mWupManager.requestSetPushMapInfoEx(platform, pushInfoManager, deviceManager);
    }

    /**
     * Unbinds the device; answered as binding code 56.
     */
    public void requestDelPushMapInfo(ELoginPlatform platform, PushInfoManager pushInfoManager, DeviceManager deviceManager) {
        mWupManager.requestDelPushMapInfo(platform, pushInfoManager, deviceManager);
    }

    /**
     * Queries the devices bound to the account into ProductManager.pushDeviceInfos; answered as
     * binding code 57.
     */
    public void requestGetPushDeviceInfo(ELoginPlatform platform) {
        mWupManager.requestGetPushDeviceInfo(platform);
    }

    /**
     * A TSKM uni-access call; answered as authorize code 13, whose CommOpInfo.errMsg holds the
     * answer's JSON on success.
     */
    public void requestTskmUniAccess(ELoginPlatform platform, DeviceManager deviceManager, UniAccessInfo uniAccessInfo) {
        mWupManager.requestTskmUniAccess(platform, deviceManager, uniAccessInfo);
    }

    /**
     * The WeChat API for the WX app id kept now; made again when that id has changed.
     */
    private synchronized IWXAPI getWxApi() {
        String appId = WxInfoManager.getInstance().appId;
        // Rebuilt only when a non-null id differs from the registered one; a null id reuses the
        // existing API. For example, ids w1 then w2 create and register a new API under w2, and w2
        // again reuses it.
        if (mWxApi == null || (appId != null && !appId.equals(mWxApiAppId))) {
            mWxApi = WXAPIFactory.createWXAPI(mAppContext, appId, false);
            // The new API is registered under the same id before it is cached with that id.
            mWxApi.registerApp(appId);
            mWxApiAppId = appId;
        }
        return mWxApi;
    }
}
