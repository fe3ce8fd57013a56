/*
 * Timer callback armed for 120000 ms after each connected-state short-connection send. Only when
 * this ScHeartbeat is still current, its state is 3 and no reply has come does it set state 5. It
 * then ends the round for the current ip:port, which reports -4 and falls back to the long
 * connection.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerData;

final class ScHeartbeatOvertimeTask implements TimerCallback {
    final ScHeartbeat scHeartbeat;

    ScHeartbeatOvertimeTask(ScHeartbeat scHeartbeat) {
        this.scHeartbeat = scHeartbeat;
    }

    @Override
    public final boolean accept(TimerData timerData) {
        if (this.scHeartbeat.heartbeatManager.currentHb != this.scHeartbeat) {
            return false;
        }
        if (this.scHeartbeat.state != 3 || !this.scHeartbeat.isNoReply()) {
            return false;
        }
        HeartbeatManager.log("HeartbeatManager", "SCHBMgr mSCHBStatus=SCHB_STATUS_CONNECTED_OVERTIME... mHBMgr=" + this.scHeartbeat);
        this.scHeartbeat.state = 5;
        String key = this.scHeartbeat.ip + ":" + this.scHeartbeat.port;
        ScHeartbeat.onHeartbeatEnd(this.scHeartbeat, key);
        return false;
    }
}
