/*
 * Carries one event to listeners. It holds the id, a source string and a free-form payload, and
 * the two-argument constructor leaves payload null.
 */
package qrom.component.push.base.events;

/**
 * 事件消息实体类
 */
public final class EventMessage {
    public EventConstans.ID eventId;
    private int flags;
    public Object payload;
    public String source;

    public EventMessage() {
    }

    public EventMessage(EventConstans.ID eventId, String source) {
        this.eventId = eventId;
        this.source = source;
        this.flags = 0;
        this.payload = null;
    }
}
