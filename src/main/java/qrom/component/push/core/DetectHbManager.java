/*
 * Runs a probe heartbeat on top of the long-connection heartbeat logic, connecting only to the
 * single host:port held in the owner's detectIp. It keeps its own numeric state, and when the
 * connection closes or times out doReConnect uses that state to choose between going idle, falling
 * back to long-connection mode, or queuing another probe. The failure counts live on the owning
 * HeartbeatManager, so they carry over between the DetectHbManager objects that switchHBMode
 * creates for each probe round.
 */
package qrom.component.push.core;

import java.util.List;

import qrom.component.push.base.timer.HandlerTimer;
import qrom.component.push.base.timer.TimerApi;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.StringUtil;
import qrom.component.push.base.utils.WifiUtil;
import qrom.component.push.net.ConnInfo;

/**
 * 探活心跳--由长连接心跳派生，主要是超时处理有别于长连接
 * 
 */
public final class DetectHbManager extends LongConnHeartbeatManager {
	final HeartbeatManager owner;
	/**
	 * State codes as used here: stop sets 2 while probing continues and 8 once enough probes have
	 * failed, getMode sets 128 after a close, and doReConnect also treats 64 as a timeout; 4, 16
	 * and 32 are only read in this file.
	 */
	int state = 1;
	/**
	 * Returned by getHbTimer and stopped in doReConnect once the connection has closed or timed
	 * out.
	 */
	TimerApi detectHbTimer = new HeartBeatTimer(new DetectHbTimeoutHandler(this), false);
	TimerApi retryTimer = new HandlerTimer(new ConnectedOvertimeHandler(this), false);

	public DetectHbManager(HeartbeatManager owner,
			List<ConnInfo> pendingIpAittay) {
		super(owner, pendingIpAittay);
		this.owner = owner;
	}

	@Override
	protected final boolean start() {
		// stop here closes nothing and only picks the state, so each start first checks whether
		// probing is finished: with detectFailCount at 3 or more the state becomes 8, otherwise 2.
		this.stop();
		try {
			if (!StringUtil.isEmpty(this.owner.detectIp)) {
				String[] result = this.owner.detectIp.split(":");
				String ip = result[0];
				int port = Integer.valueOf(result[1]);

				boolean ret = super.tryConnect(ip, port);
				HeartbeatManager.logHeartbeat( "HeartbeatManager" , "DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_POLLING_IP 2 tryDoHeartBeat ip="+ip +" port="+port);
				if (ret) {
					HeartbeatManager.logHeartbeat( "HeartbeatManager" , "DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_POLLING_IP 2 tryDoHeartBeat ip="+ip +" port="+port+ " connect success");
					return true;
				}
			}
		} catch (Throwable ex) {
			LogUtil.LogW("HeartbeatManager", ex);
		}

		// Reached when detectIp is empty, the connect fails or parsing throws; the false result
		// makes switchHBMode post HB_MODE_LC.
		HeartbeatManager.logHeartbeat( "HeartbeatManager" , "DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_POLLING_IP 2 connect fail");
		return false;
	}

	@Override
	protected final TimerApi getHbTimer() {
		return detectHbTimer;
	}

	/**
	 * <p>
	 * 尝试建立连接
	 * 
	 * @return true表示连接成功；否则返回false
	 * */
	@Override
	protected final boolean tryConnect(String ip, int port) {
		return super.tryConnect(ip, port);
	}
	
	
	@Override
	public final void onData(byte[] data, int len) {
		super.onData(data, len);
	}

	@Override
	protected final void stop() {
		if (this.owner.detectFailCount >= 3) {
			// 完成探测
			HeartbeatManager.logHeartbeat( "HeartbeatManager" , "DetectHBMgr finish Detect, enter stable hb....mFailCntOnDetectHb >= DETECT_HB_FINISH_THRESHOLD");
			this.state = 8;
		} else {
			this.state = 2;
		}
	}

	@Override
	public final void getMode() {
		HeartbeatManager.logHeartbeat( "HeartbeatManager" , "DetectHBMgr onLcClose...");
		if( this.state == 2 
				|| this.state == 16 
				|| this.state == 32
				|| this.state == 4  ){
			if( this.state == 2 
				|| this.state == 4)
				this.owner.detectFailCount++;
			if( this.state == 16 )
				this.owner.stableFailCount++;
			//设置为关闭状态
			this.state = 128;
			HeartbeatManager.logHeartbeat("HeartbeatManager", "DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_CLOSE...");
			this.recordHbStats(1);
			String failIp = this.ip+":"+this.port;
			//重连
			this.doReConnect();
		}
		
	}

	/** Sends the next heartbeat packet (sendHeartbeat). */
	final void sendNextHeartbeat() {
		sendHeartbeat();
	}

	/**
	 * 连接超时或关闭后，根据网络状态和失败次数决定重新切换的心跳模式
	 */
	final void doReConnect() {

		// Only states 64 (timeout) and 128 (closed) lead to any action; every other state falls
		// through to break.
		switch (this.state) {
		case 2:
		{
			
			break;
		}
		case 16:
		{
			
			break;
		}
		case 32:
		{
			
			break;
		}

		case 64:       // 连接超时
		case 128:      // 连接关闭
		{
			detectHbTimer.stop();
			// A timeout records -4 in the stats; the close path has already recorded 1 in getMode.
			if( this.state == 64 )
				this.recordHbStats(-4);
			HeartbeatManager.logHeartbeat( "HeartbeatManager" , "DetectHBMgr mFailCntOnDetectHb="+this.owner.detectFailCount+" mFailCntOnStableDetectHb="+ this.owner.stableFailCount); 
			
			// On wifi nothing happens in this block, and control goes on to the threshold and
			// delay checks below.
			if(WifiUtil.isWifi() )
			{

			}
			else
			{
				// On a mobile network with the screen off the heartbeat goes idle at once and no
				// later mode is queued.
				if( WifiUtil.isScreenOff() )
				{
	    			LogUtil.LogD("HeartbeatManager", "mobile net and screenoff, DetectHBMgr switchHBMODE(HB_MODE_IDLE)");
	    			this.owner.switchHBMode(HeartbeatManager.HB_MODE_IDLE);
	    			return;
				}
				else
				{
	    			LogUtil.LogD("HeartbeatManager", "mobile net and screenon, DetectHBMgr switchHBMODE(HB_MODE_LC)");
					// Control carries on after this post, so a probe message is queued below as
					// well. Because switchHBMode removes all pending 10101 messages, the LC
					// message runs first and drops the probe message, since it was posted first
					// and its delay is no longer than the probe's.
					this.owner.postHeartBeat(HeartbeatManager.HB_MODE_LC, this.owner.hbIntervalMs);
				}
			}

			//稳定点失败次数达到阈值时切换到长连接
			if( this.owner.stableFailCount >= 4 ){
				LogUtil.LogD("HeartbeatManager", "DetectHBMgr switch LC...   mFailCntOnStableDetectHb >= MAX_HB_FINISH_THRESHOLD");
				this.owner.postHeartBeat(HeartbeatManager.HB_MODE_LC, this.owner.hbIntervalMs);
				return;
			}
			
			// Only a timeout on a mobile network waits 120000 ms before the next probe; a close on
			// mobile or any failure on wifi waits 5000 ms.
			if( (!WifiUtil.isWifi() ) && (this.state == 64) ) {
				HeartbeatManager.logHeartbeat( "HeartbeatManager" , "occur overtime, net very weak, DetectHBMgr start reSwitch to HB_MODE_DO_DETECT_HB... delay 120s");
				this.owner.postHeartBeat(HeartbeatManager.HB_MODE_DO_DETECT_HB, 120000L);
			}else{
				HeartbeatManager.logHeartbeat( "HeartbeatManager" , "DetectHBMgr start reSwitch to HB_MODE_DO_DETECT_HB... delay 5s");
				this.owner.postHeartBeat(HeartbeatManager.HB_MODE_DO_DETECT_HB, 5000L);
			}

			break;
		}
		default:
		{
			break;
		}
		}
		
	}

}
