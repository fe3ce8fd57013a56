/*
 * In-process timer built on a Handler. It posts a delayed message whose what is the timer's id,
 * and on delivery it runs the callback on the Handler's Looper thread. A repeating timer posts
 * again after each callback that returns true. Unlike the alarm timers, it does not survive the
 * process and does not fire while the device sleeps.
 */
package qrom.component.push.base.timer;

import android.os.Handler;
import android.os.Message;

/**
 * 基于Handler的定时器
 */
public class HandlerTimer extends Handler implements TimerApi {
    private TimerData data;
    private long interval = 0;
    private static final String logTag = "f";
    private final TimerCallback callback;
    /**
     * A per-class counter kept apart from AlarmReceiver's. Ids run from 1 to 10000 and then wrap
     * back to 1.
     */
    private static int idCounter = 0;
    private final boolean repeat;
    private final int timerId;

    public HandlerTimer(TimerCallback callback, boolean repeat) {
        if (idCounter >= 10000) {
            idCounter = 0;
        }
        idCounter++;
        this.timerId = idCounter;
        this.callback = callback;
        this.repeat = repeat;
    }

    @Override
    protected void finalize() throws Throwable {
        // Removing pending messages on collection keeps a queued tick from firing for a timer that
        // is being discarded.
        stop();
        super.finalize();
    }

    @Override
    public void handleMessage(Message msg) {
        // The next tick is posted only after the callback returns true, so the interval is
        // measured from the end of each callback.
        if (msg.what == this.timerId && this.callback != null && this.callback.accept(this.data) && this.repeat) {
            sendEmptyMessageDelayed(this.timerId, this.interval);
        }
    }

    @Override
    public final void start(long timer) {
        start(timer, null);
    }

    @Override
    public final void start(long timer, TimerData data) {
        this.interval = timer;
        this.data = data;
        stop();
        // The earlier stop removes any queued message with this id, so calling start again
        // restarts the countdown instead of adding a second tick.
        sendEmptyMessageDelayed(this.timerId, timer);
    }

    @Override
    public final void stop() {
        removeMessages(this.timerId);
    }
}
