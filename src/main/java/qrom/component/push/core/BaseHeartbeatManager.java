/*
 * Holds the state and address polling shared by heartbeat managers, and feeds per-exchange numbers
 * to PushStat. startHeartbeat sets a fresh server id and calls start, which walks ipMap in
 * insertion order, calling the subclass's stop and tryConnect for each address and dropping those
 * that fail, until one connects. The reply fields (lastReplyTime, lastSendTime, hbCount, totalRtt,
 * sendTime) are written by subclasses and read by the predicates and record methods here.
 * recordHbStart resets PushStat for an exchange, and recordResultType and recordHbStats fill it
 * in.
 */
package qrom.component.push.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetworkUtil;
import qrom.component.push.base.utils.StringUtil;
import qrom.component.push.base.utils.WifiUtil;
import qrom.component.push.common.storage.UserInfo;
import qrom.component.push.net.ConnInfo;
import qrom.component.push.stat.PushStat;

public abstract class BaseHeartbeatManager {

    /**
     * Owning HeartbeatManager; its mode picks the log text and interval rules, and
     * resetHeartBeatInterval writes its baseIntervalMs.
     */
    final HeartbeatManager manager;

    /**
     * Together with totalRtt gives the average round trip in recordHbStats; the long-connection
     * tryConnect zeroes both on each successful connect.
     */
    protected int hbCount; // heartbeat success count

    // interval
    protected int interval;

    /**
     * Zero means no reply since it was last cleared (isNoReply); the long-connection onData sets
     * it to the reply time, and timer handlers clear it before each new send.
     */
    protected long lastSendTime;
    /**
     * Zero until the first reply after a connect; while zero, recordHbStart and recordResultType
     * record stats, and after that they return at once.
     */
    protected long lastReplyTime;

    protected boolean hasSent;
    protected String ip;
    protected int port;
    protected long successCount; // success count

    /**
     * Keys are "host:port" strings and values are ConnInfo; the LinkedHashMap keeps insertion
     * order, so start tries addresses in the order they were added and removes failing ones for
     * good.
     */
    protected Map ipMap;

    /**
     * Time of the last send, used as the start of the round-trip sample when a reply arrives.
     */
    protected long sendTime;
    protected long totalRtt; // total heartbeat rtt

    public BaseHeartbeatManager(HeartbeatManager manager) {
        this.manager = manager;

        // Default interval of 270000 ms (4.5 minutes) until resetHeartBeatInterval replaces it.
        this.interval = 270000;
        this.ip = null;
        this.port = 0;
        this.successCount = 0;
        this.lastReplyTime = 0; // circle heartbeat ack ok
        this.lastSendTime = 0;
        this.hbCount = 0;
        this.totalRtt = 0;
        this.sendTime = 0;
        this.hasSent = false;

        this.ipMap = new LinkedHashMap();
    }

    public final boolean startHeartbeat() {
        // A new sequence number is set as the server id before polling starts.
        PushStat.getInstance().setServerId(HeartbeatManager.nextSequence());
        return start();
    }

    protected boolean start() {
        boolean isSent = false;
        // Returns true at the first address tryConnect accepts; entries that are null, have an
        // empty key or no value, or fail to connect are removed through the iterator, so later
        // calls skip them. An empty or exhausted map gives false.
        Iterator iterator = this.ipMap.entrySet().iterator();
        while (iterator.hasNext()) {
            // stop runs before every attempt, so the subclass is put back into its polling state
            // (status 2 in the long-connection manager) each time.
            stop();
            Map.Entry entry = (Map.Entry) iterator.next();

            if (entry == null || StringUtil.isEmpty((String) entry.getKey()) || entry.getValue() == null) {
                iterator.remove();
                continue;
            }

            ConnInfo connInfo = (ConnInfo) entry.getValue();

            String ip = connInfo.host;
            int port = connInfo.port;

            if (this.manager.mode == HeartbeatManager.HB_MODE_LC) {
                HeartbeatManager.logHeartbeat("HeartbeatManager", "LCHBMgr mLCHBStatus=LCHB_STATUS_POLLING_IP tryDoHeartBeat ip=" + ip + " port=" + port);
            } else if (this.manager.mode == HeartbeatManager.HB_MODE_DO_DETECT_HB) {
                HeartbeatManager.logHeartbeat("HeartbeatManager", "DetectHBMgr mDtHBStatus=DETECT_HB_STATUS_POLLING_IP tryDoHeartBeat ip=" + ip + " port=" + port);
            } else {
                HeartbeatManager.logHeartbeat("HeartbeatManager", "SCHBMgr mSCHBStatus=SCHB_STATUS_POLLING_IP tryDoHeartBeat ip=" + ip + " port=" + port);
            }

            isSent = tryConnect(ip, port);
            if (!isSent) {
                iterator.remove();
                HeartbeatManager.logHeartbeat("HeartbeatManager", "pollIpList mIpMap iterator.remove ip=" + ip);
                continue;
            }
            HeartbeatManager.logHeartbeat("TAG", "tryDoHeartBeat return ok");
            return true;
        }

        isSent = false;
        return isSent;
    }

    /**
     * The given value is kept unless the manager is in long-connection mode off Wi-Fi; there a
     * saved detect interval younger than 86400000 ms (one day) wins, and otherwise the APNs
     * "3gnet" and "ctnet" get 390000 ms.
     */
    public final void resetHeartBeatInterval(int hbTimeInMillis) {
        this.interval = hbTimeInMillis;
        int i;
        if (this.manager.mode != HeartbeatManager.HB_MODE_LC || WifiUtil.isWifi()) {
            return;
        }
        String apntype = NetworkUtil.getApnType();
        i = UserInfo.getInstance().getDetectInterval();
        long mLastSetTimeMills = UserInfo.getInstance().getDetectIntervalSetTime();

        long nowMills = System.currentTimeMillis();
        long diff = nowMills - mLastSetTimeMills;

        // Example: a stored 300000 set two hours ago gives diff 7200000, under the threshold, so
        // interval and manager.baseIntervalMs both become 300000; a zero or older value goes to
        // the else branch.
        if (i != 0 && diff < 86400000) {
            this.interval = i;
            this.manager.baseIntervalMs = this.interval;
            LogUtil.LogD("HeartbeatManager", "setHBInterval" + " have mobile detectInterval" + " TIMER_INTERVAL=" + this.interval + " (" + (double) this.interval / 1000.0 / 60 + "m)");
        } else {
            if (i != 0) {
                LogUtil.LogD("HeartbeatManager", "setHBInterval" + " clear mobile detectInterval" + " apntype=" + apntype + " detectInterval=" + i + " diff=" + diff + " threshold=" + 86400000);
                // The expired value is cleared, so later calls go straight to the APN rule.
                UserInfo.getInstance().setDetectInterval(0);
            }

            // For any other APN the passed interval stays and manager.baseIntervalMs is left as it
            // was.
            if ("3gnet".equals(apntype) || "ctnet".equals(apntype)) {
                this.interval = 390000;
                this.manager.baseIntervalMs = this.interval;
                LogUtil.LogD("HeartbeatManager", "setHBInterval" + " 3gnet ctnet" + " TIMER_INTERVAL=" + this.interval + " (" + (double) this.interval / 1000.0 / 60 + "m)");
            }
        }
    }

    protected final boolean isAwaitingFirstReply() {
        return this.lastReplyTime == 0;
    }

    /** True while polling got no reply since the last connect (isAwaitingFirstReply). */
    protected final boolean isPollingOvertime() {
        return isAwaitingFirstReply();
    }

    /**
     * The long-connection tryConnect sets successCount to 1 on each successful connect, so this is
     * true after any connect.
     */
    protected final boolean isConnectedOnce() {
        return this.successCount >= 1;
    }

    protected final boolean isNoReply() {
        return this.lastSendTime == 0;
    }

    public final void recordHbStart(String ip, int port) {
        // Only the first exchange after a connect is recorded; once a reply has set lastReplyTime
        // the call does nothing.
        if (lastReplyTime != 0) {
            return;
        }

        try {
            PushStat.getInstance().reset();
            PushStat.getInstance().setReqStartTime(System.currentTimeMillis());
            PushStat.getInstance().setPushSource(ip + ":" + port);
            
            int networkType = NetworkUtil.getNetworkType(AppContextHolder.getInstance().getContext());
            int appState = 0;

            // Network types 4, 8, 16 and 17 map to app states 1 to 4; any other type leaves 0.
            switch (networkType) {
                case 4:
                    appState = 1;
                    break;

                case 8:
                    appState = 2;
                    break;

                case 16:
                    appState = 3;
                    break;

                case 17:
                    appState = 4;
                    break;
            }

            PushStat.getInstance().setAppState(appState);

            // markLoginResult is called only when exactly one address is left in ipMap.
            if (this.ipMap.size() == 1) {
                PushStat.getInstance().markLoginResult();
            }

        } catch (Exception e) {
            // Any exception from the stats or network lookups is logged and swallowed, so the
            // caller goes on.
            LogUtil.LogE("HeartbeatManager", e);
        }
    }

    public final void recordResultType(int result) {
        if (lastReplyTime != 0) {
            return;
        }

        PushStat.getInstance().setResultType(result);
    }

    public final void recordHbStats(int errorCode) {
        // Average round trip is totalRtt / hbCount, or 0 when no reply was counted; e.g. 900 ms
        // over 3 replies gives 300. Unlike the other record methods this one also runs after
        // replies.
        long rtt = 0;
        if (hbCount != 0) {
            rtt = totalRtt / hbCount;
        }
        PushStat.getInstance().setRetryTimes(rtt);
        PushStat.getInstance().setErrorCode(errorCode);
        PushStat.getInstance().setReqFinishTime(System.currentTimeMillis());
    }

    /** Records the result type of this exchange (recordResultType). */
    public final void updateBeatMode(int result) {
        recordResultType(result);
    }

    /** Records the end of this exchange with its error code (recordHbStats). */
    public final void reportResult(int errorCode) {
        recordHbStats(errorCode);
    }

    /**
     * Subclasses supply stop, called before each address attempt, tryConnect, which returns true
     * only when the address connected, and sendData.
     */
    protected abstract void stop();

    protected abstract boolean tryConnect(String ip, int port);

    protected abstract boolean sendData(byte[] data);

}
