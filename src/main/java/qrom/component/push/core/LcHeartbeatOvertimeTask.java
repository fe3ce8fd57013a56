/*
 * Timer callback that checks whether the long-connection heartbeat got its reply in time, and
 * moves the owning LongConnHeartbeatManager's status to match. It acts only while that manager is
 * still the HeartbeatManager's current heartbeat. If no reply came in status 8, it marks status 16
 * and sends once more. If no reply came in status 256 or 512, it marks status 32 or 2048 and ends
 * the round through onHeartbeatEnd. Every path returns false.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerData;

final class LcHeartbeatOvertimeTask implements TimerCallback {
    final LongConnHeartbeatManager lcHeartbeat;

    LcHeartbeatOvertimeTask(LongConnHeartbeatManager longConnHeartbeatManager) {
        this.lcHeartbeat = longConnHeartbeatManager;
    }

    @Override
    public final boolean accept(TimerData timerData) {
        // A newer heartbeat manager has taken over, so this expiry is ignored.
        if (this.lcHeartbeat.manager.currentHb != this.lcHeartbeat) {
            return false;
        }
        if (this.lcHeartbeat.status == 8 && this.lcHeartbeat.isNoReply()) {
            HeartbeatManager.log("HeartbeatManager", "LCHBMgr mHbOverTimer mLCHBStatus=LCHB_STATUS_CONNECTED_NCK... mHBMgr=" + this.lcHeartbeat);
            this.lcHeartbeat.status = 16;
            this.lcHeartbeat.sendHeartbeat();
            return false;
        } else if ((this.lcHeartbeat.status == 256 || this.lcHeartbeat.status == 512) && this.lcHeartbeat.isNoReply()) {
            if (this.lcHeartbeat.status == 256) {
                this.lcHeartbeat.status = 32;
                HeartbeatManager.log("HeartbeatManager", "LCHBMgr mHbOverTimer mLCHBStatus=LCHB_STATUS_CONNECTED_OVERTIME...");
            } else if (this.lcHeartbeat.status == 512) {
                this.lcHeartbeat.status = 2048;
                HeartbeatManager.log("HeartbeatManager", "LCHBMgr mHbOverTimer mLCHBStatus=LCHB_STATUS_DO_DETECT_HB_OVERTIME...");
            }
            LongConnHeartbeatManager.onHeartbeatEnd(this.lcHeartbeat, timerData.name);
            return false;
        } else {
            // This is reached with status 256 only when a reply did arrive, so the detection probe
            // moves on to 512.
            if (this.lcHeartbeat.status == 256) {
                this.lcHeartbeat.status = 512;
                HeartbeatManager.log("HeartbeatManager", "LCHBMgr mLCHBStatus=LCHB_STATUS_DO_DETECT_HB 2... mHBMgr=" + this.lcHeartbeat);
            }
            return false;
        }
    }
}
