// Stand-in for the SmartLink Wi-Fi provisioning SDK (not served): the v3 linker, which carries the data in
// datagram lengths: one datagram of length 0x100 as a start mark, then one of length byte + 1 per byte.
package com.hiflying.smartlink.v3;

import com.hiflying.smartlink.AbstractSmartLinker;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class SnifferSmartLinker extends AbstractSmartLinker {
    private static SnifferSmartLinker sInstance;

    public static synchronized SnifferSmartLinker getInstance() {
        if (sInstance == null) sInstance = new SnifferSmartLinker();
        return sInstance;
    }

    @Override
    protected List<DatagramPacket> encode(byte[] data, InetAddress host, int port) {
        List<DatagramPacket> packets = new ArrayList<>();
        packets.add(new DatagramPacket(new byte[0x100], 0x100, host, port));
        for (byte b : data) {
            int length = (b & 0xFF) + 1;
            packets.add(new DatagramPacket(new byte[length], length, host, port));
        }
        return packets;
    }
}
