/*
 * Binder-style interface that registers a TcmServiceCallback or drops every registered one.
 */
package qrom.component.push.core;

import android.os.IInterface;

public interface HeartbeatCallback extends IInterface {
    int registerListener(TcmServiceCallback tcmServiceCallback);
    void unregisterAll();
}
