/*
 * Runs heartbeats over a long-lived connection: it connects to addresses from ipMap, sends
 * heartbeat packets, takes replies and close or error events through LongConnListener, and picks
 * the next step after failures. status is an integer state that stop, getMode, tryNextIp and
 * doReConnect read and move (2 while polling, then 4, 64, 128, 4096 or 8192 on failure or close),
 * and the next step goes back to the owning HeartbeatManager through postHeartBeat or
 * handleScreenOff. Replies update the reply fields and the owner's intervalMs and
 * lastRecvPackInterval. reconnectLock lets only one caller take each reconnect transition.
 */
package qrom.component.push.core;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import qrom.component.push.base.timer.HandlerTimer;
import qrom.component.push.base.timer.TimerApi;
import qrom.component.push.base.timer.TimerData;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.WifiUtil;
import qrom.component.push.common.storage.NetSceneIpInfo;
import qrom.component.push.common.storage.NetSceneIpInfo.eNetSceneSvrType;
import qrom.component.push.common.storage.UserInfo;
import qrom.component.push.net.ConnInfo;
import qrom.component.push.net.LongConnListener;
import qrom.component.push.net.LongConnProxy.DO_LC_CONNECT_ST;
import qrom.component.push.stat.PushStat;
import qrom.component.push.wup.WupFactory;

public class LongConnHeartbeatManager extends BaseHeartbeatManager implements LongConnListener {

    /**
     * Starts at 1, which tryNextIp and getMode both ignore.
     */
    int status;

    /**
     * Guards the status check-and-set in doReConnect and tryNextIp, so two concurrent failures
     * post only one reconnect.
     */
    private Object reconnectLock;

    TimerApi hbTimer;
    TimerApi detectTimer;

    boolean paused;

    /** When set, interval detection runs only on Wi-Fi. */
    boolean onlyWifiOpenDetectHb = false;

    public LongConnHeartbeatManager(HeartbeatManager manager, List ipList) {
        super(manager);
        this.status = 1;
        this.reconnectLock = new Object();
        this.hbTimer = new HeartBeatTimer(new LcHeartbeatPollTask(this), true);
        this.detectTimer = new HandlerTimer(new LcHeartbeatOvertimeTask(this), false);
        this.paused = false;

        {
            this.hasSent = false;
        }
        {
            // Keys are "host:port", so a repeated address in ipList keeps one entry, holding the
            // later ConnInfo, at the position of its first occurrence.
            Iterator iterator = ipList.iterator();
            while (iterator.hasNext()) {
                ConnInfo connInfo = (ConnInfo) iterator.next();

                String addr = connInfo.host + ":" + connInfo.port;
                ipMap.put(addr, connInfo);
            }

            Iterator iterator2 = this.ipMap.entrySet().iterator();
            while (iterator2.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator2.next();
                HeartbeatManager.logHeartbeat("HeartbeatManager", "LCHBMgr hb ip=" + (String) entry.getKey());
            }
        }
    }

    private void tryNextIp(String oldIp) {

        // What follows a failed or closed round depends on status; statuses not listed, such as 4,
        // 128 or 8192, do nothing.
        switch (status) {
        case 2:
            recordHbStats(-4);

            synchronized (ipMap) {
                HeartbeatManager.logHeartbeat("HeartbeatManager", "LCHBMgr tryNextIp...oldIP=" + oldIp);
                // If oldIp was already removed, this failure has been handled and polling is not
                // repeated.
                if (!ipMap.containsKey(oldIp)) {
                    return;
                }

                hbTimer.stop();

                ipMap.remove(oldIp);
                HeartbeatManager.logHeartbeat("HeartbeatManager", "LCHBMgr mIpMap.remove=" + oldIp + " mIpMap.size()=" + ipMap.size());


            }

            // start removes any further failing addresses and returns true at the first that
            // connects; only an empty map or a pass where all fail reaches status 4.
            if (ipMap.size() > 0 && start()) {
                return;
            }

            status = 4;
            HeartbeatManager.logHeartbeat("HeartbeatManager", "LCHBMgr mLCHBStatus=LCHB_STATUS_ALL_IP_NOK...");

            // In mode HB_MODE_SC_NOK_TRY_LC the callback is told every address failed; otherwise
            // work falls back to mode HB_MODE_SC at hbIntervalMs.
            if (manager.mode == HeartbeatManager.HB_MODE_SC_NOK_TRY_LC) {
                HeartbeatManager.handleScreenOff(manager);
                manager.callback.onAllIpFailed();
                return;
            }

            manager.postHeartBeat(HeartbeatManager.HB_MODE_SC, manager.hbIntervalMs);
            return;

        // 2048 records the -4 result and then shares the 4096 handling, which records nothing
        // itself.
        case 2048:
            recordHbStats(-4);
            // fall through

        case 4096:
            hbTimer.stop();

            // Off Wi-Fi with the screen off nothing is retried; off Wi-Fi with the screen on the
            // long connection is posted again at hbIntervalMs.
            if (!WifiUtil.isWifi()) {
                if (WifiUtil.isScreenOff()) {
                    LogUtil.LogD("HeartbeatManager", "mobile net and screenoff, not doReConnectOnDetectHb ");
                    HeartbeatManager.handleScreenOff(manager);

                } else {
                    manager.postHeartBeat(HeartbeatManager.HB_MODE_LC, manager.hbIntervalMs);
                }

            } else {
                synchronized (reconnectLock) {

                    // Status is rechecked inside the lock so only one caller moves it to 8192,
                    // adds one to detectFailCount and posts a detect heartbeat after 5000 ms.
                    if (status != 2048
                            && status != 4096) {
                        return;
                    }

                    status = 8192;
                    HeartbeatManager.logHeartbeat("HeartbeatManager", "LCHBMgr start doReConnect LCHB_STATUS_DO_DETECT_HB_RECONNECT.. delay 5s");
                }

                manager.detectFailCount++;
                manager.postHeartBeat(HeartbeatManager.HB_MODE_DO_DETECT_HB, 5000);
            }
            return;
        case 1:
            return;

        case 32:
            recordHbStats(-4);
            try {
                // The saved long-connection address is overwritten with an empty string before
                // reconnecting; a save failure does not stop the reconnect.
                NetSceneIpInfo.getInstance().saveIp(eNetSceneSvrType.PUSHSOCKET_LC, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // fall through

        case 64:
            doReConnect();
        }
    }

    /** Ends a heartbeat round of lc (oldIp failed or timed out) according to its status. */
    static void onHeartbeatEnd(LongConnHeartbeatManager lc, String oldIp) {
        lc.tryNextIp(oldIp);
    }

    protected TimerApi getHbTimer() {
        return hbTimer;
    }

    @Override
    protected void stop() {
        status = 2;
        return;
    }

    @Override
    protected boolean tryConnect(String ip, int port) {
        String tag = "LCHBMgr";
        if (manager.mode == HeartbeatManager.HB_MODE_LC) {
            tag = "LCHBMgr";
        } else if (manager.mode == HeartbeatManager.HB_MODE_DO_DETECT_HB) {
            tag = "DetectHBMgr";
        }

        HeartbeatManager.logHeartbeat("HeartbeatManagerLC", "java doLcConnect...");
        DO_LC_CONNECT_ST ret = manager.ipConnector.doLcConnect(ip, port);
        // Only IP_OK and ELSE_IP_OK count as connected; any other result returns false and start
        // drops the address.
        boolean result = (ret == DO_LC_CONNECT_ST.IP_OK) || (ret == DO_LC_CONNECT_ST.ELSE_IP_OK);
        if (ret == DO_LC_CONNECT_ST.IP_NOK) {
            result = false;
        }

        HeartbeatManager.logHeartbeat("HeartbeatManager", tag + " tryDoHeartBeat ip=" + ip + " port=" + port);
        if (result) {
            this.ip = ip;
            this.port = port;
            // Each connect starts a fresh exchange: reply fields and counters are zeroed, so
            // recordHbStart records again, and hbTimer is started at 20000 ms with a TimerData
            // named "host:port".
            this.lastReplyTime = 0;
            this.lastSendTime = 0;
            this.hbCount = 0;
            this.totalRtt = 0;
            this.successCount = 0;
            this.successCount++;
            this.sendHeartbeat();
            String addrr = this.ip + ":" + this.port;
            TimerData data = new TimerData(addrr);
            this.getHbTimer().start(20000L, data);
        } else {
            HeartbeatManager.logHeartbeat("HeartbeatManager", tag + " tryDoHeartBeat doLcConnect return false...");
        }

        return result;
    }

    private void doReConnect() {
        // Reconnects only on Wi-Fi or with the screen on; on mobile with the screen off the
        // owner's handleScreenOff is used instead.
        if (WifiUtil.isWifi() || !WifiUtil.isScreenOff()) {
            synchronized (reconnectLock) {
                // Only statuses 32 and 64 lead to a reconnect, and setting 128 inside the lock
                // keeps a second caller from posting another.
                if (status != 32
                        && status != 64) {
                    return;
                }
                status = 128;
                HeartbeatManager.logHeartbeat("HeartbeatManager", "LCHBMgr start doReConnect LCHB_STATUS_DO_RECONNECT..");
            }

            hbTimer.stop();

            manager.postHeartBeat(HeartbeatManager.HB_MODE_LC, manager.hbIntervalMs);
        } else {
            LogUtil.LogD("HeartbeatManager", "mobile net and screenoff, not doReConnect ");
            HeartbeatManager.handleScreenOff(manager);
        }
    }

    public final void sendHeartbeat() {
        // Nothing is sent and no stats are recorded while the connector reports no connection.
        if (manager.ipConnector.getConnInfo().connected) {
            recordHbStart(this.ip, this.port);

            byte[] data;

            // While hasSent is false a push request is encoded (tried a second time if encoding
            // returns null) and result type 1 is recorded; once it is true, screen status bytes
            // are sent instead.
            if (this.hasSent) {
                data = WupFactory.getScreenStatusBytes();

            } else {
                data = WupFactory.encodePushRequest(null);
                if (data == null) {
                    data = WupFactory.encodePushRequest(null);
                }

                recordResultType(1);
            }

            if (data != null) {
                // sendTime is the start of the round trip measured in onData.
                this.sendTime = System.currentTimeMillis();
                this.manager.lastPackTime = System.currentTimeMillis();
                LogUtil.printHexString("LC java ===sendData=", data);
                this.manager.ipConnector.doLcSend(data);

                PushStat.getInstance().reportPreqCount();
                manager.callback.onHeartbeatSent();

                // The heartbeat counter grows only for sends after a reply has been seen on this
                // connection.
                if (this.lastReplyTime != 0) {
                    PushStat.getInstance().increaseHeartbeatCount();
                }
            }

        }
    }

    @Override
    public final void onException(String s) {

        String tag = "LCHBMgr";
        if (manager.mode == HeartbeatManager.HB_MODE_LC) {
            tag = "LCHBMgr";
        } else if (manager.mode == HeartbeatManager.HB_MODE_DO_DETECT_HB) {
            tag = "DetectHBMgr";
        }
        HeartbeatManager.logHeartbeat("HeartbeatManager", tag + " onLcException...");

        // Errors are recorded as -1 while the system network is up and -2 when it is not.
        if (HeartbeatManager.isSysNetAvailable()) {
          recordHbStats(-1);
        } else {
          recordHbStats(-2);
        }
    }

    @Override
    public void onData(byte[] data, int len) {
        if (data == null || len == 0) {
          return;
        }

        String tag = "LCHBMgr";

        if (manager.mode == HeartbeatManager.HB_MODE_LC) {
           tag = "LCHBMgr";
        } else if (manager.mode == HeartbeatManager.HB_MODE_DO_DETECT_HB) {
           tag = "DetectHBMgr";
        }

        HeartbeatManager.logHeartbeatLc("HeartbeatManagerLC", tag + " TCP onLcResponse recv len=" + len);

        // Interval bookkeeping runs only for replies after the first on a connection. A 1-byte
        // reply copies baseIntervalMs into intervalMs, and in status 512 off Wi-Fi that value less
        // 10000 is stored, e.g. 390000 stores 380000, which resetHeartBeatInterval reuses for a
        // day.
        if (this.lastReplyTime != 0) {
          if (len == 1) {
              this.manager.intervalMs = this.manager.baseIntervalMs;
              HeartbeatManager.logHeartbeat("HeartbeatManager", tag + " mSuccHbTime=" + manager.intervalMs + " (" + (double) this.manager.intervalMs / 1000.0 / 60 + "m)");

              if (this.status == 512 && !WifiUtil.isWifi()) {
                int saveInterval = this.manager.intervalMs - 10000;
                LogUtil.LogD("HeartbeatManager", "mobile" + " saveCurMobileNetHbInterval mSuccHbTime-10s=" + saveInterval);
                UserInfo.getInstance().setDetectInterval(saveInterval);
              }
            }
          }

          PushStat.getInstance().reportPrespCount();

          long recvTime = System.currentTimeMillis();
          // Every non-empty reply adds one round-trip sample (now minus sendTime) and sets both
          // lastReplyTime and lastSendTime, so isAwaitingFirstReply and isNoReply turn false.
          this.hbCount++;
          this.totalRtt += recvTime - sendTime;
          this.lastReplyTime = recvTime;
          this.lastSendTime = recvTime;
          this.manager.lastRecvTime = recvTime;

          // lastRecvPackInterval takes the larger of curIntervalMs and interval.
          if (this.manager.curIntervalMs > this.interval) {
            this.manager.lastRecvPackInterval = this.manager.curIntervalMs;
          } else {
            this.manager.lastRecvPackInterval = this.interval;
          }

          String ipPort = this.ip + ":" + String.valueOf(this.port);
          try {
            // The address that answered is saved as the long-connection address; a save failure is
            // only logged.
            NetSceneIpInfo.getInstance().saveIp(eNetSceneSvrType.PUSHSOCKET_LC, ipPort);
          } catch (Exception e) {
              LogUtil.LogE("HeartbeatManager", e);
          }
    }

    @Override
    public final void isSysNetAvailable() {
        // Records -4 without changing status.
        recordHbStats(-4);
    }

    @Override
    public void getMode() {
       HeartbeatManager.logHeartbeat("HeartbeatManager", "LCHBMgr mLCHBStatus=" + this.status + " Close...");
       // Handles the connection closing: status 2 tries the next address unless on mobile with the
       // screen off; 8 and 16 become 64, and 512 and 256 become 4096, each recording 1 before
       // tryNextIp, which then reconnects or starts detection. Other statuses are ignored.
       switch (this.status) {
        case 2:
            HeartbeatManager.logHeartbeat("HeartbeatManager", "LCHBMgr mLCHBStatus=LCHB_STATUS_POLLING_IP Close...");

            if (!WifiUtil.isWifi() && WifiUtil.isScreenOff()) {
                LogUtil.LogD("HeartbeatManager", "mobile net and screenoff, not try other ip");
                HeartbeatManager.handleScreenOff(manager);
            } else {
                tryNextIp(ip + ":" + port);
            }
            break;

        case 8:
        case 16:

            status = 64;
            HeartbeatManager.logHeartbeat("HeartbeatManager", "LCHBMgr LCHB_STATUS_CONNECTED_CLOSE...");
            recordHbStats(1);
            tryNextIp(ip + ":" + port);
            break;

        case 512:
        case 256:

            status = 4096;
            HeartbeatManager.logHeartbeat("HeartbeatManager", "LCHBMgr LCHB_STATUS_DO_DETECT_HB_CLOSE...");
            recordHbStats(1);
            tryNextIp(ip + ":" + port);
            break;
        }
    }

    @Override
    protected final boolean sendData(byte[] data) {
        String tag = "LCHBMgr";

        if (manager.mode == HeartbeatManager.HB_MODE_LC) {
            tag = "LCHBMgr";
        } else if (manager.mode == HeartbeatManager.HB_MODE_DO_DETECT_HB) {
            tag = "DetectHBMgr";
        }

        HeartbeatManager.logHeartbeat("HeartbeatManager", tag + " entry LC doSendMsg2Svr...");
        // doLcSend returning 0 means success; any other value is a failure.
        if (0 == manager.ipConnector.doLcSend(data)) {
            HeartbeatManager.logHeartbeat("HeartbeatManager", tag + " doSendMsg2Svr... ok");
            return true;
        } else {
            HeartbeatManager.logHeartbeat("HeartbeatManager", tag + " doSendMsg2Svr... fail");
            return false;
        }
    }

}
