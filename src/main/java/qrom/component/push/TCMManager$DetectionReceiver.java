package qrom.component.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetworkUtil;
import qrom.component.push.base.utils.StringUtil2;
import qrom.component.push.base.utils.TmsConstant;
import qrom.component.push.common.storage.PushStorage;
import qrom.component.push.core.TcmBroadcastProtocol;
import qrom.component.push.wup.GuidFacade;

/**
 * Re-checks registration when the network returns, the environment switches, or installed packages
 * change the push mode or proxy.
 */
public class TCMManager$DetectionReceiver extends BroadcastReceiver {
    final TCMManager manager;

    public TCMManager$DetectionReceiver(TCMManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            LogUtil.LogD("TCMManager", "DetectionReceiver receive broadcast is " + intent);
            String action = intent.getAction();
            // Only a network that is now available triggers a registration check.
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
                // Switching between test and release discards the token so registration repeats
                // against the new target.
                if (("com.component.push.netflg.test".equals(action)) || ("com.component.push.netflg.release".equals(action))) {
                    PushStorage.getInstance().clearRegisterInfo();
                    this.manager.checkRegisterAgain();
                    return;
                }
                // A package change can alter which mode applies, so the mode is recomputed and the
                // matching service started.
                if ((("android.intent.action.PACKAGE_ADDED".equals(action)) || ("android.intent.action.PACKAGE_REMOVED".equals(action))) || ("android.intent.action.PACKAGE_REPLACED".equals(action))) {
                    if (TcmBroadcastProtocol.isInMsgReceiverProcess()) {
                        LogUtil.LogD("TCMManager", "DetectionReceiver refeshtcmmod");
                        TmsConstant.eTCMMode mode = AppContextHolder.getInstance().refreshMode();
                        switch (mode) {
                            case RomIntegration:
                                // Falls through so ROM integration also runs the framework
                                // handling.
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
                    if (!GuidFacade.isFrameworkMode()) {
                        LogUtil.LogD("TCMManager", "remove add repleace apk =" + intent.getData().getSchemeSpecificPart());
                        String savedPackage = PushStorage.getInstance().getProxyPackage();
                        String proxyPackage = TcmBroadcastProtocol.pushProxyPackage;
                        // Nothing is saved, or the proxy is unchanged, so the current token stays
                        // valid.
                        if ((StringUtil2.isEmpty(savedPackage)) || (savedPackage.equals(proxyPackage))) {
                            return;
                        }
                        // A different proxy package means the stored token belongs to the old
                        // proxy, so it is dropped and registration repeats.
                        PushStorage.getInstance().clearRegisterInfo();
                        this.manager.checkRegisterAgain();
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
