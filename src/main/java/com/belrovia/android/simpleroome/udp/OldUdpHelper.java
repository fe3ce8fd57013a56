package com.belrovia.android.simpleroome.udp;

import android.net.wifi.WifiManager;
import android.util.Log;

import com.belrovia.android.simpleroome.event.ScanDeviceEvent;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UdpMsgUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索旧固件的 Wi-Fi 灯：它们在 OLD_PORT 上回答同样的搜索帧（UdpMsgUtil.getIDSendMsg(0)）。
 * run() 每秒向所在网段广播一次搜索帧并收回复，每个回复发 ScanDeviceEvent(true, 设备id, false)，
 * 列表里给这种灯显示升级按钮。
 */
public class OldUdpHelper implements Runnable {

    private static final String TAG = "OldUdpHelper";
    /** 旧固件的灯的端口 */
    private static final int OLD_PORT = 9527;
    private static final String REPLY_HEAD = "42002100000000200102" + "00010000";

    private final WifiManager mWifiManager;
    private volatile boolean mRunning;
    private volatile DatagramSocket mSocket;

    public OldUdpHelper(WifiManager wifiManager) {
        mWifiManager = wifiManager;
    }

    @Override
    public void run() {
        synchronized (this) {
            if (mRunning) {
                return;
            }
            mRunning = true;
        }
        try {
            DatagramSocket socket = new DatagramSocket();
            socket.setBroadcast(true);
            socket.setSoTimeout(1000);
            mSocket = socket;
            byte[] query = StringUtil.hexStringToByte(UdpMsgUtil.getIDSendMsg(0));
            while (mRunning) {
                InetAddress address = UdpHelper.getDeviceAddress(mWifiManager, false);
                if (address != null) {
                    UdpHelper.sendTo(socket, address, OLD_PORT, query);
                }
                long until = System.currentTimeMillis() + 1000;
                while (mRunning && System.currentTimeMillis() < until) {
                    DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
                    try {
                        socket.receive(packet);
                        onReply(packet);
                    } catch (SocketTimeoutException e) {
                        // next query
                    }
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
        }
    }

    /** 回复帧 5a...5b 去掉首尾并还原转义后，36 字节，第 30~33 字节是设备id */
    private void onReply(DatagramPacket packet) {
        byte[] data = packet.getData();
        ArrayList<Byte> frame = new ArrayList<>();
        int i = 0;
        while (i < packet.getLength() && data[i] != (byte) 0x5a) {
            i++;
        }
        for (i++; i < packet.getLength() && data[i] != (byte) 0x5b; i++) {
            if (data[i] == (byte) 0xff && i + 1 < packet.getLength()) {
                i++;
                frame.add(data[i] == (byte) 0xa5 ? (byte) 0x5a : data[i] == (byte) 0xa4 ? (byte) 0x5b : (byte) 0xff);
            } else {
                frame.add(data[i]);
            }
        }
        String resp = StringUtil.bytesToHexString(frame);
        if (resp.length() == 72 && resp.startsWith(REPLY_HEAD)) {
            EventBus.getDefault().post(new ScanDeviceEvent(true, resp.substring(60, 68), false));
        }
    }

    public void Stop() {
        mRunning = false;
        DatagramSocket socket = mSocket;
        if (socket != null) {
            socket.close();
        }
    }
}
