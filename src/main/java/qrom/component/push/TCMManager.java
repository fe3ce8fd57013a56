/*
 * Keeps an app's push registration as one shared instance. initInstance builds it once, and a
 * background thread starts the service for the current mode, sets up GUID and stats, subscribes to
 * service start-up events, registers broadcast receivers and then checks registration. register
 * puts caller callbacks in the shared callbacks map. checkRegisterAgain either answers them with
 * the stored token or clears stale data and broadcasts a register request; an internal callback
 * stores the reply and drains the map. Network, environment-flag and package broadcasts and GUID
 * update events all run the check again.
 */
package qrom.component.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.qrom.tcm.QRomTCMService;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import middle.tcm.TCMServiceImpl;

import qrom.component.push.base.events.EventCenter;
import qrom.component.push.base.events.EventConstans;
import qrom.component.push.base.events.EventListener;
import qrom.component.push.base.events.EventMessage;
import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.ErrorLog;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetworkUtil;
import qrom.component.push.base.utils.StringUtil;
import qrom.component.push.base.utils.TmsConstant;
import qrom.component.push.base.utils.WifiUtil;
import qrom.component.push.common.storage.PushStorage;
import qrom.component.push.common.storage.UserInfo;
import qrom.component.push.core.PushSwitchController;
import qrom.component.push.core.TCMService;
import qrom.component.push.core.TcmBroadcastProtocol;
import qrom.component.push.stat.StatProxy;
import qrom.component.push.wup.GuidFacade;

public class TCMManager implements EventListener {
    public static int CMD_RESULT_App_No_Process = 4;
    public static int CMD_RESULT_App_Process_Fail = 3;
    public static int CMD_RESULT_App_Process_Succ = 2;
    public static int CMD_RESULT_App_Recv = 1;
    public static int CMD_RESULT_UnKnown = 0;
    /**
     * Set by initInstance while holding the class lock and cleared by release. getInitedInstance
     * returns null before the first initInstance and after release.
     */
    private static TCMManager instance = null;
    private DetectionReceiver detectionReceiver;
    /**
     * Pending register callbacks, keyed by a sequence number from WifiUtil.nextSeq. Every shown
     * read or iteration holds this map's lock, and each entry is removed as soon as its callback
     * has been answered.
     */
    Map callbacks;
    /**
     * Handed to TCMService only when an EVENT_TCMSERVICE_STARTUP notification arrives. Setting it
     * does not update a service that is already running.
     */
    private TCMServiceObserver serviceObserver;

    private TCMManager(Context context) {
        this.detectionReceiver = null;
        this.callbacks = new Hashtable();
        this.serviceObserver = null;
        // The context is stored before the thread starts, so the thread and all later methods can
        // reach it through AppContextHolder.
        AppContextHolder.getInstance().setContext(context);
        // The set-up runs on a new thread, so the constructor returns at once. Any Throwable is
        // only logged. A failure part way through leaves the receivers unregistered and skips the
        // first registration check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.LogD("TCMManager", "TCMManager create... pid=" + android.os.Process.myPid());
                    // Read before the mode switch. In StandAlone mode an empty value leads to one
                    // more getQua call, and any failure of that call is logged.
                    String qua = WifiUtil.getQua(context);
                    switch (AppContextHolder.getInstance().getMode()) {
                        // RomIntegration starts the proxy package's service if it is not running
                        // and then falls through into Framework. That way both modes run
                        // handleTcmMode.
                        case RomIntegration:
                            if (!TcmBroadcastProtocol.isTcmServiceRunning(TcmBroadcastProtocol.pushProxyPackage)) {
                                TcmBroadcastProtocol.startTcmService(context, TcmBroadcastProtocol.pushProxyPackage);
                            }
                        case Framework:
                            TcmBroadcastProtocol.handleTcmMode(context);
                            break;
                        // StandAlone runs the service inside the app's own package instead of the
                        // proxy.
                        case StandAlone:
                            if (StringUtil.isEmpty(qua)) {
                                try {
                                    WifiUtil.getQua(context);
                                } catch (Exception e) {
                                    LogUtil.LogE("TCMManager", e);
                                }
                            }
                            TcmBroadcastProtocol.startTcmService(context, context.getPackageName());
                            break;
                    }
                    GuidFacade.getInstance();
                    GuidFacade.startup(context);
                    StatProxy.init(context);
                    // Subscribes so that onNotify can attach serviceObserver once the service
                    // reports that it has started.
                    EventCenter.getInstance().register(new EventConstans.ID[]{EventConstans.ID.EVENT_TCMSERVICE_STARTUP}, TCMManager.this);
                    // Receivers are registered before the first check, so network or package
                    // changes that follow also lead to a new check.
                    TCMManager.this.initReceiver(context);
                    TCMManager.this.checkRegisterAgain();
                } catch (Throwable e) {
                    LogUtil.LogE("TCMManager", e);
                }
            }
        }).start();
    }

    public static TCMManager initInstance(Context context) {
        return initInstance(context, null);
    }

    /**
     * Uses double-checked locking, so concurrent first calls build one manager and run
     * TCMServiceImpl.init once. The string argument is not used, and a context passed after the
     * first call is ignored.
     */
    public static TCMManager initInstance(Context context, String ignored) {
        if (instance == null) {
            synchronized (TCMManager.class) {
                if (instance == null) {
                    instance = new TCMManager(context);
                    TCMServiceImpl.init(context);
                }
            }
        }
        return instance;
    }

    public static TCMManager getInitedInstance() {
        return instance;
    }

    /**
     * Passes the result to TcmBroadcastProtocol. Any Throwable is logged as a warning instead of
     * reaching the caller.
     */
    public void sendCmdExecResult(String dstPkgName, int msgId, int cmdResult, int errCode) {
        try {
            TcmBroadcastProtocol.sendCmdExecResult(dstPkgName, msgId, cmdResult, errCode);
        } catch (Throwable e) {
            LogUtil.LogW("TCMManager", e);
        }
    }

    /**
     * The callback is queued before the check. If a valid token is already stored, it gets
     * onSuccess during this same call; otherwise it waits for the reply to the request that the
     * check sends. Outside the message-receiver process the check returns at once, so the callback
     * stays queued.
     */
    public void register(TCMRegisterCallback callback) {
        try {
            LogUtil.LogD("TCMManager", "TCMManager register...");
            int nextSeq = WifiUtil.nextSeq();
            synchronized (this.callbacks) {
                this.callbacks.put(Integer.valueOf(nextSeq), callback);
            }
            checkRegisterAgain();
        } catch (Throwable e) {
            LogUtil.LogW("TCMManager", e);
        }
    }

    /**
     * Runs only in the message-receiver process. result becomes false only when a stored token is
     * still valid, meaning QUA and GUID are unchanged; then the queued callbacks get that token
     * and no request is sent. With no token, or after clearing a stale one, a new register request
     * is broadcast.
     */
    final void checkRegisterAgain() {
        boolean result = true;
        if (TcmBroadcastProtocol.isInMsgReceiverProcess()) {
            LogUtil.LogD("TCMManager", "TCMManager checkIfNeedRegisterAgain...");
            String token = PushStorage.getInstance().getToken();
            if (!StringUtil.isEmpty(token)) {
                String prevQua = PushStorage.getInstance().getQua();
                String curQua = AppContextHolder.getInstance().getQua();
                String prevGuid = PushStorage.getInstance().getGuid();
                GuidFacade.getInstance();
                String curGuid = GuidFacade.getGuidStr();
                // A null current QUA counts as unchanged. For example, stored "A" and current "B"
                // clears the stored registration, and a new request follows.
                if (curQua == null || curQua.equals(prevQua)) {
                    // An empty or default GUID counts as unchanged, so a GUID that has not been
                    // fetched yet does not force registration again.
                    if (StringUtil.isEmpty(curGuid) || UserInfo.DEFAULT_GUID.equals(curGuid) || curGuid.equals(prevGuid)) {
                        synchronized (this.callbacks) {
                            LogUtil.LogD("TCMManager", "TCMManger already get token");
                            if (this.callbacks.size() > 0) {
                                Iterator iter = this.callbacks.entrySet().iterator();
                                while (true) {
                                    if (!iter.hasNext()) {
                                        break;
                                    }
                                    Map.Entry mcb = (Map.Entry) iter.next();
                                    if (!(mcb == null || mcb.getValue() == null)) {
                                        TCMRegisterCallback cb = (TCMRegisterCallback) mcb.getValue();
                                        if (cb != null) {
                                            cb.onSuccess(token);
                                            iter.remove();
                                        }
                                    }
                                }
                            }
                            result = false;
                        }
                    } else {
                        // Clearing here means the next check finds no token; result stays true and
                        // the request below is sent.
                        PushStorage.getInstance().clearRegisterInfo();
                        LogUtil.LogD("TCMManager", "TCMManger update guid, register again ");
                    }
                } else {
                    PushStorage.getInstance().clearRegisterInfo();
                    LogUtil.LogD("TCMManager", "TCMManger update qua, register again");
                }
            }
        } else {
            LogUtil.LogD("TCMManager", "TCMManager checkIfNeedRegisterAgain return...");
            return;
        }
        if (result) {
            // The request id is WifiUtil.appVersion, not a new nextSeq value. The internal
            // callback is stored in AppContextHolder under this id and sent as ReqId, so the reply
            // is matched by it.
            int tcmSeq = WifiUtil.appVersion;
            // Success with a non-empty token saves GUID, QUA and token, then gives the token to
            // each queued callback and removes it. An empty token is ignored and leaves the queue
            // as it is. Failure passes the error code to each queued callback and removes it.
            TCMRegisterCallback callback = new TCMRegisterCallback() {
                @Override
                public void onSuccess(String tokenId) {
                    try {
                        if (!StringUtil.isEmpty(tokenId)) {
                            LogUtil.LogD("TCMManager", "registerInternal onSuccess token=" + tokenId);
                            PushStorage storage = PushStorage.getInstance();
                            GuidFacade.getInstance();
                            storage.setGuid(GuidFacade.getGuidStr());
                            PushStorage.getInstance().setQua(AppContextHolder.getInstance().getQua());
                            PushStorage.getInstance().setToken(tokenId);
                            // The proxy package is saved only outside framework mode and when it
                            // is known. DetectionReceiver later compares it with the current proxy
                            // to detect a change.
                            if (!GuidFacade.isFrameworkMode() && TcmBroadcastProtocol.pushProxyPackage != null) {
                                PushStorage.getInstance().setProxyPackage(TcmBroadcastProtocol.pushProxyPackage);
                            }
                            synchronized (TCMManager.this.callbacks) {
                                if (TCMManager.this.callbacks.size() > 0) {
                                    Iterator iter = TCMManager.this.callbacks.entrySet().iterator();
                                    while (true) {
                                        if (!iter.hasNext()) {
                                            break;
                                        }
                                        Map.Entry mcb = (Map.Entry) iter.next();
                                        if (!(mcb == null || mcb.getValue() == null)) {
                                            TCMRegisterCallback cb = (TCMRegisterCallback) mcb.getValue();
                                            if (cb != null) {
                                                cb.onSuccess(tokenId);
                                                iter.remove();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        LogUtil.LogW("TCMManager", e);
                    }
                }

                @Override
                public void onFailed(int errCode) {
                    try {
                        synchronized (TCMManager.this.callbacks) {
                            LogUtil.LogD("TCMManager", "registerInternal onFailed errCode=" + errCode);
                            if (TCMManager.this.callbacks.size() > 0) {
                                Iterator iter = TCMManager.this.callbacks.entrySet().iterator();
                                while (true) {
                                    if (!iter.hasNext()) {
                                        break;
                                    }
                                    Map.Entry mcb = (Map.Entry) iter.next();
                                    if (!(mcb == null || mcb.getValue() == null)) {
                                        TCMRegisterCallback cb = (TCMRegisterCallback) mcb.getValue();
                                        if (cb != null) {
                                            cb.onFailed(errCode);
                                            iter.remove();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        LogUtil.LogW("TCMManager", e);
                    }
                }
            };
            AppContextHolder.getInstance().addRegisterCallback(tcmSeq, callback);
            LogUtil.LogD("TCMManager", "TCMManager registerInternal... pid=" + android.os.Process.myPid());
            try {
                boolean netOk = NetworkUtil.isNetworkAvailable(AppContextHolder.getInstance().getContext());
                // These checks fail early without sending anything: no network gives
                // ERR_NO_NETWORK, and running under Qrom with no QRomTCMService gives
                // ERR_QROM_TCM_NO_READY. Both go through the internal callback, so each queued
                // caller receives the failure.
                if (!netOk || (TcmBroadcastProtocol.isRunInQrom() && QRomTCMService.getService() == null)) {
                    if (!netOk) {
                        LogUtil.LogD("TCMManager", "TCMManager register... no network, return");
                        callback.onFailed(TCMErrorCode.ERR_NO_NETWORK);
                    } else {
                        LogUtil.LogD("TCMManager", "TCMManager register... qrom tcm no ready, return");
                        callback.onFailed(TCMErrorCode.ERR_QROM_TCM_NO_READY);
                    }
                } else {
                    TmsConstant.eTCMMode mode = AppContextHolder.getInstance().getMode();
                    String currentPackage = AppContextHolder.getInstance().getContext().getPackageName();
                    String qua = AppContextHolder.getInstance().getQua();
                    String target;
                    // The request goes to the proxy package in RomIntegration and Framework modes
                    // and to the app itself in StandAlone. Any other mode, such as
                    // StandAlone_NoPush, fails with ERR_NO_SUPPORT_MODE and sends nothing.
                    switch (mode) {
                        case RomIntegration:
                        case Framework:
                            target = TcmBroadcastProtocol.pushProxyPackage;
                            break;
                        case StandAlone:
                            target = currentPackage;
                            break;
                        default:
                            callback.onFailed(TCMErrorCode.ERR_NO_SUPPORT_MODE);
                            return;
                    }
                    ErrorLog.log("app " + currentPackage + " \u6ce8\u518c  TCMManager.register reqid=" + tcmSeq + " pid=" + android.os.Process.myPid());
                    // The bundle keys form the request that the service reads. tcmMode is the enum
                    // ordinal, so reordering eTCMMode changes the value sent.
                    Bundle bundle = new Bundle();
                    bundle.putString("reqMethod", "register");
                    bundle.putString("packageName", currentPackage);
                    bundle.putInt("tcmMode", mode.ordinal());
                    bundle.putString("qua", qua);
                    bundle.putInt("ReqId", tcmSeq);
                    TcmBroadcastProtocol.sendBroadcast("qrom.compoent.tcm.action.req", target, "Key_Bundle", bundle);
                }
            } catch (Exception e) {
                // An exception here is only logged. Queued callbacks then stay pending until a
                // later check or reply.
                LogUtil.LogE("TCMManager", e);
            }
        }
    }

    /**
     * The unregister callback is stored under a new sequence number, and that number is sent as
     * ReqId. The target is chosen the same way as in register. An unsupported mode reports
     * ERR_NO_SUPPORT_MODE at once when a callback is given, but the callback stays stored in the
     * holder.
     */
    public void unRegister(String tokenId, TCMUnRegisterCallback callback) {
        try {
            int nextSeq = WifiUtil.nextSeq();
            AppContextHolder.getInstance().addUnRegisterCallback(nextSeq, callback);
            TmsConstant.eTCMMode mode = AppContextHolder.getInstance().getMode();
            String currentPackage = AppContextHolder.getInstance().getContext().getPackageName();
            String target;
            switch (mode) {
                case RomIntegration:
                case Framework:
                    target = TcmBroadcastProtocol.pushProxyPackage;
                    break;
                case StandAlone:
                    target = currentPackage;
                    break;
                default:
                    if (callback != null) {
                        callback.onFailed(TCMErrorCode.ERR_NO_SUPPORT_MODE);
                    }
                    return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("reqMethod", "unRegister");
            bundle.putString("packageName", currentPackage);
            bundle.putInt("tcmMode", mode.ordinal());
            bundle.putString("tokenId", tokenId);
            bundle.putInt("ReqId", nextSeq);
            TcmBroadcastProtocol.sendBroadcast("qrom.compoent.tcm.action.req", target, "Key_Bundle", bundle);
        } catch (Exception e) {
            LogUtil.LogE("TCMManager", e);
        }
    }

    /**
     * The flag is stored right away. The closeAll broadcast to the app's own package is posted
     * with zero delay, so it runs on the calling thread's Looper after the current message. new
     * Handler() needs a Looper on that thread; without one the exception is logged as a warning
     * and no broadcast is sent.
     */
    public void setCloseAll(final boolean closeAll) {
        try {
            LogUtil.LogD("TCMManager", "TCMManager setCloseAll...");
            PushSwitchController.getInstance().setConfigEnabled(closeAll);
            String currentPackage = AppContextHolder.getInstance().getContext().getPackageName();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.LogD("TCMManager", "TCMManager setCloseAll 2...");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("CloseAll", closeAll);
                    TcmBroadcastProtocol.sendBroadcast("qrom.component.push.action.closeAll", currentPackage, "Key_Bundle", bundle);
                }
            }, 0);
        } catch (Throwable e) {
            LogUtil.LogW("TCMManager", e);
        }
    }

    /**
     * Only stored here. It reaches TCMService on the next start-up event.
     */
    public void registerTCMServiceObserver(TCMServiceObserver observer) {
        this.serviceObserver = observer;
    }

    @Override
    public String getListerName() {
        return TCMManager.class.getSimpleName();
    }

    @Override
    public void onNotify(EventMessage message) {
        // Start-up attaches the observer only when both the service and an observer exist. A GUID
        // update runs the registration check again, which re-registers if the GUID changed.
        switch (message.eventId) {
            case EVENT_TCMSERVICE_STARTUP:
                if (TCMService.getInstance() != null && this.serviceObserver != null) {
                    TCMService.getInstance().setObserver(this.serviceObserver);
                    return;
                }
                return;
            case EVENT_UPDATE_GUID:
                LogUtil.LogD("TCMManager", "TCMManger EVENT_UPDATE_GUID");
                checkRegisterAgain();
                return;
            default:
        }
    }

    /**
     * Maps the mode to a number: RomIntegration 1, StandAlone 2, StandAlone_NoPush 3, Framework 4.
     * Any other mode gives 0.
     */
    public int getSdkMode() {
        int mode = 0;
        switch (AppContextHolder.getInstance().getMode()) {
            case RomIntegration:
                mode = 1;
                break;
            case Framework:
                mode = 4;
                break;
            case StandAlone:
                mode = 2;
                break;
            case StandAlone_NoPush:
                mode = 3;
                break;
        }
        return mode;
    }

    /**
     * Clearing instance lets the next initInstance build a new manager and call
     * TCMServiceImpl.init again. Receivers are unregistered only while a context is held.
     */
    public void release() {
        LogUtil.LogD("TCMManager", "TCMManager release...");
        instance = null;
        Context context = AppContextHolder.getInstance().getContext();
        if (context != null) {
            unInitReceiver(context);
        }
    }

    /**
     * Also unregisters receivers. unInitReceiver clears detectionReceiver, so after release this
     * call does nothing.
     */
    @Override
    protected void finalize() throws Throwable {
        LogUtil.LogD("TCMManager", "TCMManager finalize...");
        Context context = AppContextHolder.getInstance().getContext();
        if (context != null) {
            unInitReceiver(context);
        }
        super.finalize();
    }

    /**
     * Registers receivers only in the message-receiver process, and only once while
     * detectionReceiver is set. The first filter covers connectivity changes and the two
     * environment-flag actions.
     */
    public void initReceiver(Context context) {
        if (TcmBroadcastProtocol.isInMsgReceiverProcess()) {
            if (this.detectionReceiver == null) {
                this.detectionReceiver = new DetectionReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                filter.addAction("com.component.push.netflg.test");
                filter.addAction("com.component.push.netflg.release");
                TcmBroadcastProtocol.registerReceiver(context, this.detectionReceiver, filter);
                // Package broadcasts carry a package: URI, and an IntentFilter without a matching
                // data scheme does not receive them. That is why this separate filter adds the
                // "package" scheme.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
                intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
                intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
                intentFilter.addDataScheme("package");
                TcmBroadcastProtocol.registerReceiver(context, this.detectionReceiver, intentFilter);
                return;
            }
            return;
        }
        LogUtil.LogD("TCMManager", "TCMManager initReceiver return...");
    }

    public void unInitReceiver(Context context) {
        if (this.detectionReceiver != null) {
            TcmBroadcastProtocol.unregisterReceiver(context, this.detectionReceiver);
            this.detectionReceiver = null;
        }
    }

    /**
     * Receives the broadcasts registered in initReceiver and runs its manager's registration check
     * again when network, environment or proxy package changes.
     */
    public static class DetectionReceiver extends BroadcastReceiver {
        final TCMManager manager;

        public DetectionReceiver(TCMManager manager) {
            super();
            this.manager = manager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                LogUtil.LogD("TCMManager", "DetectionReceiver receive broadcast is " + intent);
                String action = intent.getAction();
                // A connectivity change leads to a check only while a context exists and the
                // network is available.
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                    Context appContext = AppContextHolder.getInstance().getContext();
                    if (appContext != null) {
                        if (TcmBroadcastProtocol.pushProxyPackage != null) {
                            TcmBroadcastProtocol.pushProxyPackage.equals(appContext.getPackageName());
                        }
                        if (NetworkUtil.isNetworkAvailable(appContext)) {
                            LogUtil.LogD("TCMManager", "DetectionReceiver net is ok");
                            this.manager.checkRegisterAgain();
                        }
                    }
                } else {
                    // Switching the environment flag clears the stored registration before the
                    // check, so a new register request is always sent from the receiver process.
                    if (("com.component.push.netflg.test".equals(action)) || ("com.component.push.netflg.release".equals(action))) {
                        PushStorage.getInstance().clearRegisterInfo();
                        this.manager.checkRegisterAgain();
                        return;
                    }
                    // In the receiver process the mode is refreshed and the service started again
                    // for it, using the same fall-through switch as the constructor.
                    if ((("android.intent.action.PACKAGE_ADDED".equals(action)) || ("android.intent.action.PACKAGE_REMOVED".equals(action))) || ("android.intent.action.PACKAGE_REPLACED".equals(action))) {
                        if (TcmBroadcastProtocol.isInMsgReceiverProcess()) {
                            LogUtil.LogD("TCMManager", "DetectionReceiver refeshtcmmod");
                            TmsConstant.eTCMMode mode = AppContextHolder.getInstance().refreshMode();
                            switch (mode) {
                                case RomIntegration:
                                    if (!TcmBroadcastProtocol.isTcmServiceRunning(TcmBroadcastProtocol.pushProxyPackage)) {
                                        TcmBroadcastProtocol.startTcmService(context, TcmBroadcastProtocol.pushProxyPackage);
                                    }
                                case Framework:
                                    TcmBroadcastProtocol.handleTcmMode(context);
                                    break;
                                case StandAlone:
                                    TcmBroadcastProtocol.startTcmService(context, context.getPackageName());
                                    break;
                            }
                        }
                        // Outside framework mode, registration is redone only when a saved proxy
                        // package exists and differs from the current one. For example, saved "p1"
                        // and current "p2" clears and re-registers; an empty saved value returns.
                        if (!GuidFacade.isFrameworkMode()) {
                            LogUtil.LogD("TCMManager", "remove add repleace apk =" + intent.getData().getSchemeSpecificPart());
                            String savedPackage = PushStorage.getInstance().getProxyPackage();
                            String proxyPackage = TcmBroadcastProtocol.pushProxyPackage;
                            if ((StringUtil.isEmpty(savedPackage)) || (savedPackage.equals(proxyPackage))) {
                                return;
                            }
                            PushStorage.getInstance().clearRegisterInfo();
                            this.manager.checkRegisterAgain();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
