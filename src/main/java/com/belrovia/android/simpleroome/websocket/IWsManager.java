/*
 * Contract for an OkHttp WebSocket connection holder: read or set an integer status, start or stop
 * the connection, send text or binary frames with a boolean result, and expose the underlying
 * socket.
 */
package com.belrovia.android.simpleroome.websocket;

import okhttp3.WebSocket;

import okio.ByteString;

//发消息，断开socket，连接socket
public interface IWsManager {
    boolean isWsConnected();

    int getCurrentStatus();

    void setCurrentStatus(int currentStatus);

    void startConnect();

    void stopConnect();

    boolean sendMessage(String msg);

    boolean sendMessage(ByteString byteString);

    WebSocket getWebSocket();
}
