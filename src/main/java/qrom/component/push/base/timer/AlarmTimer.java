/*
 * Alarm-based timer that does not wake the device. start records the interval and data, cancels
 * any earlier alarm and registers with AlarmReceiver. When the alarm fires, AlarmTimerTask runs
 * the callback on this timer's handler.
 */
package qrom.component.push.base.timer;

import android.os.Handler;

import qrom.component.push.base.utils.AppContextHolder;

/**
 * 闹钟点
 */
public final class AlarmTimer implements TimerApi {
    public TimerData data;
    public Handler handler = null;
    public long interval = 0;
    public final TimerCallback callback;
    public final boolean repeat;
    /**
     * Taken from the counter shared with AlarmWakeupTimer, so the two classes never share an id
     * until the counter wraps.
     */
    public final int timerId = AlarmReceiver.nextTimerId();

    public AlarmTimer(TimerCallback cb, boolean repeat) {
        this.callback = cb;
        this.repeat = repeat;
        // The no-argument Handler binds to the constructing thread's Looper, so that thread must
        // have one, and callbacks later run there.
        this.handler = new Handler();
    }

    @Override
    public final void start(long timer) {
        start(timer, null);
    }

    @Override
    public final void start(long timer, TimerData data) {
        this.interval = timer;
        this.data = data;
        // Stopping first removes the old table entry and cancels the old alarm, so a restart
        // leaves only one pending alarm.
        stop();
        AlarmReceiver.startTimer(AppContextHolder.getInstance().getContext(), this);
    }

    @Override
    public final void stop() {
        AlarmReceiver.stopTimer(AppContextHolder.getInstance().getContext(), this);
    }
}
