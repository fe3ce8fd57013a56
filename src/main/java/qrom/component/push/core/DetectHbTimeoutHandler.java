/*
 * Timer callback that drives the detector's state machine each time its detect timer fires, acting
 * only while the detector is still the owner's current heartbeat. In each of states 16, 8, 2 and 4
 * it either treats a missing reply as a failure, counting it, moving to state 64 and reconnecting,
 * or moves on to the next round, adjusting the owner's intervalMs, baseIntervalMs or curIntervalMs
 * and rearming detectHbTimer. Failures in states 2 and 4 count in detectFailCount, those in 8 and
 * 16 in stableFailCount. Any other state is ignored, and the result is always false.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerData;

final class DetectHbTimeoutHandler implements TimerCallback {

    final DetectHbManager detector;

    DetectHbTimeoutHandler(DetectHbManager detector) {
        this.detector = detector;
    }

    @Override
    public final boolean accept(TimerData data) {
      // Ignores timers left from a detector the owner has replaced.
      if (this.detector.owner.currentHb != this.detector) {
        return false;
      }

      HeartbeatManager.logHeartbeat("HeartbeatManager", "entry DetectHBMgr onTimerExpired...p.arg0=" + data.name + " mDetectHbStatus=" + this.detector.state);

      if (this.detector.state == 16) {
          // State 16 uses isNoReply (lastSendTime), which is cleared below before each send, so
          // any reply during the round counts.
          if (this.detector.isNoReply()) {
              HeartbeatManager.logHeartbeat("HeartbeatManager",
                      "DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OK overtime...");
              this.detector.state = 64;
              this.detector.owner.stableFailCount++;
              this.detector.detectHbTimer.stop();
              this.detector.doReConnect();
          } else {

          // This runs only when a reply arrived since the last send, so the failure count, the
          // state and the timers are reset for the next round.
          this.detector.owner.stableFailCount = 0;
          this.detector.state = 16;
          this.detector.lastSendTime = 0;
          this.detector.sendNextHeartbeat();
          HeartbeatManager.logHeartbeat("HeartbeatManager",
                  "DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OK 2 mHbTimer.startTimer() mSuccHbTime=" + this.detector.owner.intervalMs + " clear mFailCntOnStableDetectHb=0");

          // Steady rounds repeat at the owner's intervalMs, with retryTimer armed at 120000 ms
          // alongside.
          this.detector.detectHbTimer.start(this.detector.owner.intervalMs, data);
          this.detector.retryTimer.start(120000L, data);
          }
      } else if (this.detector.state == 8) {
          // State 8: no reply recorded yet (lastReplyTime still 0) means the first check timed
          // out.
          if (this.detector.isAwaitingFirstReply()) {
              HeartbeatManager.logHeartbeat("HeartbeatManager", "DetectHBMgr mDetectHbStatus == DETECT_HB_STATUS_CONNECTED_OK_CHECK overtime...");
              this.detector.state = 64;

              this.detector.owner.stableFailCount++;
              this.detector.doReConnect();
          } else {
              this.detector.state = 16;

              // owner.started makes the 10000 ms trim happen once: with intervalMs 300000 and
              // detector interval 270000, 290000 > 270000 so intervalMs becomes 290000; at 275000
              // the trim would give 265000, not above 270000, so it is kept.
              if (!this.detector.owner.started) {
                  this.detector.owner.started = true;
                  if (this.detector.owner.intervalMs - 10000 > this.detector.interval) {
                      this.detector.owner.intervalMs = this.detector.owner.intervalMs - 10000;
                      HeartbeatManager.logHeartbeat("HeartbeatManager",
                              "DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OK 2 mSuccHbTime-10s=" + this.detector.owner.intervalMs);
                  } else {
                      HeartbeatManager.logHeartbeat("HeartbeatManager", "DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OK 2 mSuccHbTime" + this.detector.owner.intervalMs);
                  }
              }

              this.detector.hasSent = true;
              HeartbeatManager.logHeartbeat("HeartbeatManager", "DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OK 2 mFailCntOnDetectHb=" + this.detector.owner.detectFailCount);

              // The next check fires 20000 ms before the interval, e.g. 290000 gives a delay of
              // 270000.
              int ok_delay = this.detector.owner.intervalMs - 20000;
              HeartbeatManager.logHeartbeat("HeartbeatManager", "DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OK 2 mHbTimer.startTimer() delay=" + ok_delay);
              this.detector.detectHbTimer.start(ok_delay, data);
          }
      } else if (this.detector.state == 2) {
          // A reply in state 2 moves the detector into state 4, where the interval is probed
          // upward.
          if (this.detector.isAwaitingFirstReply()) {
              HeartbeatManager.logHeartbeat("HeartbeatManager", "DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_POLLING_IP overtime...");
              this.detector.state = 64;
              this.detector.owner.detectFailCount++;
              this.detector.doReConnect();
          } else {
              this.detector.hasSent = true;
              this.detector.state = 4;
              // When base equals intervalMs the probe starts one 60000 ms step higher, e.g. 270000
              // gives curIntervalMs 330000 and a timer of 310000; otherwise cur takes base. In
              // both cases base is then set to intervalMs.
              if (this.detector.owner.baseIntervalMs == this.detector.owner.intervalMs) {
                  this.detector.owner.curIntervalMs = this.detector.owner.baseIntervalMs + 60000;
                  this.detector.owner.baseIntervalMs = this.detector.owner.intervalMs;
              } else {
                  this.detector.owner.curIntervalMs = this.detector.owner.baseIntervalMs;
                  this.detector.owner.baseIntervalMs = this.detector.owner.intervalMs;
              }
              HeartbeatManager.logHeartbeat("HeartbeatManager",
                      "DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OK_CONTINUE_DETECT 2 mSuccHbTime=" + this.detector.owner.intervalMs + " mCurHbTime="
                              + this.detector.owner.baseIntervalMs + " mCurTimeInterval=" + this.detector.owner.curIntervalMs + " (" + this.detector.owner.curIntervalMs / 1000.0 / 60 + "m)");

              int ok_delay = this.detector.owner.curIntervalMs - 20000;

              HeartbeatManager.logHeartbeat("HeartbeatManager", "DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OK_CONTINUE_DETECT 2 mHbTimer.startTimer() delay=" + ok_delay);

              this.detector.detectHbTimer.start(ok_delay, data);

          }
      } else if (this.detector.state == 4) {
          if (this.detector.isNoReply()) {
              this.detector.state = 64;
              HeartbeatManager.logHeartbeat("HeartbeatManager", "DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OVERTIME overtime...");
              this.detector.owner.detectFailCount++;
              this.detector.detectHbTimer.stop();
              this.detector.doReConnect();
          } else {
              // Each answered round in state 4 moves base up to the interval just passed and cur
              // up by 60000, e.g. cur 330000 gives base 330000 and cur 390000, and the timer then
              // waits the full new cur.
              this.detector.state = 4;
              this.detector.lastSendTime = 0;
              this.detector.owner.baseIntervalMs = this.detector.owner.curIntervalMs;
              this.detector.owner.curIntervalMs = this.detector.owner.curIntervalMs + 60000;
              this.detector.sendNextHeartbeat();
              HeartbeatManager.logHeartbeat("HeartbeatManager",
                      "DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OK_CONTINUE_DETECT 2 mSuccHbTime=" + this.detector.owner.intervalMs + " mCurHbTime="
                              + this.detector.owner.baseIntervalMs + " mCurTimeInterval=" + this.detector.owner.curIntervalMs + " (" + this.detector.owner.curIntervalMs / 1000.0 / 60 + "m)");

              this.detector.detectHbTimer.start(this.detector.owner.curIntervalMs, data);
              this.detector.retryTimer.start(120000L, data);
          }
      }

      return false;
    }
}
