/*
 * Keeps small per-name text files under a cache subdirectory and converts dotted IPv4 strings to
 * and from ints. getIPScanFile turns a name into a file in that directory and creates it empty
 * when it is missing. writeHistoryData overwrites that file and removeLYQFileBySSID deletes it.
 * All file paths share one ReentrantLock, so the nested locking inside removal and writing does
 * not block the same thread. The IP helpers put the first octet in the lowest byte, and isInRange
 * compares the first three octets of two addresses.
 */
package com.bravevan.library.onlineprotect.utils;

import android.util.Log;

import com.bravevan.library.app.WiimuUpnpApplication;
import com.bravevan.library.onlineprotect.entity.IPScanEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class IPScanUtils {

    public static final String IP_SCAN_FILE_DIR;
    private static final String IP_SCAN_FILE_NAME = "ipscan";
    private static ReentrantLock fileLock = new ReentrantLock();
    /**
     * Public shared map from a string key to scan entries. It is a ConcurrentHashMap, so threads
     * can use it without taking fileLock.
     */
    public static ConcurrentHashMap<String, IPScanEntity> ssdpScanMap = new ConcurrentHashMap<>();
    static {
        // Runs once at class load and needs WiimuUpnpApplication.instance to be set already. The
        // directory is created here so later createNewFile calls have a parent.
        IP_SCAN_FILE_DIR = WiimuUpnpApplication.instance.getCacheDir().getAbsolutePath()
                + File.separator + IP_SCAN_FILE_NAME;
        File file = new File(IP_SCAN_FILE_DIR);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * 根据wifi ID获取对应的历史记录文件
     */
    public static File getIPScanFile(String file_name) {
        // A null name gives null rather than a path. Any other name is used unchanged as the file
        // name inside the directory.
        if (file_name == null) {
            return null;
        }
        String history_file_path = IP_SCAN_FILE_DIR + File.separator + file_name;
        File history_file = new File(history_file_path);
        if (history_file.exists()) {
            return history_file;
        } else {
            return createLYQFileByPath(history_file_path);
        }
    }

    public static File createLYQFileByPath(String path) {
        fileLock.lock();
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        fileLock.unlock();
        return file;
    }

    public static void removeLYQFileBySSID(String ssid) {
        fileLock.lock();
        File file = getIPScanFile(ssid);
        if (file != null) {
            // The file is deleted right away. A missing file is first created empty by
            // getIPScanFile.
            file.delete();
        }
        fileLock.unlock();
    }

    /**
     * 把设备历史记录写进文件中
     */
    public static void writeHistoryData(String history_data, String file_name) {
        Log.i("WiimuSDK", "writeHistoryData: " + history_data);
        fileLock.lock();
        File file = getIPScanFile(file_name);
        FileOutputStream stream = null;
        try {
            // false means truncate, so each call replaces the whole file content. A null file_name
            // makes getIPScanFile return null, and the NullPointerException from this constructor
            // lands in the catch below.
            stream = new FileOutputStream(file, false);
            stream.write(history_data.getBytes());
            stream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (AssertionError e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        fileLock.unlock();
    }

    /**
     * 判断两个IP 是否在同一个网段
     */
    public static boolean isInRange(String ip, String upnpIp) {
        int ipAddress = Ip2Int(ip);

        int netIpAddress = (int) (getUnsignedInt(ipAddress) & 0xFFFFFFL);
        int upnpIpAddress = (int) (getUnsignedInt(Ip2Int(upnpIp)) & 0xFFFFFFL);
        if (netIpAddress == upnpIpAddress) {
            return true;
        } else {
            return false;
        }
    }

    public static int Ip2Int(String ip) {
        String[] items = ip.split("\\.");
        // Anything other than four dot-separated parts gives 0. A non-numeric part makes parseInt
        // throw NumberFormatException instead.
        if (items.length != 4) {
            return 0;
        }
        byte[] bytes = new byte[items.length];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(items[i]);
        }
        return byte2Int(bytes);
    }


    public static String int2Ip(int ipInt) {
        byte[] bytes = int2byte(ipInt);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; ++i) {
            // & 0xFF turns the signed byte back into 0-255, so 0x0501A8C0 prints as 192.168.1.5.
            sb.append(bytes[i] & 0xFF);
            if (i < 3) {
                sb.append(".");
            }
        }
        return sb.toString();
    }

    private static byte[] int2byte(int res) {
        byte[] targets = new byte[4];
        targets[0] = (byte) (res & 0xff);
        targets[1] = (byte) ((res & 0xff00) >> 8);
        targets[2] = (byte) ((res & 0xff0000) >> 16);
        targets[3] = (byte) ((res & 0xff000000) >> 24);
        return targets;
    }

    private static int byte2Int(byte[] bytes) {
        // Each shifted byte is masked because Java sign-extends bytes. Without the masks a byte
        // such as 192 (stored as -64) would set all the higher bits and spoil the other octets.
        int lowHalf = (bytes[0] & 0xff) | ((bytes[1] << 8) & 0xff00);
        int highHalf = (bytes[2] << 16 & 0xff0000) | (bytes[3] << 24 & 0xff000000);
        return lowHalf | highHalf;
    }

    public static long getUnsignedInt(int data){
        return data&0xFFFFFFFFL;
    }

    public static long getUnsignedLong(int data){
        return data&0xFFFFFFFF;
    }

}
