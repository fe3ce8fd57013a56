/*
 * Heartbeat sent as short HTTP POST requests, as HeartbeatManager's alternative to the long
 * connection. The constructor fills ipMap with "host:port" candidates. tryConnect posts an encoded
 * push request to one of them and arms the poll timer (ScHeartbeatPollTask) for 20000 ms, and
 * ScHeartbeatOvertimeTask watches for missing replies. Replies arrive through the
 * ShortConnListener callbacks, which update reply time and RTT totals and pass the data to
 * listener. onHeartbeatEnd settles each finished round: it drops a failed address and tries the
 * next, or asks HeartbeatManager to post a mode change.
 */
package qrom.component.push.core;

import java.util.List;

import qrom.component.push.base.timer.HandlerTimer;
import qrom.component.push.base.timer.TimerApi;
import qrom.component.push.base.timer.TimerData;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.common.storage.NetSceneIpInfo;
import qrom.component.push.net.ConnInfo;
import qrom.component.push.net.ShortConnListener;
import qrom.component.push.stat.PushStat;
import qrom.component.push.wup.WupFactory;

public final class ScHeartbeat extends BaseHeartbeatManager implements ShortConnListener {
    final HeartbeatManager heartbeatManager;
    /**
     * Round state read by both timer tasks: 1 is the polling state (also set by stop), 2 means all
     * addresses failed, 3 is connected, 4 send failure, 5 reply overtime, 7 switching to the long
     * connection; it starts at 0.
     */
    int state = 0;
    /**
     * When set, it gets each non-empty reply from onData.
     */
    ResponseListener listener = null;
    /**
     * Poll cycles counted in state 3 and compared with the manager's scTryLcPackThreshold.
     */
    int recvCount = 0;
    /**
     * timer repeats ScHeartbeatPollTask; overtimeTimer runs ScHeartbeatOvertimeTask once per arm.
     */
    TimerApi timer;
    TimerApi overtimeTimer;

    // Stops the poll timer and reacts to the end of a heartbeat round according to the current state.
    static void onHeartbeatEnd(ScHeartbeat scHeartbeat, String oldIp) {
        scHeartbeat.timer.stop();
        switch (scHeartbeat.state) {
            case 1:
                // Polling failed on oldIp: report -4 and remove it under the ipMap lock. If it is
                // already gone, another path has handled this address, so nothing more happens.
                scHeartbeat.reportResult(-4);
                synchronized (scHeartbeat.ipMap) {
                    HeartbeatManager.log("HeartbeatManager", "SCHBMgr tryNextIp...oldIP=" + oldIp);
                    if (!scHeartbeat.ipMap.containsKey(oldIp)) {
                        return;
                    }
                    scHeartbeat.timer.stop();
                    scHeartbeat.ipMap.remove(oldIp);
                    HeartbeatManager.log("HeartbeatManager", "SCHBMgr mIpMap.remove=" + oldIp + " mIpMap.size()=" + scHeartbeat.ipMap.size());
                }
                // If no address is left, or start() returns false, the short connection has given
                // up and the long connection is tried with the manager's hbIntervalMs.
                if (scHeartbeat.ipMap.size() <= 0 || !scHeartbeat.start()) {
                    scHeartbeat.state = 2;
                    HeartbeatManager.log("HeartbeatManager", "SCHBMgr mLCHBStatus=SCHB_STATUS_ALL_IP_NOK...");
                    scHeartbeat.heartbeatManager.postHeartBeat(HeartbeatManager.HB_MODE_SC_NOK_TRY_LC, scHeartbeat.heartbeatManager.hbIntervalMs);
                }
                return;
            // States 2 and 3 end the round without any further action.
            case 2:
            case 3:
                return;
            // States 4 and 5 report -3 and -4, state 6 reports nothing, and all three fall through
            // to the long-connection fallback below.
            case 4:
                scHeartbeat.reportResult(-3);
                break;
            case 5:
                scHeartbeat.reportResult(-4);
                break;
            case 6:
                break;
            // Enough cycles in the connected state: ask to try the long connection while the short
            // one is still working.
            case 7:
                scHeartbeat.heartbeatManager.postHeartBeat(HeartbeatManager.HB_MODE_SC_OK_TRY_LC, scHeartbeat.heartbeatManager.hbIntervalMs);
                return;
            default:
                return;
        }
        scHeartbeat.heartbeatManager.postHeartBeat(HeartbeatManager.HB_MODE_SC_NOK_TRY_LC, scHeartbeat.heartbeatManager.hbIntervalMs);
    }

    public ScHeartbeat(HeartbeatManager mgr, List<ConnInfo> list) {
        super(mgr);
        this.timer = new HeartBeatTimer(new ScHeartbeatPollTask(this), true);
        this.overtimeTimer = new HandlerTimer(new ScHeartbeatOvertimeTask(this), false);
        this.heartbeatManager = mgr;
        this.hasSent = false;
        // Keys are "host:port", the same form the timer tasks pass as oldIp, so onHeartbeatEnd can
        // remove them; a repeated key replaces the earlier entry.
        for (ConnInfo p : list) {
            String targetKey = p.host + ":" + p.port;
            this.ipMap.put(targetKey, p);
        }
    }

    @Override
    protected final void stop() {
        // Only resets state to polling 1.
        this.state = 1;
    }

    @Override
    protected final boolean tryConnect(String ip, int port) {
        HeartbeatManager.log("HeartbeatManager", "SCHBMgr tryDoHeartBeat ip=" + ip + " port=" + port);
        // Reply time, reply count and RTT sum start fresh for each address tried.
        this.lastReplyTime = 0;
        this.hbCount = 0;
        this.totalRtt = 0;
        // ip and port are stored only after the first send succeeds; on failure the previous
        // address stays current.
        if (sendHeartbeat(ip, port)) {
            this.ip = ip;
            this.port = port;
            // successCount becomes 1 for the new address.
            this.successCount = 0;
            this.successCount++;
            // The first poll comes after 20000 ms, and its TimerData name "ip:port" later serves
            // as oldIp.
            this.timer.start(20000, new TimerData(this.ip + ":" + this.port));
            return true;
        }
        return false;
    }

    final boolean sendHeartbeat(String ip, int port) {
        int ret = -1;
        String url = "http://" + ip + ":" + port;
        recordHbStart(this.ip, this.port);
        // Returns true only when doPostReq returns 0; a null encoded request fails before anything
        // is sent.
        byte[] pushData = WupFactory.encodePushRequest(null);
        updateBeatMode(2);
        if (pushData == null) {
            return false;
        }
        // sendTime is taken just before posting so onData can add the round trip to totalRtt.
        this.sendTime = System.currentTimeMillis();
        if (this.heartbeatManager.socketFactory.doPostReq(url, pushData, pushData.length, this) == 0) {
            ret = 0;
        }
        // Counted on every post attempt, whether or not it succeeded.
        PushStat.getInstance().reportPreqCount();
        return ret == 0;
    }

    @Override
    public final void onException() {
        HeartbeatManager.log("HeartbeatManager", "SC.onScException");
        // Reports -1 when the system network is up and -2 when it is down.
        if (HeartbeatManager.isSysNetAvailable()) {
            reportResult(-1);
        } else {
            reportResult(-2);
        }
    }

    @Override
    public final void onData(byte[] data, int respLen) {
        // A null buffer or a zero length is ignored: no counters change and no result is reported.
        if (data != null && respLen != 0) {
            HeartbeatManager.log("HeartbeatManager", "SC.onScResponse recv len=" + respLen + " bytes");
            LogUtil.printHexString("Sc recvData=", data);
            PushStat.getInstance().reportPrespCount();
            long recvTime = System.currentTimeMillis();
            this.hbCount++;
            // Example: sent at 1000 ms and received at 1250 ms adds 250 to totalRtt.
            this.totalRtt += recvTime - this.sendTime;
            this.lastReplyTime = recvTime;
            // lastSendTime is set to the reply time as well.
            this.lastSendTime = this.lastReplyTime;
            this.heartbeatManager.lastRecvTime = recvTime;
            this.heartbeatManager.lastRecvPackInterval = this.interval;
            String svrIp = this.ip + ":" + String.valueOf(this.port);
            // A failure to save the working address is logged and does not stop the reply
            // handling.
            try {
                NetSceneIpInfo.getInstance().saveIp(NetSceneIpInfo.eNetSceneSvrType.PUSHSOCKET_SC, svrIp);
            } catch (Exception ex) {
                LogUtil.LogW("HeartbeatManager", ex);
            }
            if (this.listener != null) {
                this.listener.onResponse(data, respLen);
            }
            reportResult(1);
        }
    }

    @Override
    public final void onTimeout() {
        HeartbeatManager.log("HeartbeatManager", "SC.onScTimeout");
        reportResult(-4);
    }

    @Override
    public final void onClose() {
        HeartbeatManager.log("HeartbeatManager", "SC.onScClose");
    }

    @Override
    protected final boolean sendData(byte[] data) {
        // Posts to the current ip and port; null data fails without sending.
        if (data != null) {
            return this.heartbeatManager.socketFactory.doPostReq(new StringBuilder("http://").append(this.ip).append(":").append(this.port).toString(), data, data.length, this) == 0;
        } else {
            return false;
        }
    }
}
