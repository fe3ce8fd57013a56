/*
 * State lives in mCurrentStatus, mWebSocket, isManualClose and reconnectCount, all guarded by this
 * object's monitor, because okhttp calls back on its own threads while the app calls in from
 * others. startConnect leads to buildConnect, which opens a socket. The socket's onOpen marks it
 * CONNECTED. onClosed and onFailure go through onEnded to tryReconnect, which posts
 * mReconnectRunnable to the main looper to call buildConnect again. stopConnect sets
 * isManualClose, which cancels the pending retry and makes tryReconnect a no-op until startConnect
 * clears it.
 */
package com.belrovia.android.simpleroome.websocket;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

/**
 * The websocket over which the server pushes notifications (device state, tips, refreshes). Its
 * address comes from the "roomeHost" setting (the server the app talks to): http becomes ws,
 * https becomes wss, and "websocket" is appended, e.g. "http://127.0.0.1:8080/rmf-web/" gives
 * "ws://127.0.0.1:8080/rmf-web/websocket". Until that setting exists, and after any failure or a
 * close the app did not ask for, it tries again after a delay that doubles up to RECONNECT_MAX.
 * The WsStatusListener is called on the main thread.
 */
public class WsManager implements IWsManager {

    private static final String TAG = "WsManager";

    /**
     * Values of mCurrentStatus. RECONNECT means a retry is scheduled, and buildConnect lets it
     * through just like DISCONNECTED.
     */
    public static final int DISCONNECTED = -1;
    public static final int CONNECTING = 0;
    public static final int CONNECTED = 1;
    public static final int RECONNECT = 2;

    /**
     * Retries wait 5 s, 10 s, 20 s, 40 s and 80 s, then 120 s each time after that, as computed in
     * tryReconnect.
     */
    private static final long RECONNECT_BASE = 5 * 1000;
    private static final long RECONNECT_MAX = 2 * 60 * 1000;
    /**
     * Status code sent on every close; 1000 is the websocket normal-closure code.
     */
    private static final int NORMAL_CLOSE = 1000;

    private final Context mContext;
    private final OkHttpClient mClient;
    private final WsStatusListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private WebSocket mWebSocket;
    private int mCurrentStatus = DISCONNECTED;
    private boolean isManualClose;
    private int reconnectCount;

    public WsManager(Context context, OkHttpClient client, WsStatusListener listener) {
        mContext = context.getApplicationContext();
        // okhttp pings every 30 s. A missing pong fails the socket, which then reaches onFailure
        // and leads to a retry.
        mClient = client.newBuilder().pingInterval(30, TimeUnit.SECONDS).build();
        mListener = listener;
    }

    /** The websocket address from the "roomeHost" setting; null while there is none. */
    public static String getWsUrl(Context context) {
        SharedPreferences settings = context.getSharedPreferences("roomesetting", Context.MODE_PRIVATE);
        String host = settings.getString("roomeHost", null);
        // A missing host or one without an http or https scheme gives null, and buildConnect then
        // schedules a retry instead of connecting.
        if (host == null || !host.startsWith("http")) {
            return null;
        }
        return "ws" + host.substring("http".length()) + (host.endsWith("/") ? "" : "/") + "websocket";
    }

    @Override
    public synchronized boolean isWsConnected() {
        return mCurrentStatus == CONNECTED;
    }

    @Override
    public synchronized int getCurrentStatus() {
        return mCurrentStatus;
    }

    @Override
    public synchronized void setCurrentStatus(int currentStatus) {
        mCurrentStatus = currentStatus;
    }

    @Override
    public synchronized void startConnect() {
        // Undoes an earlier stopConnect and drops any scheduled retry, so that retry cannot start
        // a second connect later.
        isManualClose = false;
        mHandler.removeCallbacks(mReconnectRunnable);
        buildConnect();
    }

    private synchronized void buildConnect() {
        // RECONNECT and DISCONNECTED pass. A socket that is already open or opening is kept, so
        // repeated calls never make two sockets.
        if (mCurrentStatus == CONNECTED || mCurrentStatus == CONNECTING) {
            return;
        }
        String url = getWsUrl(mContext);
        // Until the host setting appears, the same backoff retries apply.
        if (url == null) {
            tryReconnect();
            return;
        }
        mCurrentStatus = CONNECTING;
        // Assigned while the lock is still held. onOpen takes the same lock, so even a fast onOpen
        // waits until mWebSocket names this socket and passes its identity check.
        mWebSocket = mClient.newWebSocket(new Request.Builder().url(url).build(), mSocketListener);
    }

    private synchronized void tryReconnect() {
        // After stopConnect, nothing is rescheduled.
        if (isManualClose) {
            return;
        }
        mCurrentStatus = RECONNECT;
        // A reconnectCount of 0 gives 5000 ms, 3 gives 5000<<3 = 40000 ms, and 5 gives 160000,
        // which is capped to 120000. Clamping the shift at 10 keeps the long far from overflow
        // however many failures pile up.
        long delay = Math.min(RECONNECT_BASE << Math.min(reconnectCount, 10), RECONNECT_MAX);
        // Only onOpen resets the count, so failures in a row keep growing the delay.
        reconnectCount++;
        // Removed before posting, so at most one retry is ever pending.
        mHandler.removeCallbacks(mReconnectRunnable);
        mHandler.postDelayed(mReconnectRunnable, delay);
        // The listener hears about each scheduled retry on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onReconnect();
            }
        });
    }

    private final Runnable mReconnectRunnable = new Runnable() {
        @Override
        public void run() {
            buildConnect();
        }
    };

    @Override
    public synchronized void stopConnect() {
        // Set before closing, so no retry is scheduled while the socket winds down.
        isManualClose = true;
        mHandler.removeCallbacks(mReconnectRunnable);
        if (mWebSocket != null) {
            mWebSocket.close(NORMAL_CLOSE, "normal close");
            // Cleared at once, so the later onClosed for this socket fails onEnded's identity
            // check and changes nothing.
            mWebSocket = null;
        }
        mCurrentStatus = DISCONNECTED;
    }

    @Override
    public synchronized boolean sendMessage(String msg) {
        // Returns false without sending unless the socket is open. okhttp's own send also returns
        // false when the socket is closing or its outgoing queue is full.
        return mWebSocket != null && mCurrentStatus == CONNECTED && mWebSocket.send(msg);
    }

    @Override
    public synchronized boolean sendMessage(ByteString byteString) {
        return mWebSocket != null && mCurrentStatus == CONNECTED && mWebSocket.send(byteString);
    }

    @Override
    public synchronized WebSocket getWebSocket() {
        return mWebSocket;
    }

    /** Passes okhttp's callbacks of the current socket to mListener on the main thread. */
    private final okhttp3.WebSocketListener mSocketListener = new okhttp3.WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, final Response response) {
            synchronized (WsManager.this) {
                // Ignores a socket that has since been replaced or dropped by stopConnect.
                if (webSocket != mWebSocket) {
                    return;
                }
                mCurrentStatus = CONNECTED;
                // A successful open restarts the backoff at 5 s.
                reconnectCount = 0;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onOpen(response);
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onMessage(text);
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, final ByteString bytes) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onMessage(bytes);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, final int code, final String reason) {
            // Answers the server's close, so okhttp completes the close handshake and then calls
            // onClosed.
            webSocket.close(NORMAL_CLOSE, null);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onClosing(code, reason);
                }
            });
        }

        @Override
        public void onClosed(WebSocket webSocket, final int code, final String reason) {
            // onEnded runs before the post. When it schedules a retry, the main thread therefore
            // gets onReconnect before onClosed.
            onEnded(webSocket);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onClosed(code, reason);
                }
            });
        }

        @Override
        public void onFailure(WebSocket webSocket, final Throwable t, final Response response) {
            Log.w(TAG, "websocket failure: " + t);
            onEnded(webSocket);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onFailure(t, response);
                }
            });
        }
    };

    private synchronized void onEnded(WebSocket webSocket) {
        // Late callbacks of a socket that is no longer current leave the state alone.
        if (webSocket != mWebSocket) {
            return;
        }
        mWebSocket = null;
        mCurrentStatus = DISCONNECTED;
        tryReconnect();
    }
}
