/*
 * Plays a Wi-Fi lamp or clock for the add-flow tests over real UDP sockets. Each factory binds one
 * or two sockets through serve, and each socket is read by its own daemon thread. That thread
 * hands every datagram to an Answer and sends any non-null reply back to the sender. The two
 * answers share provisioned: the search port replies only after the credentials have been taken,
 * so the device is found only once it has joined. close shuts all the sockets, which ends their
 * threads.
 */
package com.belrovia.android.simpleroome.add;

import com.belrovia.android.simpleroome.util.StringUtil;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A Wi-Fi device on this machine, at the LAN address 127.0.0.2 (the phone's DHCP address and gateway in
 * these tests). It answers from its ports to the sender of each datagram.
 */
final class FakeWifiDevice implements AutoCloseable {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** The Wi-Fi credentials the device was given: "ssid\0password" (SmartLink) or the AP JSON. */
    final AtomicReference<String> provisioned = new AtomicReference<>();
    /**
     * Every bound socket is kept here so that close can shut them all.
     */
    private final List<DatagramSocket> sockets = new ArrayList<>();

    /**
     * Each datagram is given both as UTF-8 text and as raw bytes with their length; returning null
     * sends no reply.
     */
    interface Answer {
        byte[] to(String text, byte[] data, int length) throws Exception;
    }

    /**
     * A lamp: takes the SmartLink datagram ("SL7", ssid, 0, password) and answers with its MAC, then answers
     * the LAN search frame on 9528 with its id (8 hex digits): the 40-byte frame with the seconds since it
     * joined the Wi-Fi, or the 36-byte frame when connectedSec is negative.
     */
    static FakeWifiDevice lamp(final String hexId, final int connectedSec) throws Exception {
        final FakeWifiDevice d = new FakeWifiDevice();
        DatagramSocket link = d.serve(new InetSocketAddress("127.0.0.1", 0), (text, data, length) -> {
            if (!text.startsWith("SL7")) return null;
            // substring(3) drops the SL7 marker and leaves ssid, NUL, password, which is what
            // WifiAddTest compares.
            d.provisioned.set(text.substring(3));
            return "ACCF23000001".getBytes(UTF8);
        });
        System.setProperty("smartlink.port", String.valueOf(link.getLocalPort()));
        d.serve(new InetSocketAddress("127.0.0.2", 9528), (text, data, length) -> {
            // A frame gets an answer only after provisioning, and only if it starts with 5a and
            // has 0x1b at byte 3, the length field of the app's search frame.
            if (d.provisioned.get() == null || length < 3 || data[0] != 0x5a || data[3] != 0x1b) return null;
            // The two bodies differ in their length field and in the four extra bytes of the
            // 40-byte form; the seconds are two hex digits, so 5 is sent as 05.
            String body = connectedSec < 0 ? "42002100000000200102" + "00010000" + "00000000000000000000000000000000" + hexId
                    : "42002500000000200102" + "00010000" + "00000000000000000000000000000000" + hexId
                    + "000000" + String.format("%02x", connectedSec);
            // The CRC is computed over the raw body and appended before framing, so the escaping
            // covers the CRC too.
            return frame(body + StringUtil.Crc16Calc(StringUtil.hexStringToByte(body)));
        });
        return d;
    }

    /**
     * A clock in AP mode: takes the credentials JSON on its hotspot's port 6000 and answers "success", then
     * answers the LAN search JSON on 9898 with its id and 5 seconds since it joined the Wi-Fi.
     */
    static FakeWifiDevice clock(final String hexId) throws Exception {
        final FakeWifiDevice d = new FakeWifiDevice();
        d.serve(new InetSocketAddress("127.0.0.2", 6000), (text, data, length) -> {
            // Any datagram on 6000 counts as the credentials, and its whole text is kept for the
            // test to parse as JSON.
            d.provisioned.set(text);
            return "{\"result\":\"success\",\"typeid\":\"00010600\"}".getBytes(UTF8);
        });
        d.serve(new InetSocketAddress("127.0.0.2", 9898), (text, data, length) -> {
            // Text that is not JSON throws here; the loop catches the exception and sends nothing.
            if (d.provisioned.get() == null || !new JSONObject(text).has("k")) return null;
            return ("{\"c\":200,\"v\":[{\"typeid\":\"00010600\",\"deviceCode\":\"" + hexId + "\",\"connectedSec\":5}]}").getBytes(UTF8);
        });
        return d;
    }

    private DatagramSocket serve(InetSocketAddress at, final Answer answer) throws Exception {
        // The socket is created unbound because the reuse option must be set before the bind.
        final DatagramSocket socket = new DatagramSocket(null);
        // the app listens on the same port on all addresses
        socket.setReuseAddress(true);
        socket.bind(at);
        sockets.add(socket);
        Thread t = new Thread(() -> {
            // One buffer serves every datagram on this socket; the Answer reads it before the next
            // receive overwrites it.
            byte[] buffer = new byte[1024];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buffer, buffer.length);
                    socket.receive(p);
                    byte[] out = answer.to(new String(buffer, 0, p.getLength(), UTF8), buffer, p.getLength());
                    if (out != null) socket.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
                } catch (Exception e) {
                    // closed, or a datagram it does not read
                }
            }
        });
        // The thread is a daemon, so a receive that never returns does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
        return socket;
    }

    /** 5a, the body with 5a, 5b and ff escaped as ffa5, ffa4 and ff00, 5b. */
    static byte[] frame(String hex) {
        StringBuilder sb = new StringBuilder("5a");
        for (int i = 0; i < hex.length(); i += 2) {
            String b = hex.substring(i, i + 2);
            // For example, the bytes 5a ff 5b 01 come out as ffa5 ff00 ffa4 01.
            sb.append(b.equals("5a") ? "ffa5" : b.equals("5b") ? "ffa4" : b.equals("ff") ? "ff00" : b);
        }
        return StringUtil.hexStringToByte(sb.append("5b").toString());
    }

    @Override
    public void close() {
        // Closing a socket makes its blocked receive throw; the isClosed check then ends that
        // socket's thread.
        for (DatagramSocket s : sockets) s.close();
    }
}
