/*
 * Keeps one UDP helper per device type and a small table of pending control sequences. sendCommand
 * gets the helper for a type through getUdpHelper and sends a hex command on a background thread.
 * putSequence records the model for each outgoing command sequence. A later reply is matched with
 * checkSequence and claimed once with getSequence. All of this state sits in static fields shared
 * by every caller.
 */
package com.belrovia.android.simpleroome.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.model.device.DeviceUdpControlModel;
import com.belrovia.android.simpleroome.udp.UdpHelper;

import java.util.HashMap;
import java.util.Map;

public class UdpControlUtil {

    public static Map<String, DeviceUdpControlModel> sequenceMap;

    public static WifiManager wm;

    /**
     * Fetches the WifiManager from the application context on first call and caches it in wm;
     * later calls reuse the cached instance.
     */
    public static WifiManager getWm() {
        if (wm == null) {
            wm = (WifiManager) ApplicationContext.get().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        return wm;
    }

    /**
     * The hex string is turned into bytes and sent inside a new thread, so the socket work stays
     * off the caller's thread and the call returns at once.
     */
    public static void sendCommand(final int deviceType, final String sendStr) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                UdpHelper udpHelper = getUdpHelper(deviceType);
                udpHelper.send(StringUtil.hexStringToByte(sendStr));
            }
        });
        thread.start();
    }


    public static Map<Integer, UdpHelper> helperMap;

    /**
     * Every branch, including the one for a cached non-null helper, starts a new Thread running
     * the helper before returning it; a key mapped to null gets a fresh helper in its place.
     */
    public static UdpHelper getUdpHelper(int deviceType) {
        if (helperMap == null) {
            helperMap = new HashMap<>();
            UdpHelper udpHelper = new UdpHelper(getWm(), deviceType, 2);
            helperMap.put(deviceType, udpHelper);
            Thread thread = new Thread(udpHelper);
            thread.start();
            return udpHelper;
        }
        if (helperMap.containsKey(deviceType)) {
            UdpHelper udpHelper = helperMap.get(deviceType);
            if (udpHelper == null) {
                udpHelper = new UdpHelper(getWm(), deviceType, 2);
                helperMap.put(deviceType, udpHelper);
                Thread thread = new Thread(udpHelper);
                thread.start();
                return udpHelper;
            } else {
                Thread thread = new Thread(udpHelper);
                thread.start();
                return udpHelper;
            }
        } else {
            UdpHelper udpHelper = new UdpHelper(getWm(), deviceType, 2);
            helperMap.put(deviceType, udpHelper);
            Thread thread = new Thread(udpHelper);
            thread.start();
            return udpHelper;
        }
    }

    /**
     * 停止所有UdpHelper
     */
    public static void allClear() {
        // Helpers are stopped but stay in helperMap, so a later getUdpHelper for the same type
        // returns the stopped instance.
        if (helperMap != null && helperMap.size() > 0) {
            for (int deviceType : helperMap.keySet()) {
                UdpHelper udpHelper = helperMap.get(deviceType);
                udpHelper.Stop();
            }
        }
    }

    public static void putSequence(String sequence, DeviceUdpControlModel model) {
        // The table is created on first use and emptied once it holds six or more entries, so
        // after the put it has at most six.
        if (sequenceMap == null) {
            sequenceMap = new HashMap<>();
        } else if (sequenceMap.size() > 5) {
            sequenceMap.clear();
        }
        // Upper-case hex letters are lowercased before storing, e.g. 0A1B2C3D is kept as 0a1b2c3d.
        sequence = sequence.replace("A", "a");
        sequence = sequence.replace("B", "b");
        sequence = sequence.replace("C", "c");
        sequence = sequence.replace("D", "d");
        sequence = sequence.replace("E", "e");
        sequence = sequence.replace("F", "f");
        System.out.println("存入数据" + sequence);
        sequenceMap.put(sequence, model);
    }

    public static boolean checkSequence(String sequence, DeviceUdpControlModel model) {
        System.out.println("校验数据" + sequence);
        if (sequenceMap == null) {
            return false;
        }
        return sequenceMap.containsKey(sequence);
    }

    /**
     * Returns the stored model and removes its entry, so each sequence can be claimed once; a
     * sequence not in the table gives null.
     */
    public static DeviceUdpControlModel getSequence(String sequence) {
        if (sequenceMap.containsKey(sequence)) {
            DeviceUdpControlModel deviceInfoModel = sequenceMap.get(sequence);
            sequenceMap.remove(sequence);
            return deviceInfoModel;
        }
        return null;
    }
}
