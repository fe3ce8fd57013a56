/*
 * Base class for WebSocket event callbacks in which every method has an empty body, so a subclass
 * overrides only the events it cares about: open, text or binary message, reconnect, closing,
 * closed and failure.
 */
package com.belrovia.android.simpleroome.websocket;

import okhttp3.Response;

import okio.ByteString;

//断开重连，打开事件，消息事件，错误重连，连接中消息
public abstract class WsStatusListener {
    public void onOpen(Response response) {
    }

    public void onMessage(String text) {
    }

    public void onMessage(ByteString bytes) {
    }

    public void onReconnect() {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }
}
