/*
 * Receives each push packet from PushManager and decides who handles it. Command packets (msgType
 * 3) are decoded and run in-process first; reportStat and login stop there, and anything else goes
 * to the PushMessageListener held by the shared TCMServiceCore. Whatever that listener declines is
 * broadcast to the target package. TCMServiceCore.create installs this observer as PushManager's
 * callback, so core.listener is read fresh on every packet. Handled commands answer through
 * PushManager.sendExecResult, while broadcast packets leave any result to the receiving package.
 */
package qrom.component.push.core;

import TRom.CmdMsg;

import android.content.Context;
import android.os.Bundle;
import android.qrom.tcm.QRomTCMService;

import java.util.List;
import java.util.Map;

import qrom.component.dropbox.DropBoxExecutor;
import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.DebugLog;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.TmsConstant;
import qrom.component.push.stat.StatProxy;
import qrom.component.push.wup.GuidFacade;
import qrom.component.push.wup.JceDataHelper;

final class PushDataObserver implements PacketListener {
	/**
	 * Shared with TCMServiceCore; only its listener field is read here.
	 */
	final TCMServiceCore core;

	PushDataObserver(TCMServiceCore core) {
		this.core = core;
	}

	@Override
	public final void onPacket(String appId, int msgId, int msgType,
			byte[] message, boolean needExecResult) {
		// Any Throwable, including a failed decode or broadcast, is logged as a warning and never
		// propagates back to PushManager.
		try {
			Context applicationContext = AppContextHolder.getInstance()
					.getContext();
			DebugLog.log("receive push message, appId is " + appId + " msgId="
					+ msgId + " msgType=" + msgType);

			LogUtil.LogD("TCMServiceCore",
					"receive push message, appId is " + appId + " msgId="
							+ msgId + " msgType=" + msgType);
			DebugLog.log("TCMService PushDataObserver recv pushData : "
					+ message);

			// Only reportStat (outside the framework) and login return true here; updateIplist is
			// handled but returns false, so it still reaches the listener and the broadcast.
			if (handleCmdMessage(applicationContext, appId, msgId, msgType,
					message)) {
				return;
			}

			if (this.core.listener != null
					&& this.core.listener.onMessage(applicationContext, appId,
							msgId, msgType, message, needExecResult)) {
				return;
			}

			// Packets addressed to the tcm app id itself are redirected to the push proxy package
			// when one is known; if none is set, the broadcast still targets the original app id.
			if ("com.tencent.qrom.tms.tcm".equals(appId)) {
				if (TcmBroadcastProtocol.pushProxyPackage != null) {
					appId = TcmBroadcastProtocol.pushProxyPackage;
				}

				DebugLog.log("appid is tcm, change to tcm proxy appid = "
						+ appId);

				LogUtil.LogD("TCMServiceCore",
						"appid is tcm, change to tcm proxy appid = " + appId);
			}

			Bundle bundle = new Bundle();
			bundle.putString("packageName", appId);
			bundle.putInt("MsgId", msgId);
			bundle.putInt("msgType", msgType);
			bundle.putByteArray("message", message);
			bundle.putBoolean("NeedExecResult",
					needExecResult);

			// send directly
			TcmBroadcastProtocol.sendBroadcast(
					"qrom.compoent.tcm.action.msg", appId,
					"Key_Bundle", bundle);

			DebugLog.log("TCMService send recive data to " + appId);
			LogUtil.LogD("TCMServiceCore",
					"TCMService send recive data to " + appId);
		} catch (Throwable ex) {
			LogUtil.LogW("TCMServiceCore", ex);
		}
	}

	/**
	 * Decodes the payload as a CmdMsg only when msgType is 3 and dispatches on its command string.
	 * A true return means the packet is consumed. Other types, unknown commands, reportStat inside
	 * the framework and updateIplist all return false.
	 */
	private boolean handleCmdMessage(Context context, String appId, int msgId,
			int msgType, byte[] message) {
		if (msgType == 3) {
			CmdMsg cmdMsg = new CmdMsg();
			JceDataHelper.decodeStructInto(cmdMsg, message);

			DebugLog.log("TCMService process  " + cmdMsg.getSCmd()
					+ " cmdMsg");

			LogUtil.LogD("TCMServiceCore",
					"TCMService process  " + cmdMsg.getSCmd() + " cmdMsg");

			// Appended to the login result so the reply carries the name of the process that ran
			// it.
			String curProcessName = TcmBroadcastProtocol
					.getCurrentProcessName(context);

			// Inside the framework, reportStat skips this branch, matches no other command and
			// ends in return false.
			if ("reportStat".equals(cmdMsg.getSCmd())
					&& !QRomTCMService.isInFramework()) {
				int countTime = 0;
				// If counting throws, everything is reported through the fallback instead and
				// countTime stays 0, so the reply carries "0".
				try {
					countTime = StatProxy.countAllStatDatas();
				} catch (Throwable e) {
					LogUtil.LogD(
							"TCMServiceCore",
							"call StatProxy.reportAllStatDatasWithReturn fail, then call StatProxy.reportAllStatDatas");
					StatProxy
							.reportAllStatDatas();
				}

				// Dropbox crashes are collected only when isQromOs is true and isRunInQrom is
				// false; any failure here is swallowed so the result below is still sent.
				if (TcmBroadcastProtocol.isQromOs()
						&& !TcmBroadcastProtocol.isRunInQrom()) {

					try {
						DropBoxExecutor dropBoxExecutor = new DropBoxExecutor(
								context);
						DebugLog.log("TCMSysServiceImpl process  "
								+ cmdMsg.getSCmd()
								+ " cmdMsg process dropbox crash");

						LogUtil.LogD("TCMServiceCore",
								"TCMSysServiceImpl process  "
										+ cmdMsg.getSCmd()
										+ " cmdMsg process dropbox crash");

						List<byte[]> crashList = dropBoxExecutor
								.getDropBoxCrash(context);
						if (crashList != null && crashList.size() > 0) {
							for (byte[] crash : crashList) {
								StatProxy
										.triggerExternalCrashData(crash);
							}
						}

						Map<String, String> times = dropBoxExecutor.getThirdAppCrashTimes();
						StatProxy.triggerThirdAppCrashTimes(times);
					} catch (Throwable e) {

					}
				}

				// Result 2 with the stat count as text, e.g. 12 records gives "12".
				PushEntry resultEntry = new PushEntry(appId, msgId,
						2, String.valueOf(countTime));

				PushManager.getInstance().sendExecResult(resultEntry);

				return true;
			} else if ("login".equals(cmdMsg.getSCmd())) {
				GuidFacade.getInstance();
				int resultCode = GuidFacade.doLogin();
				int execResult = 3;
				// A doLogin code of 100 or more maps to result 2, anything lower to 3; e.g. 150 in
				// process p sends 2 with "150_p", and 42 sends 3 with "42_p".
				if (resultCode >= 100) {
					execResult = 2;
				}
				PushEntry resultEntry = new PushEntry(appId, msgId,
						execResult, String.valueOf(resultCode) + "_"
								+ curProcessName);

				PushManager.getInstance().sendExecResult(resultEntry);

				return true;
			} else if ("updateIplist".equals(cmdMsg.getSCmd())) {
				TmsConstant.eTCMMode tcmMode = AppContextHolder.getInstance().getTcmMode();
				String dstPackageName = AppContextHolder.getInstance()
						.getContext().getPackageName();

				AppContextHolder.getInstance().clearCache();

				// Framework and RomIntegration target the push proxy package, StandAlone keeps
				// this app's own package, and any other mode leaves the target null.
				switch (tcmMode) {
					case Framework:
					case RomIntegration:
						dstPackageName = TcmBroadcastProtocol.pushProxyPackage;
						break;
					case StandAlone:
						break;
					default:
						dstPackageName = null;
						break;
				}

				LogUtil.LogD(
						"TCMServiceCore",
						"notify updateiplist, sendBroadcast to dstPkgName="
								+ dstPackageName + " action="
								+ "qrom.component.push.action.updateIplist");

				TcmBroadcastProtocol
						.sendBroadcast(
								"qrom.component.push.action.updateIplist",
								dstPackageName, null, null);
				PushManager.getInstance()
						.updateIpList();
			}
		}
		// Reached for non-command types, unknown commands, reportStat inside the framework, and
		// updateIplist.
		return false;
	}
}
