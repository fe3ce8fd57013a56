/*
 * A thread-safe base class for listener lists. Subclasses decide what each listener is told by
 * implementing onNotifyListener, and the arguments of notifyListeners are passed through
 * unchanged.
 */
package qrom.component.wup.base.utils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of listeners; notifyListeners hands each one to onNotifyListener, which decides what is
 * called on it.
 */
public abstract class ListenerList<T> {
    /**
     * Copy-on-write: notifyListeners walks a snapshot, so listeners may register or unregister
     * during a notification without breaking the loop.
     */
    private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<T>();

    /** A null or already registered listener is ignored. */
    public final void registerListener(T listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public final void unregisterListener(T listener) {
        listeners.remove(listener);
    }

    public final void notifyListeners(Object... args) {
        for (T listener : listeners) {
            // A listener that throws stops the rest of this notification.
            onNotifyListener(listener, args);
        }
    }

    protected abstract void onNotifyListener(T listener, Object[] args);
}
