/*
 * Routes events to listeners by event id. register files a listener under each id in the array,
 * and unregister takes it back out. dispatch looks up the id and hands the message to that id's
 * EventSubscribers, which calls each listener in turn on the caller's own thread. The single
 * instance comes from getInstance. Its map gets one subscriber set per id on first registration
 * and drops that set when its last listener leaves.
 */
package qrom.component.push.base.events;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import qrom.component.push.base.utils.LogUtil;

/**
 * 事件中心
 */
public class EventCenter {
    private static final Executor executor = Executors.newCachedThreadPool(new EventThreadFactory());
    private static EventCenter instance = null;
    Map listeners = new LinkedHashMap();

    /**
     * The instance is created lazily on first call, and the second null check inside the lock
     * stops two racing callers from each creating one.
     */
    public static EventCenter getInstance() {
        if (instance == null) {
            synchronized (EventCenter.class) {
                if (instance == null) {
                    instance = new EventCenter();
                }
            }
        }
        return instance;
    }

    /**
     * The range check is inclusive: EVENT_MIN and EVENT_MAX themselves pass, and any id whose
     * ordinal falls between them is accepted.
     */
    private boolean addListener(EventConstans.ID eventId, EventListener eventListener) {
        if (eventListener == null) {
            return false;
        }
        if (eventId.compareTo(EventConstans.ID.EVENT_MIN) < 0 || eventId.compareTo(EventConstans.ID.EVENT_MAX) > 0) {
            return false;
        }
        try {
            // The subscriber set for an id is created on first use, so the map only holds ids that
            // have had a listener.
            EventSubscribers subscribers = (EventSubscribers) this.listeners.get(eventId);
            if (subscribers == null) {
                subscribers = new EventSubscribers(eventId);
                this.listeners.put(eventId, subscribers);
            }
            subscribers.addListener(eventListener);
            return true;
        } catch (Throwable t) {
            LogUtil.LogW("EventCenter", t);
            return true;
        }
    }

    /**
     * 事件登记
     */
    public final boolean register(EventConstans.ID[] eventID, EventListener eventListener) {
        if (eventListener == null) {
            return false;
        }
        // The results of addListener are not checked, so register returns true for any non-null
        // listener, including an empty id array that changes nothing.
        for (EventConstans.ID ID : eventID) {
            addListener(ID, eventListener);
        }
        return true;
    }

    /**
     * 事件注销
     */
    public final boolean unregister(EventConstans.ID[] eventID, EventListener eventListener) {
        if (eventListener == null) {
            return false;
        }
        for (EventConstans.ID id : eventID) {
            if (eventListener != null) {
                EventSubscribers subscribers = (EventSubscribers) this.listeners.get(id);
                if (subscribers != null) {
                    subscribers.removeListener(eventListener);
                    // Removing the emptied set keeps the map free of ids with no listeners, so
                    // dispatch for that id finds null and does nothing.
                    if (subscribers.size() == 0) {
                        this.listeners.remove(id);
                    }
                }
            }
        }
        return true;
    }

    /**
     * 事件分配
     * @param id            事件id
     * @param eventMessage  事件
     */
    public final void dispatch(EventConstans.ID id, EventMessage eventMessage) {
        // Delivery is synchronous, so dispatch returns only after every listener for the id has
        // run. An id with no subscribers is a no-op.
        try {
            // Looks up the id directly, so a listener that unregisters while notified does not break the map iteration.
            EventSubscribers subscribers = (EventSubscribers) this.listeners.get(id);
            if (subscribers != null) {
                subscribers.notifyListeners(eventMessage);
            }
        } catch (Exception e) {
            LogUtil.LogW("EventCenter", e);
        }
    }
}
