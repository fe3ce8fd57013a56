package com.belrovia.android.simpleroome.udp;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.belrovia.android.simpleroome.util.UdpMsgUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

/**
 * 局域网里和 Wi-Fi 设备之间的 UDP 数据报。run() 在自己的线程里收设备的回复，交给
 * UdpMsgUtil.Receive；send() 发给设备。端口由 UdpMsgUtil.getPort 按设备类型和用途定（role 0 设备的端口，
 * role 1 本机收的端口）。设备的地址取自 Wi-Fi 的 DHCP 信息：连在设备的热点（responseModel 1）时是网关，
 * 否则是所在网段的广播地址。
 */
public class UdpHelper implements Runnable {

    private static final String TAG = "UdpHelper";
    private static final int BUFFER_SIZE = 1024;

    private final WifiManager mWifiManager;
    private final int mDeviceType;
    /** 0 搜索设备，1 热点配网，2 控制设备 */
    private final int mResponseModel;

    private volatile boolean mRunning;
    private volatile DatagramSocket mSocket;

    public UdpHelper(WifiManager wifiManager, int deviceType, int responseModel) {
        mWifiManager = wifiManager;
        mDeviceType = deviceType;
        mResponseModel = responseModel;
    }

    @Override
    public void run() {
        synchronized (this) {
            if (mRunning) {
                return;
            }
            mRunning = true;
        }
        WifiManager.MulticastLock lock = mWifiManager == null ? null : mWifiManager.createMulticastLock(TAG);
        try {
            if (lock != null) {
                lock.acquire();
            }
            DatagramSocket socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.setBroadcast(true);
            socket.setSoTimeout(1000);
            socket.bind(new InetSocketAddress(UdpMsgUtil.getPort(1, mDeviceType, mResponseModel)));
            mSocket = socket;
            while (mRunning) {
                DatagramPacket packet = new DatagramPacket(new byte[BUFFER_SIZE], BUFFER_SIZE);
                try {
                    socket.receive(packet);
                    UdpMsgUtil.Receive(packet, mDeviceType, mResponseModel);
                } catch (SocketTimeoutException e) {
                    // check mRunning again
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "udp stopped: " + e.getMessage());
        } finally {
            mRunning = false;
            DatagramSocket socket = mSocket;
            mSocket = null;
            if (socket != null) {
                socket.close();
            }
            if (lock != null && lock.isHeld()) {
                lock.release();
            }
        }
    }

    /** 停止接收，关掉端口 */
    public void Stop() {
        mRunning = false;
        DatagramSocket socket = mSocket;
        if (socket != null) {
            socket.close();
        }
    }

    /** 发文字（JSON 指令），UTF-8 */
    public void send(String msg) {
        send(msg.getBytes(Charset.forName("UTF-8")));
    }

    /** 发一个数据报给设备；没有 Wi-Fi 地址时不发 */
    public void send(byte[] data) {
        InetAddress address = getDeviceAddress(mWifiManager, mResponseModel == 1);
        if (address == null) {
            Log.w(TAG, "no wifi address, not sent");
            return;
        }
        sendTo(mSocket, address, UdpMsgUtil.getPort(0, mDeviceType, mResponseModel), data);
    }

    /** 经 socket 发出；socket 还没开（或已关）时用一个临时的 */
    static void sendTo(DatagramSocket socket, InetAddress address, int port, byte[] data) {
        DatagramPacket packet = new DatagramPacket(data, data.length, address, port);
        try {
            if (socket != null && !socket.isClosed()) {
                socket.send(packet);
                return;
            }
            DatagramSocket temp = new DatagramSocket();
            try {
                temp.setBroadcast(true);
                temp.send(packet);
            } finally {
                temp.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "send failed: " + e.getMessage());
        }
    }

    /** 热点配网时为网关，否则为广播地址；没有 DHCP 信息时为 null */
    static InetAddress getDeviceAddress(WifiManager wifiManager, boolean gateway) {
        DhcpInfo dhcp = wifiManager == null ? null : wifiManager.getDhcpInfo();
        if (dhcp == null || dhcp.ipAddress == 0) {
            return null;
        }
        int address = gateway ? dhcp.gateway : (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) (address >> (8 * i));
        }
        try {
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
