/*
 * Singleton that drives the push client. It owns one worker thread on which initialisation,
 * register and unregister requests and received packets are handled in queue order. System events,
 * connection callbacks and timers react mostly by stopping the heartbeat and re-entering status 1,
 * which queues a fresh init. Incoming frames are unwrapped and optionally decrypted by
 * dispatchRecvData, decoded by handlePushRsp, delivered once per message to the PacketListener and
 * acknowledged through the heartbeat manager. Reconnect back-off is driven by intervalTracker's
 * failure list, which any received data clears.
 */
package qrom.component.push.core;

import TRom.CmdMsg;
import TRom.FeedBackInfo;
import TRom.ProcessResult;
import TRom.PushData;
import TRom.PushRsp;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import qrom.component.push.TCMConfigBase;
import qrom.component.push.base.events.EventCenter;
import qrom.component.push.base.events.EventConstans;
import qrom.component.push.base.events.EventListener;
import qrom.component.push.base.events.EventMessage;
import qrom.component.push.base.timer.AlarmReceiver;
import qrom.component.push.base.timer.AlarmWakeupTimer;
import qrom.component.push.base.timer.HandlerTimer;
import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.DebugLog;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetworkUtil;
import qrom.component.push.base.utils.PacketEncryptor;
import qrom.component.push.base.utils.StringUtil;
import qrom.component.push.base.utils.WifiUtil;
import qrom.component.push.common.storage.PushMsgCache;
import qrom.component.push.common.storage.UserInfo;
import qrom.component.push.net.HttpRequester;
import qrom.component.push.net.LongConnApi;
import qrom.component.push.net.LongConnListener;
import qrom.component.push.wup.GuidFacade;
import qrom.component.push.wup.JceDataHelper;
import qrom.component.push.wup.WupFactory;
import qrom.component.push.stat.StatProxy;

public class PushManager implements Handler.Callback, EventListener,
		ResponseListener, ScEventListener {
	   /**
	    * Counters read only by the log lines in dispatchRecvData and onHeartbeatSent.
	    */
	   static int respCount;
	    static int pendingCount ;
		private static PushManager sInstance;
		
		String startTime;

		/**
		 * Values set in the shown code are 1 (re-init), 2 (start heartbeat) and 4, which
		 * setPushStatus moves to right after handling 2; it stays 0 until InitTask runs.
		 */
		private int pushStatus = 0;

		/**
		 * These collaborators stay null until InitTask runs on the worker thread, so they are only
		 * usable once that task has finished.
		 */
		LongConnListener connListener = null;
		LongConnApi longConnMgr = null;
		HttpRequester shortConnMgr = null;
		/**
		 * Receives delivered push packets; while it is null, handlePushRsp neither delivers nor
		 * acknowledges any message.
		 */
		private PacketListener pushCallback = null;
		WeakReference connWeakRef = null;

		private HandlerThread workThread = null;
		/**
		 * Handler on workThread with this object as its callback; every queued message and posted
		 * task runs there in FIFO order.
		 */
		Handler workHandler = null;

		HeartbeatManager heartbeatManager = null;
		
		ConnectionListener keepAliveManager = null;
		RegisterManager registerManager = null;
		private TCMConfigBase config = null;
		
		PendingMessageList intervalTracker = null;
		
		AlarmReceiver alarmReceiver = null;

		/**
		 * Set by onNetworkBreak and cleared when connectivity returns outside the long-connection
		 * and detect heartbeat modes.
		 */
		private boolean networkBroken = false;

		/**
		 * Set by closePush; together with the switch file checked in handleMessage it turns every
		 * queued action into a no-op.
		 */
		private boolean keepClose = false;

		/**
		 * Delay in ms before the reconnect timer re-initialises; adjustReconnectInterval moves it
		 * between 240000 (4 min) and 3600000 (60 min).
		 */
		private int reconnectInterval = 240000;

		private HandlerTimer reconnectTimer = new HandlerTimer(new ReconnectTimerCallback(this),false);

		private AlarmWakeupTimer alarmTimer = new AlarmWakeupTimer(new AlarmTimerCallback(this), true);

		/**
		 * Acknowledgements for one response's message batch, cleared and refilled by each
		 * handlePushRsp call.
		 */
		ArrayList tFeedBackInfoList = new ArrayList();

		/**
		 * Synchronized so concurrent first callers share one instance; creating it also starts the
		 * worker thread.
		 */
		public synchronized static PushManager getInstance() {
			if (sInstance == null) {
				sInstance = new PushManager();
			}
			return sInstance;
		}

		private PushManager() {
			LogUtil.LogD("PushManager",
					"PushManager create()...SDK_OPEN_QROMLOG=true SDK_OPEN_WUP=true SDK_OPEN_STAT=false");
			// InitTask is posted before any message can be sent, so register, unregister and
			// status messages queued afterwards run after initialisation on the same looper.
			try {
				ensureWorkThread();
				workHandler.post(new InitTask(this));
			} catch (Throwable e) {
				LogUtil.LogD("PushManager", "PushManager create()...fail");
			}
		}

		/**
		 * Adds the address as a customer, then re-initialises through status 1.
		 */
		public final void setGuidIp(String guidIp) {
			CustomersManager.getInstance().addCustomer(guidIp,
					CustomersManager.eCustomerType.TYPE_GUIDIP_USER);
			setPushStatus(1);
		}

		/**
		 * Queues message 2 with a ClientRecord whose messenger is null; the registration itself
		 * runs later on the worker thread.
		 */
		public final void register(int iReqId, String appId, String token) {
			logPush("PushManager",
					"pushManager doRegister... threadid="
							+ Thread.currentThread().getId());
			ClientRecord tClientRecord = new ClientRecord();
			tClientRecord.appId = appId;
			tClientRecord.messenger = null;
			tClientRecord.token = token;
			tClientRecord.reqId = iReqId;
			sendMessage(2, tClientRecord);

		}
		

		/**
		 * Mirror of register, queuing message 3 with a ClientEntry.
		 */
		public final void unregister(int iReqId, String appId, String token) {
			ClientEntry tClientEntry = new ClientEntry();
			tClientEntry.appId = appId;
			tClientEntry.messenger = null;
			tClientEntry.reqId = iReqId;
			tClientEntry.token = token;
			sendMessage(3, tClientEntry);

		}

		/**
		 * On Wlan the wakeup alarm is started with 3000000 ms (50 minutes); on any other network
		 * type it is stopped. Called at init and on every connectivity event.
		 */
		final void updateAlarmTimer() {
			if ("Wlan".equals(NetworkUtil.getNetworkType())) {
				LogUtil.LogD("PushManager","checkOpenAlarmWakeupTimer starttimer");
				alarmTimer.start(3000000L, null);
			} else {
				LogUtil.LogD("PushManager","checkOpenAlarmWakeupTimer stoptimer");
				alarmTimer.stop();
			}
		
		}

		public final void setPushCallback(PacketListener callback) {
			this.pushCallback = callback;
		}

		/**
		 * Creates the worker thread and its handler once; later calls do nothing while workThread
		 * is set.
		 */
		private void ensureWorkThread() {
			if (workThread == null) {
				workThread = new HandlerThread("PushWork");
				workThread.start();
				workHandler = new Handler(workThread.getLooper(), this);
			}
		}

		/**
		 * Queues what and obj on the worker; arg1 is always 0 and handleMessage does not read it.
		 */
		private void sendMessage(int what, Object obj) {
			ensureWorkThread();

			Message msg = workHandler.obtainMessage();
			msg.what = what;
			msg.arg1 = 0;
			msg.obj = obj;
			msg.sendToTarget();
		}

		@Override
		public boolean handleMessage(Message msg) {
			// The close decision is re-evaluated for every message, so closing also affects
			// messages that were already queued.
			boolean fileClosed = PushSwitchController.getInstance().configFileExists();
			boolean needClosePush = keepClose || fileClosed;
			LogUtil.LogD("PushManager", "PushManager handleMessage mKeepClose=" + keepClose
					+ " fileclose=" + fileClosed);
			try {
				switch (msg.what) {
				case 0: // init
					// A closed push returns before touching any collaborator, yet the message
					// still counts as handled.
					if (needClosePush) {
						return true;
					}
					// Init sequence: set up the network environment, then let the heartbeat
					// manager check its configuration between keepAliveManager's start and stop
					// calls.
					NetEnvController.getInstance().initEnv();
					keepAliveManager.onStart();
					heartbeatManager.checkNetEnvConfig();
					keepAliveManager.onStop();
					break;
				case 1: // start heartbeat
					if (needClosePush) {
						return true;
					}
					heartbeatManager.start();
					break;
				case 2: // register
					if (needClosePush) {
						return true;
					}
					LogUtil.LogD("PushManager", "PushManager PUSH_ACTIONS_DO_REGISTER threadid="
									+ Thread.currentThread().getId());
					ClientRecord tClientRecord = (ClientRecord) msg.obj;
					if (tClientRecord != null) {
						registerManager.register(tClientRecord.reqId,
								tClientRecord.appId, tClientRecord.token,
								tClientRecord.messenger);
					}
					break;
				case 3: // unregister
					if (needClosePush) {
						return true;
					}
					LogUtil.LogD("PushManager", "PushManager PUSH_ACTIONS_DO_UNREGISTER");
					ClientEntry tClientEntry = (ClientEntry) msg.obj;
					if (tClientEntry != null) {
						registerManager.unRegister(tClientEntry.reqId,
								tClientEntry.appId, tClientEntry.token,
								tClientEntry.messenger);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// An exception from any collaborator is only logged and the message still counts
				// as handled, so one failing action does not stop the looper.
				LogUtil.LogW("PushManager", e);
			}
			return true;
		}

		/**
		 * Status 1 queues init (message 0); status 2 queues heartbeat start (message 1) and then
		 * moves to 4 through a nested call, which reports status before the outer call reports
		 * again. Other values are only recorded and reported.
		 */
		public final void setPushStatus(int status) {
			this.pushStatus = status;
			// 目前可以认为状态和动作一一对应
			switch (this.pushStatus) {
			case 1:
				sendMessage(0, null);
				break;
			case 2:
				sendMessage(1, null);
				setPushStatus(4);
				break;
			default:
				break;
			}
			// 将debug信息通知给debugger
			reportStatus();
		}

		/** 被定时器或alarm唤醒时调用 */
		public final void checkSleepAndReconnect() {
			// Only when the sleep check says so is the forced reconnect posted, running on the
			// worker thread rather than on the caller's thread.
			if (heartbeatManager.checkIfPhoneSleep()) {
				LogUtil.LogD("PushManager","checkIfPhoneSleep true 1...");
				workHandler.post(new SleepCheckTask(this));
			}
		}

		/**
		 * When closed by flag or file, the heartbeat stops and status 1 is still set, so the
		 * status is reported while handleMessage drops the queued init. When open, re-init happens
		 * only with network, and also if the network check throws.
		 */
		public final void closePush(boolean needClosePush) {
			keepClose = needClosePush;
			boolean fileClosed = PushSwitchController.getInstance().configFileExists();
			LogUtil.LogD("PushManager", "PushManager closePush needClosePush="
					+ needClosePush + " fileclose=" + fileClosed);
			if (fileClosed || keepClose) {
				heartbeatManager.stop();
				setPushStatus(1);
			} else {
				try {
					if (NetworkUtil.isNetworkAvailable(AppContextHolder.getInstance()
							.getContext())) {
						setPushStatus(1);
					}
				} catch (Exception e) {
					setPushStatus(1);
				}
			}
		}

		/**
		 * Broadcasts an IP-list update event, then re-initialises.
		 */
		public final void updateIpList() {
			LogUtil.LogD("PushManager", "updateIplist...");
			EventMessage msg = new EventMessage(EventConstans.ID.EVENT_UPDATE_IPLIST,
					null);
			EventCenter.getInstance().dispatch(EventConstans.ID.EVENT_UPDATE_IPLIST, msg);
			setPushStatus(1);
		}

		@Override
		public String getListerName() {
			return getClass().getSimpleName();
		}

		@Override
		public void onNotify(EventMessage msg) {
			// Each case only decides whether a reconnect is needed; the reconnect itself, done
			// once at the end, stops the heartbeat and re-enters status 1.
			boolean needForceReconn = false;
			switch (msg.eventId) {
			case EVENT_SYSNET_CONNECTED:
				// 网络连接，更新心跳探测timer
				updateAlarmTimer();
				// In the long-connection and detect-heartbeat modes a reconnect happens only if
				// the phone was judged asleep; in any other mode a restored network always forces
				// one.
				if (heartbeatManager.getMode() == HeartbeatManager.HB_MODE_LC
						|| heartbeatManager.getMode() == HeartbeatManager.HB_MODE_DO_DETECT_HB) {
					// 网络联网后，检查是否需要重连
					if (heartbeatManager.checkIfPhoneSleep()) {
						LogUtil.LogD("PushManager",
								"checkIfPhoneSleep true 2...");
						needForceReconn = true;
					}
				} else {
					DebugLog.log("network is ok ...");
					LogUtil.LogD("PushManager", "network is ok ...");
					networkBroken = false;
					// 网络恢复，则尝试切换网络
					DebugLog.log("network switch occurs ...");
					LogUtil.LogD("PushManager",
							"network switch occurs ...");
					needForceReconn = true;
				}
				break;
			case EVENT_SCREEN_ON:
				// If the availability check throws, the network is assumed available so the
				// reconnect logic still runs.
				boolean isNetworkAvailable = true;
				try {
					isNetworkAvailable = NetworkUtil.isNetworkAvailable(AppContextHolder.getInstance().getContext());
				} catch (Throwable e) {
				}
				if (isNetworkAvailable) {
					// 屏幕唤醒时，检查是否需要重连
					if (heartbeatManager.getMode() == HeartbeatManager.HB_MODE_LC
							|| heartbeatManager.getMode() == HeartbeatManager.HB_MODE_DO_DETECT_HB) {
						if (heartbeatManager.checkIfPhoneSleep()) {
							LogUtil.LogD("PushManager",
									"checkIfPhoneSleep true 3...");
							needForceReconn = true;
						}
					} else {
						logPush("PushManager","screen on try switch to HB_MODE_LC");
						needForceReconn = true;
					}
				}
				break;
			case EVENT_SEND_EXEC_RESULT:
				// Returns right after sending, so this event never forces a reconnect.
				sendExecResult((PushEntry) msg.payload);
				return;
			case EVENT_UPDATE_GUID:
				// Clears the cache that handlePushRsp uses to tell first deliveries from repeats.
				PushMsgCache.getInstance().clearAll();
				needForceReconn = true;
				logPush("PushManager",
						"force to do reconnect for EVENT_UPDATE_GUID");
				break;
			case EVENT_FORCE_RECONN:
				needForceReconn = true;
				logPush("PushManager",
						"force to do reconnect for EVENT_FORCE_RECONN");
				break;
			default:
				break;
			}

			if (needForceReconn) {
				heartbeatManager.stop();
				setPushStatus(1);
			}
		}

		/**
		 * Reports one command result to the server: a FeedBackInfo with one ProcessResult of type
		 * 1 carrying the result code and, when present, the parameter string as bytes, encoded by
		 * WupFactory and sent through the heartbeat manager. Nothing is sent when encoding returns
		 * null.
		 */
		public final void sendExecResult(PushEntry entry) {
			if (entry == null)
				return;
			logPush("PushManager", "exec result sendExecResult");
			ArrayList tResultFeedBackInfoList = new ArrayList();
			FeedBackInfo tFeedBackInfo = new FeedBackInfo();// 准备反馈信息
			tFeedBackInfo.iMsgid = entry.msgId;
			tFeedBackInfo.sAppId = entry.appId;
			ProcessResult result = new ProcessResult();
			result.iType = 1;
			// 用于表示客户端进程获得哪一个环节的进展状态
			result.iRet = entry.cmdResult;
			if (entry.param != null) {
				// getBytes uses the platform default charset.
				result.vParam = entry.param.getBytes();
			}
			ArrayList resultList = new ArrayList();
			resultList.add(result);
			tFeedBackInfo.vResult = resultList;
			tResultFeedBackInfoList.add(tFeedBackInfo);
			if (tResultFeedBackInfoList.size() > 0) {
				logPush("PushManager",
						"exec result tResultFeedBackInfoList.size() > 0 doSendMsg2Svr");
				byte[] body = WupFactory
						.encodePushRequest(tResultFeedBackInfoList);
				if (body != null) {
					heartbeatManager.sendData(body);
				}

			}
		}

		public final void onNetworkBreak() {
			DebugLog.log("no network ...");
			EventMessage msg = new EventMessage(EventConstans.ID.EVENT_SYSNET_BREAK,
					"\u4E0D\u80FD\u8054\u7F51");
			EventCenter.getInstance().dispatch(EventConstans.ID.EVENT_SYSNET_BREAK, msg);
			networkBroken = true;
		}

		/**
		 * 按记录的失败次数调整重连间隔
		 */
		public final void adjustReconnectInterval() {
			// Each call records one failure; dispatchRecvData clears the list whenever it accepts
			// a buffer, so the count covers failures since the last received data. Example: the
			// fifth failure gives 480000 ms (8 min), the thirteenth 3600000 ms (60 min).
			intervalTracker.failTimes.add(System.currentTimeMillis());
			int failCount = intervalTracker.failTimes.size();
			if (failCount <= 3) {
				reconnectInterval = 240000;
			} else if (failCount <= 6) {
				reconnectInterval = 480000;
			} else if (failCount <= 10) {
				reconnectInterval = 900000;
			} else if (failCount <= 12) {
				reconnectInterval = 1800000;
			} else {
				reconnectInterval = 3600000;
			}
			// The new interval is used at once to schedule the reconnect timer.
			handleServerTimeout();
		}

		/** Every push server failed: reconnect later, after the adjusted interval. */
		public final void onAllIpFailed() {
			adjustReconnectInterval();
		}

		/** Counts the heartbeat requests sent, as respCount counts the responses. */
		public final void onHeartbeatSent() {
			// The post-increment logs the count from before this send.
			LogUtil.LogD("PushManager", "req javaCnt=" + (pendingCount++));
		}

		private void handleServerTimeout() {
			DebugLog.log("svr crash ...");
			EventMessage msg = new EventMessage(
					EventConstans.ID.EVENT_IPLIST_TIME_OUT, "getiplist\u8D85\u65F6");
			EventCenter.getInstance()
					.dispatch(EventConstans.ID.EVENT_IPLIST_TIME_OUT, msg);
			// When the timer fires, ReconnectTimerCallback sets status 1 to re-initialise.
			reconnectTimer.start(reconnectInterval);
		}

		public final void setConnectionRef(LongConnListener connection) {
			// Held through a WeakReference, so this field alone does not keep the listener
			// reachable.
			connWeakRef = new WeakReference(connection);
		}

		@Override
		public final void onScConnect() {
			// Handled like a network break: the break event is dispatched and networkBroken is
			// set.
			onNetworkBreak();
		}

		@Override
		public final void onScException() {
			// The last server address is read before switching, so the decision concerns the
			// server that just failed: a non-empty, non-default address starts the heartbeat right
			// away (status 2); otherwise the back-off resets to 4 min and the reconnect timer is
			// started.
			String ip = UserInfo.getInstance().getRecentConnectSvrIp();
			UserInfo.getInstance().switchServer(UserInfo.eSvrType.PUSHSOCKET);
			if (!StringUtil.isEmpty(ip) && !UserInfo.defaultSvrIp.equals(ip)) {
				setPushStatus(2);
				return;
			}
			reconnectInterval = 240000;
			handleServerTimeout();
		}

		@Override
		public final void onScTimeout() {
			// A timeout restarts the heartbeat right away through status 2.
			setPushStatus(2);
		}

		void dispatchRecvData(int type, byte[] data, int len) {
			// Rejects a missing buffer and lengths outside it before any byte is read.
			if (data == null || len <= 0 || len > data.length) {
				return;
			}
			byte[] MsgData;
			// Any buffer passing the check above, even one rejected below, clears the failure
			// history used for back-off.
			intervalTracker.failTimes.clear();
			LogUtil.LogD("PushManager","type="+ type + " resp javaCnt=" + (respCount++));
			LogUtil.LogD("PushManager","type="+ type + " recvData length=" + len);
			LogUtil.printHexString("type="+ type + " java=== recvData=", data);
			// Two framings. Short: byte 0 (below 0xFF) is the total length and must equal len, a
			// length of 1 is a bare heartbeat reply, byte 1 is the type and the body starts at
			// offset 2. Long: byte 0 is 0xFF, bytes 1-2 hold a big-endian total length that must
			// equal len, byte 3 is the type and the body starts at offset 4. Example: len 10
			// starting FF 00 0A 04 gives a 6-byte encrypted body.
			int btDataType = data[0] & 0x00FF;
			if (btDataType < 0xFF) {
				if (btDataType != len) {
					return;
				}
				if (len == 1) {
					// 心跳返回
					PushMsgCache.getInstance().onHeartBeat();
					return;
				}
			} else {
				if (len < 4) {
					return;
				}
				int lendata = ((data[1] & 0x00FF) << 8) | (data[2] & 0x00FF);
				if (lendata != len)
					return;
				// A long frame with len exactly 4 yields an empty body.
				MsgData = new byte[len - 4];
				System.arraycopy(data, 4, MsgData, 0, MsgData.length);
				btDataType = data[3];
				// Type 4 marks an encrypted body, decrypted with a fixed key before decoding;
				// other types are decoded as they are.
				if (btDataType == 4) {
					PacketEncryptor packetEncryptor = new PacketEncryptor(
							"<PACKET_KEY>".getBytes());
					MsgData = packetEncryptor.decrypt(MsgData);
				}
				handlePushRsp(type, MsgData);
				return;
			}
			// Only short frames of length 2 or more reach here, so len - 2 is never negative; for
			// example byte 0 = 5 and len 5 give a 3-byte body at offsets 2 to 4.
			MsgData = new byte[len - 2];
			System.arraycopy(data, 2, MsgData, 0, MsgData.length);
			btDataType = data[1];
			if (btDataType == 4) {
				PacketEncryptor packetEncryptor = new PacketEncryptor(
						"<PACKET_KEY>".getBytes());
				MsgData = packetEncryptor.decrypt(MsgData);
			}
			handlePushRsp(type, MsgData);
		}

		private void handlePushRsp(int type, byte[] MsgData) {
			PushRsp pushrsp = new PushRsp();
			JceDataHelper.decodeStructInto(pushrsp, MsgData);
			// A non-zero iLinkCtl from the server overrides the heartbeat interval; 0 leaves it
			// unchanged.
			int interval = pushrsp.iLinkCtl;
			LogUtil.LogD("PushManager", "recvData interval=" + interval);
			if (interval != 0)
				heartbeatManager.resetHeartBeatInterval(interval);
			ArrayList tMsgDataList;
			// Masked to 0..255 so the 0..99 range check below sees an unsigned value.
			int iReqId = pushrsp.getCReqId() & 0x00FF;
			logPush("PushManager", "recv reqId=" + iReqId);
			PushMsgCache.getInstance().setMode(type, iReqId);
			byte rtnCode = pushrsp.cRtnCode;
			LogUtil.LogD("PushManager", "recvData rtnCode=" + rtnCode);
			// Return code 1 for request ids 0..99 makes the client resend its request with QIMEI
			// enabled; any other reply turns QIMEI off.
			if (rtnCode == 1 && (iReqId >= 0 && iReqId <= 99)) {
				LogUtil.LogD("PushManager","checkqua PushRsp need qua again");
				UserInfo.getInstance().enableQIMEI(true);
				byte[] bodyData = WupFactory.encodePushRequest(null);
				if (bodyData != null) {
					LogUtil.LogD("PushManager",
							"==== checkqua reSendPushReqWithQua");
					heartbeatManager.sendData(bodyData);
				}
			} else {
				UserInfo.getInstance().enableQIMEI(false);
			}
			tMsgDataList = pushrsp.vMsgData;
			String clientIp = pushrsp.getSClientIp();
			if (!StringUtil.isEmpty(clientIp)) {
				logPush("PushManager", 	"recv clientip=" + clientIp);
				UserInfo.getInstance().setClientIp(clientIp);
			}
			// A response without messages ends here, after the interval, mode and client IP
			// updates.
			if (tMsgDataList == null) {
				return;
			}
			// Feedback is collected for this batch only and sent as one request after the loop.
			tFeedBackInfoList.clear();
			logPush("PushManager", "this time recv pushData msgData.size="	+ tMsgDataList.size());
			for (Object object : tMsgDataList) {
				PushData msg = (PushData) object;
				if (pushCallback != null) {
					MsgData = msg.getVData();
					LogUtil.LogD("PushManager",
							"recv msgData len="	+ MsgData.length);
					LogUtil.printHexString("recv msgData=",MsgData);
					String content = new String(MsgData);
					logPush("PushManager", "recv pushData appid="	+ msg.getSAppId());
					logPush("PushManager", "recv pushData msgid="	+ msg.getIMsgId());
					logPush("PushManager", "recv pushData reqId=" + iReqId);
					logPush("PushManager", "recv pushData=" + content);
					// Messages for the proxy package, a fixed package name or an installed app go
					// on; for any other app an unregister is queued and the message is skipped
					// without feedback.
					if (TcmBroadcastProtocol.pushProxyPackage.equals(msg.getSAppId())
							|| "com.tencent.qrom.tms.tcm".equals(msg.getSAppId())
							|| TcmBroadcastProtocol.isPackageInstalled(msg
									.getSAppId())) {

					} else {
						logPush("PushManager", "appid=" + msg.getSAppId()
								+ " has been removed, doUnRegister to svr");
						unregister(WifiUtil.nextReqId(), msg.getSAppId(), null);
						continue;
					}
					// The first delivery of an appId and msgId pair goes to the callback;
					// needResponse is true when bNeedFeedBack is 2 or more.
					boolean needCallback = PushMsgCache.getInstance()
							.isNotCached(msg.getSAppId(), msg.getIMsgId());
					if (needCallback) {
						boolean needResponse = (msg.bNeedFeedBack >= 2) ? true
								: false;
						pushCallback.onPacket(msg.getSAppId(),
								msg.getIMsgId(), msg.getCMsgType(),
								MsgData, needResponse);
					} else {
						logPush("PushManager",
								"recv pushData repeatly...");
						String appid = msg.getSAppId();
						int msgId = msg.getIMsgId();
						// A repeated command message (type 3) is still executed for reportStat and
						// login and answered through sendExecResult; login reports 3 when doLogin
						// returns below 100, otherwise 2.
						if (msg.getCMsgType() == 3) {
							CmdMsg cMsg = new CmdMsg();
							JceDataHelper
							.decodeStructInto(cMsg, MsgData);
							logPush("PushManager","TCMService reportCmdExecException  "+cMsg.getSCmd()+" cmdMsg");
							Context clt =  AppContextHolder.getInstance()
									.getContext();
							if ("reportStat".equals(cMsg.getSCmd())) {
								StatProxy.reportAllStatDatas();
								PushEntry result = new PushEntry(
										appid,
										msgId,
										2, "0" + "_-30000");
								getInstance().sendExecResult(result);
							} else if ("login".equals(cMsg.getSCmd())) {
								String pName = TcmBroadcastProtocol.getCurrentProcessName(clt);
								int loginResult = GuidFacade.getInstance().doLogin();
								int succ= loginResult < 100 ? 3 : 2;
								PushEntry result = new PushEntry(appid,msgId,succ, loginResult + "_"+pName+"_-30001");
								getInstance().sendExecResult(result);
							}
						}
					}
					// Any positive bNeedFeedBack is acknowledged with iRet 0, repeats included;
					// only a first delivery with a non-zero msgId is saved to the cache, so msgId
					// 0 is never marked as seen.
					if (msg.bNeedFeedBack > 0) {
						logPush("PushManager",
								"recv pushData msg.bNeedFeedBack = true "
										+ "msgId=" + msg.getIMsgId() + " appId="
										+ msg.getSAppId());
						FeedBackInfo tFeedBackInfo = new FeedBackInfo();
						tFeedBackInfo.iMsgid = msg.getIMsgId();
						tFeedBackInfo.sAppId = msg.getSAppId();
						tFeedBackInfo.iRet = 0;
						tFeedBackInfoList.add(tFeedBackInfo);
						if ((msg.getIMsgId() != 0) && needCallback)
							PushMsgCache.getInstance().savePushMsg(
									msg.getSAppId(), msg.getIMsgId());
					}
				}
			}
			if (tFeedBackInfoList.size() > 0) {
				logPush("PushManager",
						"tFeedBackInfoList.size() > 0 doSendMsg2Svr");
				byte[] bodyData = WupFactory
						.encodePushRequest(tFeedBackInfoList);
				if (bodyData != null) {
					heartbeatManager.sendData(bodyData);
				}
			}
		}

		/**
		 * Writes the same text to the debug detail log and the regular log.
		 */
		private static void logPush(String tag, String what) {
			DebugLog.logDetail(what);
			LogUtil.LogD(tag, what);
		}

		@Override
		public final void onResponse(byte[] data, int len) {
			// Parsing is moved onto the worker thread, where RecvDataTask passes type 2 to
			// dispatchRecvData.
			workHandler.post(new RecvDataTask(this, data, len));
		}

		@Override
		protected void finalize() throws Throwable {
			// Stops the worker looper, then undoes InitTask's receiver and event registrations.
			if (workThread != null) {
				workThread.getLooper().quit();
				workThread = null;
			}
			Context context = AppContextHolder.getInstance().getContext();
			if (alarmReceiver != null) {
				TcmBroadcastProtocol.unregisterReceiver(context, alarmReceiver);
				alarmReceiver = null;
			}
			EventCenter.getInstance().unregister(
					new EventConstans.ID[] { EventConstans.ID.EVENT_SYSNET_CONNECTED,
							EventConstans.ID.EVENT_SCREEN_ON, EventConstans.ID.EVENT_SEND_EXEC_RESULT,
							EventConstans.ID.EVENT_UPDATE_GUID, EventConstans.ID.EVENT_FORCE_RECONN }, this);
			super.finalize();
		}

		public final void reportStatus() {
			// Heartbeat mode and interval are skipped while heartbeatManager is still null before
			// InitTask; status, start time and SDK mode are always written, keyed by event
			// ordinal.
			if (heartbeatManager != null) {
				int modeProfile = heartbeatManager.getMode();
				DebugLog.setStatus(EventConstans.ID.EVENT_HBMODE_CHANGE.ordinal(),String.valueOf(modeProfile));
			}
			if (heartbeatManager != null) {
				double hbInterval = heartbeatManager.getIntervalMinutes();
				DebugLog.setStatus(EventConstans.ID.EVENT_HBINTERVAL_CHANGE.ordinal(),String.valueOf(hbInterval));
			}
			DebugLog.setStatus(EventConstans.ID.EVENT_PUSH_STATUS.ordinal(),String.valueOf(this.pushStatus));
			DebugLog.setStatus(EventConstans.ID.EVENT_PUSH_STARTTIME.ordinal(),startTime);
			int sdkMode= AppContextHolder.getInstance().getSdkMode().ordinal();
			DebugLog.setStatus(EventConstans.ID.EVENT_PUSH_SDK_MODE.ordinal(),String.valueOf(sdkMode));
		}

}
