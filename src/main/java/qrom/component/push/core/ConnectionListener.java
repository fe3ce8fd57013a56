/*
 * Callback pair: one method when a connection starts, one when it stops.
 */
package qrom.component.push.core;

public interface ConnectionListener {
    void onStart();

    void onStop();
}
