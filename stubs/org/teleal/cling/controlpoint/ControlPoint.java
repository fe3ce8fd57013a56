// Stand-in for Cling (not served): runs action and subscription callbacks on its own threads
// against the devices in the registry. There is no SSDP transport: devices enter the registry
// through Registry.addDevice or the Router.
package org.teleal.cling.controlpoint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.teleal.cling.registry.Registry;

public class ControlPoint {

    private final Registry registry;
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ControlPoint");
            thread.setDaemon(true);
            return thread;
        }
    });

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    Registry getRegistry() {
        return registry;
    }

    /** Would multicast an SSDP search; the stand-in sends nothing. */
    public void search() {
    }

    /** Would multicast an SSDP search in the older form; the stand-in sends nothing. */
    public void searchOld() {
    }

    public void execute(ActionCallback callback) {
        callback.controlPoint = this;
        executor.execute(callback);
    }

    public void execute(SubscriptionCallback callback) {
        callback.controlPoint = this;
        executor.execute(callback);
    }
}
