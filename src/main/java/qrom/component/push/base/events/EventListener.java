/*
 * EventSubscribers calls onNotify for each dispatched message and reads getListerName for its
 * debug log line.
 */
package qrom.component.push.base.events;

/**
 * 事件监听类
 */
public interface EventListener {

    String getListerName();

    void onNotify(EventMessage eventMessage);
}
