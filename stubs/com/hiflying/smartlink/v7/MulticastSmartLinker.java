// Stand-in for the SmartLink Wi-Fi provisioning SDK (not served): the v7 linker, which sends the data as the
// payload of one datagram after the mark "SL7".
package com.hiflying.smartlink.v7;

import com.hiflying.smartlink.AbstractSmartLinker;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;

public class MulticastSmartLinker extends AbstractSmartLinker {
    private static MulticastSmartLinker sInstance;

    public static synchronized MulticastSmartLinker getInstance() {
        if (sInstance == null) sInstance = new MulticastSmartLinker();
        return sInstance;
    }

    @Override
    protected List<DatagramPacket> encode(byte[] data, InetAddress host, int port) {
        byte[] payload = new byte[data.length + 3];
        payload[0] = 'S';
        payload[1] = 'L';
        payload[2] = '7';
        System.arraycopy(data, 0, payload, 3, data.length);
        return Collections.singletonList(new DatagramPacket(payload, payload.length, host, port));
    }
}
