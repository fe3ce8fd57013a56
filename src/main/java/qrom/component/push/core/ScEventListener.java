/*
 * Callbacks for short-connection connect, exception and timeout events.
 */
package qrom.component.push.core;

public interface ScEventListener {
    void onScConnect();

    void onScException();

    void onScTimeout();
}
