/*
 * Runs on the AlarmWakeupTimer's handler after its wakeup alarm fires. It calls the callback and,
 * if the timer repeats and the callback returned true, sets the next wakeup alarm.
 */
package qrom.component.push.base.timer;

import android.content.Context;

import qrom.component.push.base.utils.LogUtil;

/**
 * 唤醒任务
 */
final class AlarmWakeupTask implements Runnable {
    final int timerId;
    final AlarmWakeupTimer timer;
    final Context context;

    AlarmWakeupTask(int timerId, AlarmWakeupTimer timer, Context context) {
        this.timerId = timerId;
        this.timer = timer;
        this.context = context;
    }

    @Override
    public final void run() {
        LogUtil.LogD("AlarmWakeupTimer", "AlarmWakeupTimer handleIntent process timerid=" + this.timerId);
        // If the callback is missing or returns false, nothing is rescheduled, so returning false
        // stops a repeating timer.
        if (this.timer.callback == null || !this.timer.callback.accept(this.timer.data)) {
            return;
        }
        if (this.timer.repeat) {
            // The next alarm uses the same interval and data, counted from the time this task
            // runs.
            AlarmReceiver.startWakeupTimer(this.context, this.timer);
        }
    }
}
