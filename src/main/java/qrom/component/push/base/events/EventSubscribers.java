/*
 * Holds the listeners of one event id in the order they were added and notifies them. EventCenter
 * creates one set per id on first registration and discards it once size reaches zero.
 */
package qrom.component.push.base.events;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import qrom.component.push.base.utils.LogUtil;

/**
 * 订阅类
 */
public class EventSubscribers {
    private static final String logTag = "e";
    private EventConstans.ID eventId;
    /**
     * Holds no duplicates: addListener checks contains, which uses equals, before adding.
     */
    private List listeners = new LinkedList();
    /**
     * When true, each notification logs the event name and the listener's name before calling it.
     */
    private boolean debug = false;

    public EventSubscribers(EventConstans.ID eventID) {
        this.eventId = eventID;
    }

    /**
     * Calls listeners in order on the caller's thread, over a copy of the list, so a listener may
     * unregister while notified; a listener that throws is logged and the rest are still notified.
     */
    public final void notifyListeners(EventMessage msg) {
        Iterator it = new ArrayList(this.listeners).iterator();
        while (it.hasNext()) {
            EventListener listener = (EventListener) it.next();
            if (listener != null) {
                if (this.debug) {
                    // The name lookup is guarded separately, so a failing getListerName only loses
                    // the log line and the listener is still called.
                    try {
                        LogUtil.LogD(logTag, "sync notify eventId :" + this.eventId.name() + " Watcher : " + listener.getListerName());
                    } catch (Exception e) {
                        LogUtil.LogE(logTag, e);
                    }
                }
                try {
                    listener.onNotify(msg);
                } catch (Exception e) {
                    LogUtil.LogE(logTag, e);
                }
            }
        }
    }

    public final void addListener(EventListener listener) {
        if (listener == null) {
            return;
        }
        // A listener registered twice is stored, and so notified, once per event.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public final void removeListener(EventListener listener) {
        if (listener == null) {
            return;
        }
        // One remove is enough because addListener never stores the same listener twice.
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    public final int size() {
        return this.listeners.size();
    }
}
