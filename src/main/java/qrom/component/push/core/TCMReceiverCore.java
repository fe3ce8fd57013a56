/*
 * Handles each broadcast for the push component without keeping state of its own. It resolves the
 * current TCM mode, decides whether this process should host the TCM service, and serves request
 * broadcasts aimed at it. It then either starts the service or asks the process to kill itself.
 * The mode is recomputed only on package add, remove or replace; otherwise the cached value from
 * AppContextHolder is used. Whenever the network is up, a net count statistic is reported,
 * whatever the other outcome.
 */
package qrom.component.push.core;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.qrom.tcm.QRomTCMService;

import qrom.component.push.base.events.EventCenter;
import qrom.component.push.base.events.EventConstans;
import qrom.component.push.base.events.EventMessage;
import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetworkUtil;
import qrom.component.push.base.utils.StringUtil;
import qrom.component.push.base.utils.TmsConstant;
import qrom.component.push.base.utils.WifiUtil;
import qrom.component.push.stat.PushStat;
import qrom.component.push.stat.StatProxy;

public final class TCMReceiverCore {

	/**
	 * Any Exception from the steps below is logged and swallowed; Errors are not caught.
	 */
	public static void onReceive(Context context, Intent intent) {
		try {
			LogUtil.LogD("TCMReceiverCore",
					"TCMReceiverCore receive broadcast is " + intent);
			String action = intent.getAction();

			// Initialised first because later steps read the context back from the holder, as in
			// the connectivity branch.
			AppContextHolder.getInstance().init(context);

			TmsConstant.eTCMMode tcmMode;
			if (Intent.ACTION_PACKAGE_ADDED.equals(action)
					|| Intent.ACTION_PACKAGE_REMOVED.equals(action)
					|| Intent.ACTION_PACKAGE_REPLACED.equals(action)) {

				LogUtil.LogD("TCMReceiverCore", "TCMReceiverCore.onReceive refeshtcmmod");

				tcmMode = AppContextHolder.getInstance().refreshTcmMode();
			} else {
				tcmMode = AppContextHolder.getInstance().getTcmMode();
			}

			String qua = WifiUtil.getQua(context);
			String packageName = context.getPackageName();
			LogUtil.LogD("TCMReceiverCore", "TCMReceiverCore.onReceive" + " tcmmode="
					+ tcmMode.ordinal());
			LogUtil.LogD("TCMReceiverCore", "TCMReceiverCore.onReceive" + " qua=" + qua);
			LogUtil.LogD("TCMReceiverCore", "TCMReceiverCore.onReceive" + " packageName="
					+ packageName);

			// Ordinals 1 and 4 always qualify, ordinal 2 qualifies only with a non-empty qua, and
			// ordinal 0 never starts the service; e.g. ordinal 2 with an empty qua gives false.
			boolean hasInstalledQua = (tcmMode.ordinal() == 1
					|| tcmMode.ordinal() == 4 || (tcmMode
					.ordinal() == 2 && !StringUtil.isEmpty(qua)));
			boolean needStartService = !StringUtil.isEmpty(packageName)
					&& tcmMode.ordinal() != 0 && hasInstalledQua;

			// Only logs; the decision is not changed here.
			if (!needStartService && TcmBroadcastProtocol.pushProxyPackage != null && TcmBroadcastProtocol.pushProxyPackage.equals(context.getPackageName())) {
				LogUtil.LogD("TCMReceiverCore", "kytest tcm self " + "TCMReceiver receive broadcast");
			}

			LogUtil.LogD("TCMReceiverCore", "TCMReceiver receive broadcast tcmmode = " + tcmMode.ordinal());
			switch (tcmMode) {
				case RomIntegration:
				case Framework:
					// only the push proxy package itself may keep the service running
					if (TcmBroadcastProtocol.pushProxyPackage == null || !TcmBroadcastProtocol.pushProxyPackage.equals(packageName))
						needStartService = false;
					break;
				// Other modes keep the decision from the ordinal checks above.
				default:
					break;
			}

			// Requests are served only when this process would host the service.
			if (needStartService && "qrom.compoent.tcm.action.req".equals(action)) {
				Bundle bundle = intent.getBundleExtra("Key_Bundle");
				if (bundle != null) {
					String reqMethod = bundle.getString("reqMethod");
					String reqPackage = bundle.getString("packageName");
					int reqTCMMode = bundle.getInt("tcmMode");
					bundle.getString("qua");
					// The sender passes the mode as an ordinal. An out-of-range value throws, and
					// the outer catch logs it, which abandons the rest of onReceive, including the
					// service start and the net-count report.
					if (reqTCMMode < 0 || reqTCMMode >= TmsConstant.eTCMMode.values().length) {
						throw new IndexOutOfBoundsException("Invalid ordinal");
					}
					TmsConstant.eTCMMode reqMode = TmsConstant.eTCMMode.values()[reqTCMMode];
					LogUtil.LogD("TCMReceiverCore", "TCMReceiver req method=" + reqMethod);
					// A StandAlone_NoPush requester is answered through ConfigController and also
					// cancels the service start; any other mode stores the requester in
					// PushManager.
					if ("getGuidIp".equals(reqMethod)) {
						switch (reqMode) {
							case StandAlone_NoPush:
								ConfigController.getInstance().onGuidIpReceived(reqPackage);
								needStartService = false;
								break;
							default:
								PushManager.getInstance().setGuidIp(reqPackage);
								break;
						}
					} else if ("register".equals(reqMethod)) {
						bundle.getInt("ReqId");
						PushManager.getInstance();
					} else if ("unRegister".equals(reqMethod)) {
						int reqId = bundle.getInt("ReqId");
						String tokenId = bundle.getString("tokenId");
						PushManager.getInstance().unregister(reqId, reqPackage, tokenId);
					} else if ("setNromalNetEnv".equals(reqMethod)) {
						bundle.getBoolean("NetEnv");
					} else if ("sendCmdExecResult".equals(reqMethod)) {
						LogUtil.LogD("TCMReceiverCore",
								"TCMReceiverCore sendExecResult ");
						int msgId = bundle.getInt("MsgId");
						int cmdResult = bundle.getInt("CmdResult");
						int errCode = bundle.getInt("errCode");
						PushEntry resultEntry = new PushEntry(reqPackage, msgId,
								cmdResult, String.valueOf(errCode));
						PushManager.getInstance().sendExecResult(resultEntry);
					}
				}
			}

			LogUtil.LogD("TCMReceiverCore", "TCMReceiver receive broadcast needStartService = " + needStartService);
			if (needStartService) {
				String procName = context.getPackageName();
				// Starts the service only when outside the framework and not already running,
				// passing the triggering action under orignalAction. Otherwise, a connectivity
				// broadcast with the network up is forwarded as EVENT_SYSNET_CONNECTED.
				if (!QRomTCMService.isInFramework()
						&& !TcmBroadcastProtocol.isTcmServiceRunning(procName)) {
					LogUtil.LogD("TCMReceiverCore", "TCMReceiver start TCMService...");
					Bundle bundle = new Bundle();
					bundle.putString("orignalAction",
							action);

					TcmBroadcastProtocol.startTcmServiceWithBundle(context, procName,
							"Key_Bundle", bundle);
				} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
					if (NetworkUtil.isNetworkConnected(AppContextHolder.getInstance()
							.getContext())) {
						LogUtil.LogD("TCMReceiverCore",
								"sys net is ok");
						EventMessage msg = new EventMessage(
								EventConstans.ID.EVENT_SYSNET_CONNECTED, null);
						EventCenter.getInstance().dispatch(
								EventConstans.ID.EVENT_SYSNET_CONNECTED, msg);
					} else {
						LogUtil.LogD("TCMReceiverCore",
								"sys net is not work");
					}
				}
			} else {
				LogUtil.LogD("TCMReceiverCore", "TCMReceiver check if need kill tcmservice");
				// Called with true whenever this process should not host the service.
				TcmBroadcastProtocol.killSelfIfTcmServiceProcess(context, true);
			}

			// Uses the passed context rather than the holder's, and runs even when the service was
			// not started.
			if (NetworkUtil.isNetworkConnected(context)) {
				StatProxy.init(context);

				PushStat.getInstance();
				PushStat.reportNetCount();
			}
		} catch (Exception e) {
			LogUtil.LogD("TCMReceiverCore", "TCMReceiver crash as " + e.getMessage());
			LogUtil.LogE("TCMReceiverCore", e);
		}
	}
}
