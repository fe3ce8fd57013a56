/*
 * Runs on the AlarmTimer's handler after its alarm fires. It calls the callback with the timer's
 * data and, for a repeating timer, schedules the next alarm.
 */
package qrom.component.push.base.timer;

import android.content.Context;

import qrom.component.push.base.utils.LogUtil;

/**
 * 闹钟任务
 */
final class AlarmTimerTask implements Runnable {
    final AlarmTimer timer;
    final int timerId;
    final Context context;

    AlarmTimerTask(int timerid, AlarmTimer timer, Context context) {
        this.timerId = timerid;
        this.timer = timer;
        this.context = context;
    }

    @Override
    public final void run() {
        LogUtil.LogD("AlarmTimer", "AlarmTimer handleIntent process timerid=" + this.timerId);
        // A null callback, or a callback returning false, ends the timer; false stops even a
        // repeating one.
        if (this.timer.callback == null || !this.timer.callback.accept(this.timer.data)) {
            return;
        }
        if (this.timer.repeat) {
            // Rescheduling reuses the stored interval and data and puts the timer back into
            // AlarmReceiver.timers.
            AlarmReceiver.startTimer(this.context, this.timer);
        }
    }
}
