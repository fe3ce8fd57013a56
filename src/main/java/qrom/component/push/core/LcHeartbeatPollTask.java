/*
 * Timer callback that drives each long-connection heartbeat cycle for a LongConnHeartbeatManager.
 * While polling (status 2), it ends the round on polling overtime, moves to connected status 8
 * once a reply has been seen, or otherwise resends and returns true. In statuses 8, 16, 256 and
 * 512, a missing reply ends the round. Otherwise it sends the next heartbeat and re-arms hbTimer
 * plus a 120000 ms detectTimer. From the third successful cycle on a network that permits it, it
 * probes a longer interval: it keeps the old value in the manager's baseIntervalMs and grows
 * curIntervalMs.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerData;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetworkUtil;
import qrom.component.push.base.utils.WifiUtil;
import qrom.component.push.common.storage.UserInfo;

final class LcHeartbeatPollTask implements TimerCallback {
    final LongConnHeartbeatManager lcHeartbeat;

    LcHeartbeatPollTask(LongConnHeartbeatManager longConnHeartbeatManager) {
        this.lcHeartbeat = longConnHeartbeatManager;
    }

    @Override
    public final boolean accept(TimerData timerData) {
        // Stale expiry from a heartbeat manager that is no longer current; it changes nothing.
        if (this.lcHeartbeat.manager.currentHb != this.lcHeartbeat) {
            return false;
        }
        HeartbeatManager.log("HeartbeatManager", "entry LCHBMgr onTimerExpired...p.arg0=" + timerData.name);
        // Statuses 8, 16, 256 and 512 take the reply check below; of all other statuses only
        // polling status 2 is handled, and the rest are ignored.
        if (this.lcHeartbeat.status != 8 && this.lcHeartbeat.status != 16 && this.lcHeartbeat.status != 512 && this.lcHeartbeat.status != 256) {
            if (this.lcHeartbeat.status != 2) {
                return false;
            }
            if (this.lcHeartbeat.isPollingOvertime()) {
                HeartbeatManager.log("HeartbeatManager", "LCHBMgr mLCHBStatus=LCHB_STATUS_POLLING_IP overtime...");
                LongConnHeartbeatManager.onHeartbeatEnd(this.lcHeartbeat, timerData.name);
                return false;
            } else if (this.lcHeartbeat.isConnectedOnce()) {
                this.lcHeartbeat.manager.heartbeatCount = 0;
                this.lcHeartbeat.status = 8;
                HeartbeatManager.notifyLcConnected(this.lcHeartbeat.manager);
                HeartbeatManager.log("HeartbeatManager", "LCHBMgr switch to mLCHBStatus=LCHB_STATUS_CONNECTED_OK 1... mHBMgr=" + this.lcHeartbeat);
                HeartbeatManager.log("HeartbeatManager", "LCHBMgr switch to mLCHBStatus=LCHB_STATUS_CONNECTED_OK 1 mHbTimer.startTimer() TIMER_INTERVAL=" + this.lcHeartbeat.interval);
                this.lcHeartbeat.hasSent = true;
                // Stopping scTryLcTimer also clears HeartbeatManager.enabled, so a later
                // ScTryLcTimer.startTimer can arm it again.
                this.lcHeartbeat.manager.scTryLcTimer.stopTimer();
                this.lcHeartbeat.manager.curIntervalMs = this.lcHeartbeat.interval;
                this.lcHeartbeat.manager.baseIntervalMs = this.lcHeartbeat.manager.curIntervalMs;
                // Example: interval 270000 gives delay 250000, so on wifi the first connected
                // heartbeat waits 250000 ms; with interval 20000 or less, or off wifi, it is sent
                // at once and both timers are armed.
                int delay = this.lcHeartbeat.interval - 20000;
                if (WifiUtil.isWifi() && delay > 0) {
                    HeartbeatManager.log("HeartbeatManager", "LCHBMgr switch to mLCHBStatus=LCHB_STATUS_CONNECTED_OK 1 delay=" + delay);
                    this.lcHeartbeat.hbTimer.start(delay, timerData);
                } else {
                    HeartbeatManager.log("HeartbeatManager", "LCHBMgr switch to mLCHBStatus=LCHB_STATUS_CONNECTED_OK 1 no delay=" + delay);
                    // lastSendTime is cleared before every periodic send in this method.
                    this.lcHeartbeat.lastSendTime = 0;
                    this.lcHeartbeat.sendHeartbeat();
                    this.lcHeartbeat.hbTimer.start(this.lcHeartbeat.interval, timerData);
                    this.lcHeartbeat.detectTimer.start(120000, timerData);
                }
                return false;
            } else {
                // Still no reply while polling: count the attempt, resend, and return true, the
                // only branch here that does so.
                this.lcHeartbeat.successCount += 1;
                this.lcHeartbeat.sendHeartbeat();
                return true;
            }
        } else if (this.lcHeartbeat.isNoReply()) {
            if (this.lcHeartbeat.status == 512) {
                this.lcHeartbeat.status = 2048;
                HeartbeatManager.log("HeartbeatManager", "LCHBMgr mLCHBStatus=LCHB_STATUS_DO_DETECT_HB_OVERTIME...");
            } else {
                this.lcHeartbeat.status = 32;
                HeartbeatManager.log("HeartbeatManager", "LCHBMgr mLCHBStatus=LCHB_STATUS_CONNECTED_OVERTIME...");
            }
            LongConnHeartbeatManager.onHeartbeatEnd(this.lcHeartbeat, timerData.name);
            return false;
        } else {
            if (this.lcHeartbeat.status == 256) {
                this.lcHeartbeat.status = 512;
                HeartbeatManager.log("HeartbeatManager", "LCHBMgr mLCHBStatus=LCHB_STATUS_DO_DETECT_HB 1... mHBMgr=" + this.lcHeartbeat);
            }
            this.lcHeartbeat.lastSendTime = 0;
            // heartbeatCount is reset to 0 on connecting, so cycles one and two give 1 and 2 and
            // keep the normal interval, and the third gives 3, which may start interval detection.
            this.lcHeartbeat.manager.heartbeatCount = this.lcHeartbeat.manager.heartbeatCount + 1;
            String apnType = NetworkUtil.getApnType();
            // detectAllowed stays 1 only when interval detection is allowed on this network.
            int detectAllowed = 1;
            // With onlyWifiOpenDetectHb set, only the "Wlan" APN allows detection.
            if (this.lcHeartbeat.onlyWifiOpenDetectHb) {
                if ("Wlan".equals(apnType)) {
                    LogUtil.LogD("HeartbeatManager", "checkIfOpenDetectHb true, apntype=" + apnType + " mOnlyWifiOpenDetectHb=" + this.lcHeartbeat.onlyWifiOpenDetectHb);
                } else {
                    detectAllowed = 0;
                    LogUtil.LogD("HeartbeatManager", new StringBuilder("checkIfOpenDetectHb false, apntype=").append(apnType).append(" mOnlyWifiOpenDetectHb=").append(this.lcHeartbeat.onlyWifiOpenDetectHb).toString());
                }
            } else if ("cmwap".equals(apnType) || "cmnet".equals(apnType) || "uniwap".equals(apnType) || "3gwap".equals(apnType) || "ctwap".equals(apnType)) {
                detectAllowed = 0;
                LogUtil.LogD("HeartbeatManager", new StringBuilder("checkIfOpenDetectHb false, apntype=").append(apnType).append(" mOnlyWifiOpenDetectHb=").append(this.lcHeartbeat.onlyWifiOpenDetectHb).toString());
            } else {
                // Off wifi, a nonzero stored detect interval blocks starting a new probe, but a
                // probe already running in status 512 may continue.
                int detectInterval = UserInfo.getInstance().getDetectInterval();
                if (!WifiUtil.isWifi() && detectInterval != 0 && this.lcHeartbeat.status != 512) {
                    LogUtil.LogD("HeartbeatManager", new StringBuilder("checkIfOpenDetectHb false, have detectInterval, apntype=").append(apnType).append(" mOnlyWifiOpenDetectHb=").append(this.lcHeartbeat.onlyWifiOpenDetectHb).toString());
                    detectAllowed = 0;
                } else {
                    LogUtil.LogD("HeartbeatManager", "checkIfOpenDetectHb true, apntype=" + apnType + " mOnlyWifiOpenDetectHb=" + this.lcHeartbeat.onlyWifiOpenDetectHb);
                }
            }
            // Normal cycle: back to status 8, and the next heartbeat uses the manager's fixed
            // interval rather than curIntervalMs.
            if (detectAllowed == 0 || this.lcHeartbeat.manager.heartbeatCount < 3) {
                this.lcHeartbeat.status = 8;
                HeartbeatManager.log("HeartbeatManager", "LCHBMgr mLCHBStatus=LCHB_STATUS_CONNECTED_OK 2... mHBMgr=" + this.lcHeartbeat);
                HeartbeatManager.log("HeartbeatManager", "LCHBMgr mLCHBStatus=LCHB_STATUS_CONNECTED_OK 2 mHbTimer.startTimer() TIMER_INTERVAL=" + this.lcHeartbeat.interval);
                this.lcHeartbeat.sendHeartbeat();
                this.lcHeartbeat.hbTimer.start(this.lcHeartbeat.interval, timerData);
                this.lcHeartbeat.detectTimer.start(120000, timerData);
            } else {
                // Status 8 becomes ready 256; a probe already in 512 keeps its status and steps
                // the interval again.
                if (this.lcHeartbeat.status == 8) {
                    this.lcHeartbeat.status = 256;
                    HeartbeatManager.log("HeartbeatManager", "LCHBMgr mLCHBStatus=LCHB_STATUS_DO_DETECT_HB_READY... mHBMgr=" + this.lcHeartbeat);
                }
                // Each probe step clears the manager's failure counters and records the probed
                // address as "ip:port" in detectIp.
                this.lcHeartbeat.manager.detectFailCount = 0;
                this.lcHeartbeat.manager.stableFailCount = 0;
                this.lcHeartbeat.manager.started = false;
                this.lcHeartbeat.manager.detectIp = new StringBuilder(String.valueOf(this.lcHeartbeat.ip)).append(":").append(this.lcHeartbeat.port).toString();
                // Keep the last interval as the base before stepping. Example: curIntervalMs
                // 270000 on wifi becomes 330000, and on other APNs 290000.
                this.lcHeartbeat.manager.baseIntervalMs = this.lcHeartbeat.manager.curIntervalMs;
                apnType = NetworkUtil.getApnType();
                // Probe a longer interval: bigger step on wifi and on 3gnet/ctnet
                if (WifiUtil.isWifi() || "3gnet".equals(apnType) || "ctnet".equals(apnType)) {
                    this.lcHeartbeat.manager.curIntervalMs += 60000;
                } else {
                    this.lcHeartbeat.manager.curIntervalMs += 20000;
                }
                this.lcHeartbeat.sendHeartbeat();
                if (this.lcHeartbeat.status == 256) {
                    HeartbeatManager.log("HeartbeatManager", "LCHBMgr mLCHBStatus=LCHB_STATUS_DO_DETECT_HB_READY mCurHbTime=" + this.lcHeartbeat.manager.baseIntervalMs + " mCurTimeInterval=" + this.lcHeartbeat.manager.curIntervalMs + " (" + ((((double) this.lcHeartbeat.manager.curIntervalMs) / 1000.0d) / 60.0d) + "m)");
                } else {
                    HeartbeatManager.log("HeartbeatManager", "LCHBMgr mLCHBStatus=LCHB_STATUS_DO_DETECT_HB mCurHbTime=" + this.lcHeartbeat.manager.baseIntervalMs + " mCurTimeInterval=" + this.lcHeartbeat.manager.curIntervalMs + " (" + ((((double) this.lcHeartbeat.manager.curIntervalMs) / 1000.0d) / 60.0d) + "m)");
                }
                // The probe waits for the stepped interval, not the fixed one.
                this.lcHeartbeat.hbTimer.start(this.lcHeartbeat.manager.curIntervalMs, timerData);
                this.lcHeartbeat.detectTimer.start(120000, timerData);
            }
            return false;
        }
    }
}
