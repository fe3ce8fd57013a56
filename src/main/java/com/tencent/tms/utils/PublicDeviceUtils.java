/*
 * Static queries of the device: model and OS version checks, IMEI, whether a service runs, and
 * total and free memory. Each method reads its own system service or file independently. When the
 * source is unavailable it returns a neutral value ("", false or 0), and some failures are logged
 * as QRomLog warnings.
 */
package com.tencent.tms.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

import qrom.component.log.QRomLog;

/**
 * Device facts used by statistics and display code.
 */
public final class PublicDeviceUtils {
    private static final String TAG = "PublicDeviceUtils";

    /** Meizu MX3, whose status bar needs its own full-screen flags. */
    public static final boolean isMx3 = "mx3".equalsIgnoreCase(Build.DEVICE);

    private PublicDeviceUtils() { }

    /** Tablets of Android 3.x keep the status bar at the bottom, together with the buttons. */
    public static boolean isPadWithDownStatusbar() {
        // API levels 11 to 13 inclusive, the Honeycomb releases.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2;
    }

    /** The IMEI, or "" when it cannot be read (no telephony or no permission). */
    public static String getDeviceImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw SecurityException without the phone state permission; the
            // catch turns that into "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            QRomLog.w(TAG, e.toString());
            return "";
        }
    }

    /** Whether a service with this class name is running. */
    public static boolean isServiceActive(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || className == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service, so the match is not cut off by a count
        // limit.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // Compares the full class name of the service component, so callers must pass the
                // package-qualified name.
                if (info.service != null && className.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Total memory in KB, from the MemTotal line of /proc/meminfo; 0 when unreadable. */
    public static int getDeviceTotalMemory() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Strips every non-digit, so "MemTotal:  3844532 kB" gives 3844532. A value
                    // too large for int makes parseInt throw, and the catch then leads to 0.
                    return Integer.parseInt(line.replaceAll("\\D+", ""));
                }
            }
        } catch (Exception e) {
            QRomLog.w(TAG, e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    QRomLog.w(TAG, e.toString());
                }
            }
        }
        // Reached when reading failed or no MemTotal line was found.
        return 0;
    }

    /** Available memory in KB. */
    public static long getDeviceAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // availMem is in bytes; 2147483648 bytes gives 2097152 KB.
        return info.availMem / 1024;
    }
}
