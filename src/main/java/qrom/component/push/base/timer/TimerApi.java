package qrom.component.push.base.timer;

/**
 * 定时器任务接口
 */
public interface TimerApi {
    /**
     * 定时器任务的启动
     * @param timer 设定时间
     */
    void start(long timer);

    /**
     * 定时器任务的启动
     * @param timer 设定时间
     * @param data  定时器携带数据
     */
    void start(long timer, TimerData data);

    /**
     * 停止定时
     */
    void stop();
}
