/*
 * Schedules one-shot AlarmManager broadcasts for AlarmTimer and AlarmWakeupTimer and routes each
 * broadcast back to its timer. A start stores the timer in the static timers table under its id
 * and sets an alarm whose PendingIntent carries that id. onReceive reads the id, removes the table
 * entry and posts the matching task to the timer's own Handler. That task runs the callback and,
 * for a repeating timer, starts the alarm again. Ids come from nextTimerId and double as
 * PendingIntent request codes.
 */
package qrom.component.push.base.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Hashtable;
import java.util.Map;

import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.WifiUtil;

/**
 * 闹钟类
 */
public final class AlarmReceiver extends BroadcastReceiver {
    /**
     * Shared by both alarm timer classes through nextTimerId.
     */
    private static int timerIdCounter = 0;
    /**
     * Maps a timer id to its timer from start until the alarm fires or the timer is stopped. It is
     * static, so onReceive can find timers started from anywhere in the process.
     */
    public static Map timers = new Hashtable();

    // 开启闹钟点
    public static void startTimer(Context context, AlarmTimer timer) {
        timers.put(Integer.valueOf(timer.timerId), timer);
        // The trigger is an absolute wall-clock time. For example, an interval of 60000 started at
        // time T fires at T+60000, so changing the clock moves the alarm.
        long at = System.currentTimeMillis() + timer.interval;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            if (WifiUtil.isExactAlarmSupported()) {
                try {
                    // RTC does not wake the device; the broadcast arrives when the device is next
                    // awake. If setExact throws, plain set is used instead.
                    am.setExact(AlarmManager.RTC, at, buildPendingIntent(context, timer.timerId));
                    LogUtil.LogD("AlarmReceiver", "startTimer am.setExact timerid=" + timer.timerId + " interval=" + timer.interval);
                } catch (Throwable t) {
                    am.set(AlarmManager.RTC, at, buildPendingIntent(context, timer.timerId));
                    LogUtil.LogD("AlarmReceiver", "startTimer 1 am.set timerid=" + timer.timerId + " interval=" + timer.interval);
                }
            } else {
                am.set(AlarmManager.RTC, at, buildPendingIntent(context, timer.timerId));
                LogUtil.LogD("AlarmReceiver", "startTimer am.set timerid=" + timer.timerId + " interval=" + timer.interval);
            }
        } catch (Throwable e) {
            LogUtil.LogW("AlarmReceiver", e);
        }
    }

    // 关闭闹钟点
    public static void stopTimer(Context context, AlarmTimer alarmTimer) {
        // Cancelling with a freshly built PendingIntent works because it has the same action,
        // package and request code as the scheduled one.
        timers.remove(Integer.valueOf(alarmTimer.timerId));
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(buildPendingIntent(context, alarmTimer.timerId));
        LogUtil.LogD("AlarmReceiver", "stopTimer timerid=" + alarmTimer.timerId);
    }

    // 开启唤醒的闹钟点
    public static void startWakeupTimer(Context context, AlarmWakeupTimer timer) {
        timers.put(Integer.valueOf(timer.timerId), timer);
        long at = System.currentTimeMillis() + timer.interval;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (WifiUtil.isExactAlarmSupported()) {
            try {
                // RTC_WAKEUP wakes the device at the trigger time, unlike the RTC used by
                // startTimer.
                am.setExact(AlarmManager.RTC_WAKEUP, at, buildPendingIntent(context, timer.timerId));
                LogUtil.LogD("AlarmReceiver", "startWakeupTimer am.setExact timerid=" + timer.timerId + " interval=" + timer.interval);
            } catch (Throwable t) {
                am.set(AlarmManager.RTC_WAKEUP, at, buildPendingIntent(context, timer.timerId));
                LogUtil.LogD("AlarmReceiver", "startWakeupTimer 1 am.set timerid=" + timer.timerId + " interval=" + timer.interval);
            }
        } else {
            am.set(AlarmManager.RTC_WAKEUP, at, buildPendingIntent(context, timer.timerId));
            LogUtil.LogD("AlarmReceiver", "startWakeupTimer am.set timerid=" + timer.timerId + " interval=" + timer.interval);
        }
    }

    // 停止唤醒的闹钟点
    public static void stopWakeupTimer(Context context, AlarmWakeupTimer timer) {
        timers.remove(Integer.valueOf(timer.timerId));
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(buildPendingIntent(context, timer.timerId));
        LogUtil.LogD("AlarmReceiver", "stopWakeupTimer timerid=" + timer.timerId);
    }

    // 自定义意图
    private static PendingIntent buildPendingIntent(Context context, int id) {
        PendingIntent result = null;
        try {
            Intent i = new Intent();
            i.setAction("qrom.component.push.timer.alarm");
            i.setPackage(context.getPackageName());
            i.putExtra("TIMER_ID", id);
            // Using the id as the request code keeps alarms for different timers apart.
            // FLAG_CANCEL_CURRENT replaces any existing PendingIntent with the same id, and
            // setPackage keeps the broadcast inside this app. If building fails, null is returned.
            return PendingIntent.getBroadcast(context, id, i, PendingIntent.FLAG_CANCEL_CURRENT);
        } catch (Throwable e) {
            LogUtil.LogW("AlarmReceiver", e);
            return result;
        }
    }

    // 闹钟接收器的动作
    @Override
    public final void onReceive(Context context, Intent intent) {
        LogUtil.LogD("AlarmReceiver", "AlarmReceiver.onReceive...");
        if ("qrom.component.push.timer.alarm".equals(intent.getAction())) {
            // A missing extra yields 0, which nextTimerId never hands out (its range is 1 to
            // 10000).
            int id = intent.getIntExtra("TIMER_ID", 0);
            LogUtil.LogD("AlarmReceiver", "handleIntent timerid=" + id);
            TimerApi timer = (TimerApi) timers.get(Integer.valueOf(id));
            if (timer != null) {
                // The entry is removed before the task runs; a repeating task puts it back by
                // calling start again.
                timers.remove(Integer.valueOf(id));
                if (timer instanceof AlarmTimer) {
                    AlarmTimer alarmtimer = (AlarmTimer) timer;
                    // Posting moves the callback off onReceive and onto the Looper thread that
                    // created the timer's Handler.
                    alarmtimer.handler.post(new AlarmTimerTask(id, alarmtimer, context));
                    return;
                }
                if (timer instanceof AlarmWakeupTimer) {
                    AlarmWakeupTimer alarmtimer = (AlarmWakeupTimer) timer;
                    alarmtimer.handler.post(new AlarmWakeupTask(id, alarmtimer, context));
                    return;
                }
            }
        }
    }

    /**
     * Ids run from 1 to 10000 and then wrap. With the counter at 9999 the call returns 10000; the
     * next call resets it to 0 and returns 1.
     */
    public static int nextTimerId() {
        if (timerIdCounter >= 10000) {
            timerIdCounter = 0;
        }
        timerIdCounter++;
        return timerIdCounter;
    }
}
