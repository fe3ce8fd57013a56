// Stand-in for the SmartLink Wi-Fi provisioning SDK (not served): the sending loop shared by the v3 and v7
// linkers. The Wi-Fi name and password (ssid, a 0 byte, password, UTF-8) are encoded into UDP datagrams by
// the subclass and sent every 200 ms to host:port taken from the system properties "smartlink.host"
// (default 127.0.0.1, this machine) and "smartlink.port" (default 49999), never to a fixed address. A device
// answers with a datagram holding its MAC to the sender's port: then onLinked and onCompleted are called.
// With no answer within the timeout period, onTimeOut is called.
package com.hiflying.smartlink;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.List;

public abstract class AbstractSmartLinker implements ISmartLinker {
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private volatile OnSmartLinkListener mListener;
    private int mTimeout = 60000;
    private volatile DatagramSocket mSocket;

    /** The datagrams that carry data (ssid, 0, password) to the given address. */
    protected abstract List<DatagramPacket> encode(byte[] data, InetAddress host, int port);

    @Override
    public void setTimeoutPeriod(int timeoutMillis) {
        mTimeout = timeoutMillis;
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        mListener = listener;
    }

    @Override
    public synchronized void start(Context context, String password, String ssid) throws Exception {
        stop();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(ssid.getBytes(Charset.forName("UTF-8")));
        data.write(0);
        data.write(password.getBytes(Charset.forName("UTF-8")));
        InetAddress host = InetAddress.getByName(System.getProperty("smartlink.host", "127.0.0.1"));
        final List<DatagramPacket> packets = encode(data.toByteArray(), host, Integer.getInteger("smartlink.port", 49999));
        final DatagramSocket socket = new DatagramSocket();
        socket.setSoTimeout(200);
        mSocket = socket;
        final long deadline = System.currentTimeMillis() + mTimeout;
        new Thread("SmartLinker") {
            @Override
            public void run() {
                byte[] buffer = new byte[256];
                try {
                    while (mSocket == socket) {
                        if (System.currentTimeMillis() > deadline) {
                            finish(socket, null);
                            return;
                        }
                        for (DatagramPacket packet : packets) socket.send(packet);
                        DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                        try {
                            socket.receive(answer);
                        } catch (SocketTimeoutException e) {
                            continue;
                        }
                        String mac = new String(answer.getData(), 0, answer.getLength(), Charset.forName("UTF-8")).trim();
                        finish(socket, new SmartLinkedModule(mac, answer.getAddress().getHostAddress()));
                        return;
                    }
                } catch (Exception e) {
                    if (mSocket == socket) finish(socket, null);
                }
            }
        }.start();
    }

    private void finish(final DatagramSocket socket, final SmartLinkedModule module) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mSocket != socket) return;
                stop();
                OnSmartLinkListener listener = mListener;
                if (listener == null) return;
                if (module == null) {
                    listener.onTimeOut();
                } else {
                    listener.onLinked(module);
                    listener.onCompleted();
                }
            }
        });
    }

    @Override
    public synchronized void stop() {
        DatagramSocket socket = mSocket;
        mSocket = null;
        if (socket != null) socket.close();
    }
}
