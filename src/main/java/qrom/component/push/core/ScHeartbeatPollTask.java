/*
 * Poll timer callback for ScHeartbeat. In state 1 it ends the round on polling overtime, moves to
 * connected state 3 once a reply has been seen, or otherwise resends and returns true. In state 3
 * it counts poll cycles and, once recvCount reaches the manager's threshold, switches to state 7
 * to try the long connection. Otherwise it sends the next heartbeat and re-arms both timers. Each
 * send is tried twice before failing.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerData;

final class ScHeartbeatPollTask implements TimerCallback {
    final ScHeartbeat scHeartbeat;

    ScHeartbeatPollTask(ScHeartbeat scHeartbeat) {
        this.scHeartbeat = scHeartbeat;
    }

    @Override
    public final boolean accept(TimerData timerData) {
        // Stale expiry from a heartbeat that is no longer current.
        if (this.scHeartbeat.heartbeatManager.currentHb != this.scHeartbeat) {
            return false;
        }
        boolean tryLc;
        if (this.scHeartbeat.state == 3) {
            HeartbeatManager.log("HeartbeatManager", "SCHBMgr mSCHBStatus=SCHB_STATUS_CONNECTED_OK... mHBMgr=" + this.scHeartbeat);
            // recvCount counts poll cycles, not replies. Example: startTimer sets the threshold to
            // 1 and recvCount is 0 on connecting, so the first connected cycle already reaches 1
            // and switches.
            this.scHeartbeat.recvCount = this.scHeartbeat.recvCount + 1;
            HeartbeatManager.log("HeartbeatManager", "SC.checkIfSwitch_2_SC_OK_TRY_LC mCurScConnectedRecvPackCnt=" + scHeartbeat.recvCount + " mScTryLcPackShreshold=" + scHeartbeat.heartbeatManager.scTryLcPackThreshold);
            if (scHeartbeat.recvCount >= scHeartbeat.heartbeatManager.scTryLcPackThreshold) {
                tryLc = true;
            } else {
                tryLc = false;
            }
            if (tryLc) {
                this.scHeartbeat.state = 7;
                HeartbeatManager.log("HeartbeatManager", "SCHBMgr mSCHBStatus=SCHB_STATUS_CONNECTED_OK_2_TRY_LC...");
                ScHeartbeat.onHeartbeatEnd(this.scHeartbeat, timerData.name);
                return false;
            }
            this.scHeartbeat.lastSendTime = 0;
            // One retry before treating the send as failed
            if (this.scHeartbeat.sendHeartbeat(this.scHeartbeat.ip, this.scHeartbeat.port) || this.scHeartbeat.sendHeartbeat(this.scHeartbeat.ip, this.scHeartbeat.port)) {
                // The next poll comes after the normal interval, and a missing reply is checked
                // after 120000 ms.
                this.scHeartbeat.timer.start(this.scHeartbeat.interval, timerData);
                this.scHeartbeat.overtimeTimer.start(120000, timerData);
                return false;
            }
            this.scHeartbeat.state = 4;
            HeartbeatManager.log("HeartbeatManager", "SCHBMgr mSCHBStatus=SCHB_STATUS_CONNECTED_SEND_FAIL...");
            ScHeartbeat.onHeartbeatEnd(this.scHeartbeat, timerData.name);
            return false;
        } else if (this.scHeartbeat.state != 1) {
            return false;
        } else {
            if (this.scHeartbeat.isPollingOvertime()) {
                ScHeartbeat.onHeartbeatEnd(this.scHeartbeat, timerData.name);
                return false;
            }
            if (this.scHeartbeat.isConnectedOnce()) {
                this.scHeartbeat.state = 3;
                HeartbeatManager.log("HeartbeatManager", "SCHBMgr mSCHBStatus=SCHB_STATUS_CONNECTED_OK... mHBMgr=" + this.scHeartbeat);
                // The repeating poll is stopped so it can be re-armed with the first connected
                // delay below.
                this.scHeartbeat.timer.stop();
                this.scHeartbeat.hasSent = true;
                this.scHeartbeat.recvCount = 0;
                this.scHeartbeat.heartbeatManager.scTryLcTimer.startTimer();
                // Example: interval 270000 gives delay 250000 before the first connected send;
                // interval 20000 or less sends at once.
                int delay = this.scHeartbeat.interval - 20000;
                if (delay > 0) {
                    HeartbeatManager.log("HeartbeatManager", "SCHBMgr switch to mSCHBStatus=SCHB_STATUS_CONNECTED_OK 1 delay=" + delay);
                    this.scHeartbeat.timer.start(delay, timerData);
                } else {
                    this.scHeartbeat.lastSendTime = 0;
                    HeartbeatManager.log("HeartbeatManager", "SCHBMgr switch to mSCHBStatus=SCHB_STATUS_CONNECTED_OK 1 no delay=" + delay);
                    if (!this.scHeartbeat.sendHeartbeat(this.scHeartbeat.ip, this.scHeartbeat.port) && !this.scHeartbeat.sendHeartbeat(this.scHeartbeat.ip, this.scHeartbeat.port)) {
                        this.scHeartbeat.state = 4;
                        ScHeartbeat.onHeartbeatEnd(this.scHeartbeat, timerData.name);
                        return false;
                    }
                    HeartbeatManager.log("HeartbeatManager", "mScHbTimer.startTimer() TIMER_INTERVAL=" + this.scHeartbeat.interval);
                    this.scHeartbeat.timer.start(this.scHeartbeat.interval, timerData);
                    this.scHeartbeat.overtimeTimer.start(120000, timerData);
                }
                return false;
            } else if (this.scHeartbeat.sendHeartbeat(this.scHeartbeat.ip, this.scHeartbeat.port) || this.scHeartbeat.sendHeartbeat(this.scHeartbeat.ip, this.scHeartbeat.port)) {
                this.scHeartbeat.successCount += 1;
                return true;
            } else {
                // Both sends failed: state stays 1, so onHeartbeatEnd drops this address and tries
                // the next.
                ScHeartbeat.onHeartbeatEnd(this.scHeartbeat, timerData.name);
                return false;
            }
        }
    }
}
