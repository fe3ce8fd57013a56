/*
 * Timer callback that checks whether the detector, while still the owner's current heartbeat and
 * in state 4 or 16, got no reply since the last send; if so it counts a failure for that state,
 * moves to state 64, stops the detect timer and reconnects. It always returns false.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerData;

final class ConnectedOvertimeHandler implements TimerCallback {

    final DetectHbManager detector;

    ConnectedOvertimeHandler(DetectHbManager detector) {
        this.detector = detector;
    }

    @Override
    public final boolean accept(TimerData data) {
      // A timer left from a replaced detector does nothing.
      if (this.detector.owner.currentHb != this.detector) {
        return false;
      }

      if (this.detector.state != 4
              && this.detector.state != 16) {
        return false;
      }

      if (this.detector.isNoReply()) {
          if (this.detector.state == 4) {
              this.detector.owner.detectFailCount++;
          } else if (this.detector.state == 16) {
              this.detector.owner.stableFailCount++;
          }

          this.detector.state = 64;
          HeartbeatManager.logHeartbeat("HeartbeatManager", "DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OVERTIME overtime...");
          this.detector.detectHbTimer.stop();
          this.detector.doReConnect();
      }

      return false;
    }
}
