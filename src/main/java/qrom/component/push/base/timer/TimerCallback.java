/*
 * Callback that a timer runs when it fires. Returning true lets a repeating timer schedule its
 * next tick, and returning false stops it.
 */
package qrom.component.push.base.timer;

/**
 * 定时器回调接口
 */
public interface TimerCallback {
    boolean accept(TimerData data);
}
