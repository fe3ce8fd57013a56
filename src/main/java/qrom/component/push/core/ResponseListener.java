/*
 * Receives each non-empty short-connection response together with its length.
 */
package qrom.component.push.core;

public interface ResponseListener {
    void onResponse(byte[] data, int length);
}
