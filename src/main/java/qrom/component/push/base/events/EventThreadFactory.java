/*
 * Creates the event dispatch pool's threads as daemons, so they never keep the process alive.
 * Names are numbered from 1 with an atomic counter, so threads created at the same time never
 * share a number.
 */
package qrom.component.push.base.events;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads of the event dispatch pool: daemon threads named PushEvent-1, PushEvent-2, ...
 */
final class EventThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "PushEvent-" + count.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    }
}
