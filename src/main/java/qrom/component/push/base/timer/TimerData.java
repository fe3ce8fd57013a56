/*
 * Data attached to a timer and passed to each callback: a name, a count and a payload.
 */
package qrom.component.push.base.timer;

/**
 * 定时器任务数据类
 */
public final class TimerData {
    public int count = 0;
    public Object payload = null;
    public String name = null;

    public TimerData(String name) {
        this.name = name;
        this.count = 0;
        this.payload = null;
    }
}
