/*
 * Alarm-based timer that wakes the device at its trigger time. Apart from using startWakeupTimer
 * and stopWakeupTimer in AlarmReceiver, it works like AlarmTimer.
 */
package qrom.component.push.base.timer;

import android.os.Handler;

import qrom.component.push.base.utils.AppContextHolder;

/**
 * 唤醒闹钟
 */
public final class AlarmWakeupTimer implements TimerApi {
    public TimerData data;
    public Handler handler = null;
    public long interval = 0;
    public final TimerCallback callback;
    public final boolean repeat;
    /**
     * Shares the id counter with AlarmTimer, so both kinds of timer sit in the one AlarmReceiver
     * table without clashing.
     */
    public final int timerId = AlarmReceiver.nextTimerId();

    public AlarmWakeupTimer(TimerCallback cb, boolean repeat) {
        this.callback = cb;
        this.repeat = repeat;
        // The callback later runs on the Looper of the thread that constructs this timer.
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
        // Cancelling first means a second start replaces the earlier schedule rather than adding a
        // second alarm.
        stop();
        AlarmReceiver.startWakeupTimer(AppContextHolder.getInstance().getContext(), this);
    }

    @Override
    public final void stop() {
        AlarmReceiver.stopWakeupTimer(AppContextHolder.getInstance().getContext(), this);
    }
}
