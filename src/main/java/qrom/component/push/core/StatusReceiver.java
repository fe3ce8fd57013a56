/*
 * Turns system broadcasts and push-protocol broadcasts into state changes and internal events.
 * Screen off and on update the screen state held by AppContextHolder, and several actions dispatch
 * an EventMessage with no payload through EventCenter. Register and unregister requests are passed
 * to PushManager, and one action writes a heap dump. Each branch is chosen by an exact match on
 * the intent action, and an exception from any branch is caught and logged so it never leaves
 * onReceive.
 */
package qrom.component.push.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Debug;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import qrom.component.push.base.events.EventCenter;
import qrom.component.push.base.events.EventConstans;
import qrom.component.push.base.events.EventMessage;
import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.FileUtil;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetworkUtil;

/**
 * 处理网络状态和屏幕状态的改变
 */
public final class StatusReceiver extends BroadcastReceiver {
    /**
     * Actions that match no branch, including the IP-list update action, change nothing.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            LogUtil.LogD("StatusReceiver", "sdk StatusReceiver receive broadcast is " + intent);
            String sAction = intent.getAction();

            // Screen state is stored as 0 for off and 1 for on; only the change to on also
            // dispatches an event.
            if (Intent.ACTION_SCREEN_OFF.equals(sAction)) {
                // 屏幕灭了
                AppContextHolder.getInstance().setScreenState(0);
            } else if (Intent.ACTION_SCREEN_ON.equals(sAction)) {
                // 屏幕亮了
                AppContextHolder.getInstance().setScreenState(1);

                EventMessage msg = new EventMessage(EventConstans.ID.EVENT_SCREEN_ON, null);
                EventCenter.getInstance().dispatch(EventConstans.ID.EVENT_SCREEN_ON, msg);
            } else if (TcmBroadcastProtocol.Act_CLOSELC_BROADCAST.equals(sAction)) {
                LogUtil.LogD("StatusReceiver", "StatusReceiver receive broadcast is " + TcmBroadcastProtocol.Act_CLOSELC_BROADCAST);

                // 关闭lc全局开关广播
                EventMessage msg = new EventMessage(EventConstans.ID.EVENT_CLOSE_LC, null);
                EventCenter.getInstance().dispatch(EventConstans.ID.EVENT_CLOSE_LC, msg);
            } else if (TcmBroadcastProtocol.Act_TCM_REQ.equals(sAction)) {
                // Request fields arrive in a nested Bundle under Key_Bundle, and an intent without
                // that Bundle is dropped. ReqId reads as 0 when it is absent.
                Bundle data = intent.getBundleExtra(TcmBroadcastProtocol.Key_Bundle);
                if (data != null) {
                    String reqmethod = data.getString("reqMethod");
                    String dstpkg = data.getString("packageName");
                    String qua = data.getString("qua");
                    int clientKey = data.getInt("ReqId");
                    // Only register and unRegister are handled. Any other reqMethod, such as the
                    // sendCmdExecResult message built by TcmBroadcastProtocol, has no effect here.
                    // The token is read only for unregister.
                    if ("register".equals(reqmethod)) {
                        PushManager.getInstance().register(clientKey, dstpkg, qua);
                    } else if ("unRegister".equals(reqmethod)) {
                        String token = data.getString("tokenId");
                        PushManager.getInstance().unregister(clientKey, dstpkg, token);
                    }
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(sAction)) {
                // A connectivity change is reported only when a network is up; a disconnection
                // dispatches nothing.
                if (NetworkUtil.isNetworkConnected(context)) {
                    LogUtil.LogD("StatusReceiver", "StatusReceiver find network is ok");
                    EventMessage msg = new EventMessage(EventConstans.ID.EVENT_SYSNET_CONNECTED, null);
                    EventCenter.getInstance().dispatch(EventConstans.ID.EVENT_SYSNET_CONNECTED, msg);
                }
            } else if (TcmBroadcastProtocol.Act_TCM_NETFLG_TEST.equals(sAction)) {
                // The test action and the release action differ only in whether the environment
                // file is created or deleted. Both follow the file change with EVENT_FORCE_RECONN.
                NetEnvController.getInstance().createTestEnvFile();

                EventMessage msg = new EventMessage(EventConstans.ID.EVENT_FORCE_RECONN, null);
                EventCenter.getInstance().dispatch(EventConstans.ID.EVENT_FORCE_RECONN, msg);
            } else if (TcmBroadcastProtocol.Act_TCM_NETFLG_RELEASE.equals(sAction)) {
                NetEnvController.getInstance().deleteEnvFile();

                EventMessage msg = new EventMessage(EventConstans.ID.EVENT_FORCE_RECONN, null);
                EventCenter.getInstance().dispatch(EventConstans.ID.EVENT_FORCE_RECONN, msg);
            } else if (TcmBroadcastProtocol.Act_CLOSE_BROADCAST.equals(sAction)) {
                Bundle data = intent.getBundleExtra(TcmBroadcastProtocol.Key_Bundle);
                if (data != null) {
                    // CloseAll reads as false when the key is missing, so closePush(false) is the
                    // default.
                    boolean closeAll = data.getBoolean("CloseAll");
                    PushManager.getInstance().closePush(closeAll);
                }
            }
            else if(TcmBroadcastProtocol.Act_SET_IPLIST_BROADCAST.equals(sAction)){
                // 不做处理
            } else if (TcmBroadcastProtocol.Act_DUMPMEM_BROADCAST.equals(sAction)) {
                // The dump is written under FileUtil's root directory and named as yyyyMMdd-HHmm
                // local time, an underscore, the process name and .hprof. If the process name
                // can't be found, the text null takes its place.
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmm", Locale.getDefault());
                String strDate = dateFormat.format(calendar.getTime());
                StringBuilder sb = new StringBuilder();
                sb.append(strDate);
                sb.append("_");
                sb.append(TcmBroadcastProtocol.getCurrentProcessName(context));
                sb.append(".hprof");
                Debug.dumpHprofData(FileUtil.getRootDir() + File.separator + sb.toString());
            }

             if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(sAction) &&
                    Intent.ACTION_SCREEN_ON.equals(sAction)) {
             }
         } catch (Exception e) {
             // Only Exception is caught, so failures from every branch end here as a warning,
             // including the IOException that dumpHprofData can throw.
             LogUtil.LogW("StatusReceiver", e);
         }
     }
 }
