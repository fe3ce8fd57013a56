/*
 * Drives the push heartbeat. It builds an ordered list of access points, creates one heartbeat
 * object for the requested mode (long connection, short connection or probe), and queues fallback
 * modes through an Android Handler when a start fails. Every mode change goes through
 * switchHBMode, either called directly or reached through postHeartBeat messages with what 10101
 * that handleMessage unpacks, and each switch first drops any switch still pending. start creates
 * the handler that postHeartBeat needs. The static ipList, detectIp and the failure counters are
 * shared with the heartbeat objects created here.
 */
package qrom.component.push.core;

import android.os.Handler;
import android.os.Message;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.DebugLog;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.PushServerSetting;
import qrom.component.push.base.utils.NetworkUtil;
import qrom.component.push.base.utils.StringUtil;
import qrom.component.push.base.utils.WifiUtil;
import qrom.component.push.common.storage.NetSceneIpInfo;
import qrom.component.push.common.storage.NetSceneIpInfo.eNetSceneSvrType;
import qrom.component.push.common.storage.UserInfo;
import qrom.component.push.common.storage.UserInfo.eSvrType;
import qrom.component.push.net.ConnInfo;
import qrom.component.push.net.HttpRequester;
import qrom.component.push.net.LongConnApi;
import qrom.component.push.net.LongConnListener;

/**
 * 心跳管理：在长连接、短连接、探活等心跳模式之间切换，并维护可用的接入点列表
 */
public final class HeartbeatManager implements Handler.Callback {
	
	
	protected int heartbeatCount = 0;

	static boolean enabled = false;

	PushManager callback = null;
	HttpRequester socketFactory = null;
	LongConnApi ipConnector = null;

	private Handler handler = null;//用于延迟切换心跳模式
	private static List pendingIps = null;
	/**
	 * Used as the whole address list when NetEnvController reports a non-normal environment.
	 */
	private static final String[] defaultDomains = new String[] {
	        PushServerSetting.host() + ":8080"
		};
	
	/**
	 * Each resolved server address is tried on all three ports, giving three ipList entries.
	 */
	private static final String[] ports = new String[] { "80", "443", "8080" };

	/**
	 * Rebuilt by checkNetEnvConfig and appended to the end of every access-point list that
	 * switchHBMode builds.
	 */
	private static List ipList = new ArrayList();
	
	/**
	 * 270000 ms is 4.5 minutes, which getIntervalMinutes reports as 4.5.
	 */
	protected static int defaultIntervalMs = 270000;

	private static final String sTag = "HeartbeatManager";

	/**
	 * Probe target as "host:port"; when empty, HB_MODE_DO_DETECT_HB falls back to long-connection
	 * mode.
	 */
	protected String detectIp = null;
	protected int intervalMs = defaultIntervalMs;
	protected int baseIntervalMs = intervalMs;
	protected int curIntervalMs = baseIntervalMs;
	
	/**
	 * Counted up by DetectHbManager: 3 detect failures end probing, and 4 stable-probe failures
	 * switch to long-connection mode.
	 */
	protected int detectFailCount = 0; 
	protected int stableFailCount = 0; 

	/**
	 * Holds one of the HB_MODE_* values below, and is IDLE again whenever a switch finds no access
	 * point.
	 */
	int mode = 0;//默认初始化状态
	final static int HB_MODE_IDLE = 0;
	final static int HB_MODE_LC = 1;				  //长连接
	final static int HB_MODE_SC = 2;                            //短连接
	final static int HB_MODE_SC_OK_TRY_LC = 3;
	final static int HB_MODE_SC_NOK_TRY_LC = 4;
	final static int HB_MODE_DO_DETECT_HB = 5;                //探活心跳
	/**
	 * lastRecvTime, lastRecvPackInterval and lastPackTime are read only by checkIfPhoneSleep.
	 */
	long lastRecvTime = 0;
	int lastRecvPackInterval = 0;
	long lastPackTime = 0;
	
	protected int hbIntervalMs = 5000;//切换模式时的延迟，wifi下为0，其他情况为5000
	/**
	 * Heartbeat object for the current mode; switchHBMode sets it to null when going idle or when
	 * no access point exists.
	 */
	BaseHeartbeatManager currentHb = null;

	protected boolean started = false;
	
	
	public HeartbeatManager(PushManager callback, HttpRequester socketFactory, LongConnApi ipConnector) {
		this.callback = callback;
		this.socketFactory = socketFactory;
		this.ipConnector = ipConnector;
		
	}

	//start方法默认是初始化push时的切换方式
	public final void start() {
		// Calling start while a mode is active does nothing; because an empty access-point list
		// leaves the mode IDLE, start can be called again later.
		if (this.mode != HB_MODE_IDLE)
			return;

		if (this.handler == null) {
			this.handler = new Handler(this);
		}
		this.switchHBMode(HB_MODE_LC); //--长连接心跳
	}


	/**
	 * 停止心跳，退出状态
	 */
	public final void stop() {
		if (this.mode != HB_MODE_IDLE) {
			LogUtil.LogD(sTag, "stopHeartBeatForce...");
			this.switchHBMode(HB_MODE_IDLE);
		}
	}
	

	/**
	 * 重置心跳间隔
	 * 
	 * @param interval 间隔秒
	 */
	public final void resetHeartBeatInterval(int interval) {
		try {
			if (this.currentHb != null) {
				// The interval is given in seconds, so 300 becomes 300000 ms. Nothing happens when
				// no heartbeat object exists, and any exception is only logged.
				int valueMs = interval * 1000;
				LogUtil.LogD(sTag, "resetHeartBeatInterval...valueMs="+valueMs);
				this.currentHb.resetHeartBeatInterval(valueMs);
				this.callback.reportStatus();
			}
			return;
		} catch (Exception e) {
			LogUtil.LogE(sTag, e);
		}
	}

	public final int getMode() {
		return this.mode;
	}

	public final double getIntervalMinutes() {
		// Computed from intervalMs, not from the current heartbeat object, so the default 270000
		// gives 4.5 minutes; it returns 0.0 when no heartbeat is running.
		if (this.currentHb != null)
			return ((double) this.intervalMs / 1000.0 / 60.0);
		else
			return 0.0;
	}

	//根据当前环境确定使用的接入地址列表
	public static void checkNetEnvConfig() {
		boolean on = NetEnvController.getInstance().isNormalEnv();
		//更新连接信息
		ipList.clear();
		if (on) {
			String domain = null;
			if (WifiUtil.isWifi()) {
				try {
					domain = InetAddress.getByName(PushServerSetting.host()).getHostAddress();
					LogUtil.LogD(sTag,  "wifi checkNetEnvConfig parse mDomain=" + PushServerSetting.host()+ " to ip=" + domain);
				} catch (Throwable ex) {
					LogUtil.LogW(sTag, ex);
				}

			} else {
				//先读取UserInfo中保存的ip
				domain = UserInfo.getInstance().getCachedIp(eSvrType.PUSHSOCKET);
				LogUtil.LogD(sTag, "mobile form file, checkNetEnvConfig parse mDomain=" + PushServerSetting.host()
						+ " to ip=" + domain);
				if( StringUtil.isEmpty(domain) )
				{
					try
					{
						domain = InetAddress.getByName(PushServerSetting.host()).getHostAddress();
	    				LogUtil.LogD(sTag ,  "mobile checkNetEnvConfig parse mDomain=" + PushServerSetting.host()
								+ " to ip=" + domain);
					}catch(Throwable ex){
						LogUtil.LogW(sTag, ex);
					}
					//解析成功则保存到UserInfo
					if (!StringUtil.isEmpty(domain))
					{
						UserInfo.getInstance().setCachedIp(eSvrType.PUSHSOCKET, domain);
					}
				}

			}

			if (!StringUtil.isEmpty(domain)) {
				for (String port : ports) {
					String ip = domain + ":" + port;
					ipList.add(ip);
				}
			}

		} else {
			
			for (String ip : defaultDomains) {
				ipList.add(ip);
			}
		}
	}

	/**
	 * The message is sent with sendMessageDelayed. It reaches handleMessage, which switches to
	 * heartBeatType.
	 */
	final void postHeartBeat(int heartBeatType, long delay) {
		// arg1 carries the target mode. Because switchHBMode removes every pending 10101 message,
		// a newer switch cancels any queued one, and the delay is 0 on wifi.
		Message smsg = handler.obtainMessage();
		smsg.what = 10101;
		smsg.arg1 = heartBeatType;
		smsg.obj = null;
		handler.sendMessageDelayed(smsg, delay);
	}

	@Override
	public final boolean handleMessage(Message msg) {
		// Returns false even for a handled 10101 message, and any exception from the switch is
		// logged and swallowed.
		boolean ret = false; //默认没有处理
		int heartBeatType = HB_MODE_IDLE;
		try {
			switch (msg.what) {
			case 10101:
				heartBeatType = msg.arg1;//要切换到的心跳模式
				switchHBMode(heartBeatType);
				ret = false;
				return ret;
			}// end switch
		} catch (Throwable ex) {
			LogUtil.LogW(sTag, ex);
		}

		return ret;
	}

	public final boolean checkIfPhoneSleep() {
		long curTime = System.currentTimeMillis();
		long recvThreshold = 1200000;//20分钟
		long sinceLastRecv = curTime - this.lastRecvTime;
		long lastRecvInterval = this.lastRecvPackInterval;
		LogUtil.LogD(sTag, "checkIfPhoneSleep diff=" + sinceLastRecv + " threshold=" + recvThreshold
				+ " lastRecvPackTimerInterval=" + lastRecvInterval);

		long sendThreshold = 300000;//五分钟
		long sinceLastPack = curTime - this.lastPackTime;
		
		LogUtil.LogD(sTag, "checkIfPhoneSleep diff2=" + sinceLastPack + " threshold2=" + sendThreshold 
				);
		// True only if over 20 minutes have passed since the last receive, that gap also exceeds
		// lastRecvPackInterval, and over 5 minutes have passed since lastPackTime. For example, 25
		// minutes, 270000 and 6 minutes gives true; a lastRecvTime of 0 makes the first two tests
		// pass.
		return (sinceLastRecv > recvThreshold) && (sinceLastRecv > lastRecvInterval) && (sinceLastPack > sendThreshold);
	}

	final void switchHBMode(int toMode) {
		int newMode = toMode;
		// The loop body normally runs once and ends at the break below; the network-unavailable
		// branches set newMode to IDLE and continue, so the list is rebuilt and the idle branch
		// runs.
		while (true) {
		if (this.handler != null) {
			this.handler.removeMessages(10101);//去除所有待处理的心跳消息
		}
		//取出所有配置好的连接信息
		LinkedList<ConnInfo> accessPointInfoList = new LinkedList<ConnInfo>();
		// Final order: the scene-specific address first, then saved addresses (only entries with
		// exactly one colon), then ipList. In a non-normal environment only ipList is left.
		ArrayList wsvrIpList = UserInfo.getInstance().getIpList(eSvrType.PUSHSOCKET);
		
		String apntype = NetworkUtil.getApnType();
		
		LogUtil.LogD(
				sTag,
				"switchHBMODE apntype=" + apntype + " svrIpList=" + wsvrIpList
						+ " svrIpList.size=" + (wsvrIpList == null ? 0 : wsvrIpList.size()));
			
		if (wsvrIpList != null && wsvrIpList.size() != 0) {
			for (String ipPort : (ArrayList<String>) wsvrIpList) {
				try
				{
						String[] result = ipPort.split(":");
						if (result.length == 2)
						{
							ConnInfo connInfo = new ConnInfo();
							connInfo.update(result[0], Integer.valueOf(result[1]));
							accessPointInfoList.add(connInfo);
						}
					
				} catch (Throwable ex)
				{
					LogUtil.LogW(sTag, ex);
				}		
			}
		}

			try {
				// The long-connection scene address is used for every mode except HB_MODE_SC.
				String setIp = NetSceneIpInfo.getInstance().getIp(newMode != HB_MODE_SC ? eNetSceneSvrType.PUSHSOCKET_LC : eNetSceneSvrType.PUSHSOCKET_SC);
				if (!StringUtil.isEmpty(setIp)) {
					String[] result = setIp.split(":");
					ConnInfo connInfo = new ConnInfo();
					connInfo.update(result[0], Integer.valueOf(result[1]));
					accessPointInfoList.addFirst(connInfo);
				}
			} catch (Exception ex) {
				LogUtil.LogW(sTag, ex);
			}
			
			if( !NetEnvController.getInstance().isNormalEnv() ){
				accessPointInfoList.clear();
			}
			
			for(String ipPort : (List<String>) ipList )
			{
				try
				{
					String[] result = ipPort.split(":");
					ConnInfo connInfo = new ConnInfo();
					connInfo.update(result[0], Integer.valueOf(result[1]));
					accessPointInfoList.addLast(connInfo);
					
				}catch( Exception ex ){
					LogUtil.LogW(sTag, ex);
				}
			}
		
		//打印出列表中所有的连接
		logHeartbeat(sTag, "HeartbeatManager iplist:");
		for( ConnInfo ai:accessPointInfoList ){
			if( ai != null )
			logHeartbeat(sTag, "hb ip="+ai.host+" port="+ai.port);
		}
		// With nothing to connect to, the heartbeat goes idle and the return skips the
		// reportStatus call at the end.
		if (accessPointInfoList.size() == 0) {//没有可以用的连接，直接结束
			callback.adjustReconnectInterval();
			logHeartbeat(sTag, "HeartbeatManager reset mCurHBMode=HB_MODE_IDLE...");
			this.scTryLcTimer.stopTimer();
			this.currentHb = null;
			this.mode = HB_MODE_IDLE;
			return;
		}
		// This delay is used for the fallback posts below and by DetectHbManager.
		if( WifiUtil.isWifi() ) {
			this.hbIntervalMs = 0;
		} else {
			this.hbIntervalMs = 5000;
		}
		// mode is set before the network check, so a failed check passes through here again with
		// IDLE.
		this.mode = newMode;

		logHeartbeat( sTag ,  "hb switch to mode: "+this.mode);
		if( newMode == HB_MODE_LC ){
			logHeartbeat( sTag , "HeartbeatManager switchHBMODE mCurHBMode=HB_MODE_LC...");
			//系统网络不可用时切回空闲模式
			if( !this.isSysNetAvailable() ){
				callback.onNetworkBreak();
				newMode = HB_MODE_IDLE;
				continue;
			}
			this.currentHb = null;
			this.currentHb = new LongConnHeartbeatManager(this, accessPointInfoList);
			// The new heartbeat is registered as the callback's connection listener before it
			// starts, and the same happens in every other long-connection and probe branch.
			callback.setConnectionRef((LongConnListener) this.currentHb);
			
			// When the new heartbeat fails to start, the next mode is queued. LC
			// is followed by SC, SC by SC_NOK_TRY_LC, and SC_OK_TRY_LC by SC.
			if( !this.currentHb.startHeartbeat() ){
				postHeartBeat(HB_MODE_SC, hbIntervalMs);
			}

		}
		else if (newMode == HB_MODE_SC)
		{
			logHeartbeat( sTag , "HeartbeatManager switchHBMODE mCurHBMode=HB_MODE_SC...");
			//系统网络不可用时切回空闲模式
			if( !this.isSysNetAvailable() ){
				callback.onNetworkBreak();
				newMode = HB_MODE_IDLE;
				continue;
			}
			this.currentHb = null;
			this.currentHb = new ScHeartbeat(this, accessPointInfoList);
			
			((ScHeartbeat) this.currentHb).listener = this.callback;
			if( !this.currentHb.startHeartbeat() ){
				this.postHeartBeat(HB_MODE_SC_NOK_TRY_LC, hbIntervalMs );
			}

		} else if (newMode == HB_MODE_SC_NOK_TRY_LC)
		{
			logHeartbeat( sTag , "HeartbeatManager switchHBMODE mCurHBMode=HB_MODE_SC_NOK_TRY_LC...");
			//系统网络不可用时切回空闲模式
			if( !this.isSysNetAvailable() ){
				callback.onNetworkBreak();
				newMode = HB_MODE_IDLE;
				continue;
			}
			this.currentHb = null;
			this.currentHb = new LongConnHeartbeatManager(this, accessPointInfoList);
			this.callback.setConnectionRef((LongConnListener) this.currentHb);
			
			// Unlike the other branches, a failure here switches to idle straight away through a
			// nested call that reports status itself, and then adjusts the reconnect interval; no
			// further mode is queued.
			if( !this.currentHb.startHeartbeat() ){
				this.switchHBMode(HB_MODE_IDLE);
				callback.adjustReconnectInterval();
			}
			
		}else if( newMode == HB_MODE_SC_OK_TRY_LC )
		{
			logHeartbeat( sTag , "HeartbeatManager switchHBMODE mCurHBMode=HB_MODE_SC_OK_TRY_LC...");
			//系统网络不可用时切回空闲模式
			if( !this.isSysNetAvailable() ){
				callback.onNetworkBreak();
				newMode = HB_MODE_IDLE;
				continue;
			}
			this.currentHb = null;
			this.currentHb = new LongConnHeartbeatManager(this, accessPointInfoList);
			this.callback.setConnectionRef((LongConnListener) this.currentHb);
			
			if( !this.currentHb.startHeartbeat() ){
				this.postHeartBeat(HB_MODE_SC, hbIntervalMs);
			}
		}
		else if ( newMode == HB_MODE_DO_DETECT_HB ) {
			logHeartbeat( sTag , "HeartbeatManager reset mCurHBMode=HB_MODE_DO_DETECT_HB...");
			if( !this.isSysNetAvailable() ){
				callback.onNetworkBreak();
				logHeartbeat( sTag , "HeartbeatManager quit HB_MODE_DO_DETECT_HB 1...");
				newMode = HB_MODE_IDLE;
				continue;
			}
			
			if( !StringUtil.isEmpty(this.detectIp) )
			{
				this.currentHb = null;
				// The probe object gets the same access-point list, but its start connects only to
				// detectIp.
				this.currentHb = new DetectHbManager(this, accessPointInfoList);
				this.callback.setConnectionRef((LongConnListener) this.currentHb);
				if (!this.currentHb.startHeartbeat())
				{
					logHeartbeat( sTag , "HeartbeatManager quit HB_MODE_DO_DETECT_HB 2...");
					postHeartBeat(HB_MODE_LC, this.hbIntervalMs);
				}
			}else
			{
				postHeartBeat(HB_MODE_LC, hbIntervalMs);//没有探活ip时切回长连接
			}
			
		} else if (newMode == HB_MODE_IDLE) {
			logHeartbeat( sTag , "HeartbeatManager reset mCurHBMode=HB_MODE_IDLE...");
			// The short-connection retry timer is stopped only when going idle, here or on an
			// empty list.
			this.scTryLcTimer.stopTimer();
			this.currentHb = null;
		}

		break;
	}//end while
		//模式切换完成后回调
		this.callback.reportStatus();
		
	}
	
	//判断系统网络是否可用
	static boolean isSysNetAvailable(){
		try{
			boolean res = NetworkUtil.isNetworkAvailable(AppContextHolder.getInstance().getContext()); 
			if( res )
				return res; 
			else{
				logHeartbeat( sTag , "HeartbeatManager check sysNetModule is not work..." );
				return false;
			}
		}catch(Throwable ex ){
			// An exception while checking the network counts as available, so the switch goes
			// ahead.
			return true;
		}
	}
	
	/**
	 * 通过当前心跳通道发送数据
	 * @param data 要发送的数据
	 * @return 没有当前心跳通道时返回false
	 */
	public final boolean sendData(byte[] data) {
		// The field is read once, so the null check and the send use the same object.
		BaseHeartbeatManager hb = this.currentHb;
		if (hb != null)
			return hb.sendData(data);
		else
			return false;
	}
	
	static void logHeartbeat( String tag , String msg ){
		DebugLog.log(msg);
		LogUtil.LogD(tag, msg);
	}

	static void log(String tag, String msg) {
		logHeartbeat(tag, msg);
	}

	static void logHeartbeatLc(String tag, String msg) {
		logHeartbeat(tag, msg);
	}

	/** Mobile network with the screen off: no retry, the heartbeat goes idle. */
	static void handleScreenOff(HeartbeatManager manager) {
		manager.switchHBMode(HB_MODE_IDLE);
	}

	/** The long connection is up: the push status is reported. */
	static void notifyLcConnected(HeartbeatManager manager) {
		manager.callback.reportStatus();
	}

	private static int sequence = 0;
	private final static String LOCK = "HeartbeatManager";
	
	/**
	 * Returns 1 to 10001 in turn under the lock. For example, with sequence at 10000 the call
	 * returns 10001 and resets sequence to 0, so the next call returns 1.
	 */
	public static int nextSequence(){
		int next;
		synchronized(LOCK){
			next = sequence + 1;
			sequence = next;
			if( next > 10000 )
				sequence = 0;
		}
		return next;
	}
	
	/**
	 * Its callback reads scTryLcStartTime and updates scTryLcPackThreshold; the timer is stopped
	 * whenever the heartbeat goes idle.
	 */
	ScTryLcTimer scTryLcTimer = new ScTryLcTimer(this, new ScTryLcTimerCallback(this));
	int scTryLcPackThreshold = 1;
	long scTryLcStartTime = 0;
}
