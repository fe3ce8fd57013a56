/*
 * Timer that the short-connection poll task starts when it connects and that the long-connection
 * poll task stops when it connects. The static HeartbeatManager.enabled flag keeps it from being
 * armed twice. startTimer arms it for 240000 ms only when the flag is clear, then sets the flag
 * and resets the manager's threshold to 1 and its start time. stopTimer stops it and clears the
 * flag.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.utils.LogUtil;

public final class ScTryLcTimer extends HeartBeatTimer {
    final HeartbeatManager manager;

    public ScTryLcTimer(HeartbeatManager mgr, TimerCallback task) {
        super(task, true);
        this.manager = mgr;
    }

    public final void stopTimer() {
        super.stop();
        HeartbeatManager.enabled = false;
        LogUtil.LogD("HeartbeatManager", "ScTryLcTimer.stopTimer...");
    }

    public final void startTimer() {
        if (!HeartbeatManager.enabled) {
            LogUtil.LogD("HeartbeatManager", "ScTryLcTimer.startTimer... start");
            HeartbeatManager.enabled = true;
            this.manager.scTryLcPackThreshold = 1;
            this.manager.scTryLcStartTime = System.currentTimeMillis();
            super.start(240000);
        }
    }
}
