/*
 * Sends asynchronous GET requests for QR status through one shared OkHttp client and passes each
 * outcome to a single registered QRHttpListener. The OkHttp callback puts the request code into
 * Message.what and success or error into arg1, and a handler unpacks these and calls onSuccess or
 * onError. The handler is built with the no-argument constructor, so it is bound to the Looper of
 * the thread that first calls getInstance, and listener calls arrive on that thread.
 */
package com.tencent.ai.tvs.zxing.util;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 二维码相关的HTTP请求接口
 */

public class QRHttpProtocol {

    private static final int HANDLER_ONSUCCESS = 0;
    private static final int HANDLER_ONERROR = 1;

    /**
     * The constructor reads this after the field initializers have run, so the connect, read and
     * write timeouts are all 60 seconds.
     */
    private long REQ_TINEOUT = 60;   // 默认60秒钟超时

    private QRHttpListener mQRHttpListener;
    private static volatile QRHttpProtocol sInstance;
    private OkHttpClient mHttpClient;

    /**
     * Switches on arg1 rather than what, because what holds the request code that is passed on to
     * the listener; messages that arrive while no listener is set are dropped.
     */
    private Handler mRecvDataHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Object data = msg.obj;
            switch (msg.arg1) {
                case HANDLER_ONSUCCESS:
                    if (null != mQRHttpListener) {
                        mQRHttpListener.onSuccess(msg.what, data);
                    }
                    break;
                case HANDLER_ONERROR:
                    if (null != mQRHttpListener) {
                        mQRHttpListener.onError(msg.what, data);
                    }
                    break;
            }
        }
    };

    private QRHttpProtocol() {
        mHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(REQ_TINEOUT, TimeUnit.SECONDS)
                .readTimeout(REQ_TINEOUT, TimeUnit.SECONDS)
                .writeTimeout(REQ_TINEOUT, TimeUnit.SECONDS)
                .build();
    }

    public static QRHttpProtocol getInstance() {
        if (sInstance == null) {
            synchronized (QRHttpProtocol.class) {
                if (sInstance == null) {
                    sInstance = new QRHttpProtocol();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null stops
     * delivery.
     */
    public void setQRHttpListener(QRHttpListener l) {
        mQRHttpListener = l;
    }

    public void reqDingdangQRState(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url).newBuilder().build();
        Request request = new Request.Builder().url(httpUrl).build();
        mHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read to a string here, on OkHttp's callback thread, before it is
                // handed on.
                final String result = response.body().string();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = getCallbackMsg(QRHttpListener.QR_GET_STATUS, HANDLER_ONSUCCESS, result);
                        mRecvDataHandler.sendMessage(msg);
                    }
                }).start();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the listener receives the string form of the call, not the
                        // exception.
                        Message msg = getCallbackMsg(QRHttpListener.QR_GET_STATUS, HANDLER_ONERROR, call.toString());
                        mRecvDataHandler.sendMessage(msg);
                    }
                }).start();
            }
        });
    }

    private Message getCallbackMsg(int reqCode,int handerCode, Object data) {
        Message msg = new Message();
        msg.what = reqCode;
        msg.arg1 = handerCode;
        msg.obj = data;
        return msg;
    }
}
