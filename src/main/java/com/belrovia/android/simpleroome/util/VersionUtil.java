/*
 * Compares dotted version strings of up to three numeric parts and reports whether the first is at
 * least the second.
 */
package com.belrovia.android.simpleroome.util;

public class VersionUtil {

    /**
     * 版本号比较
     *
     * @param version1
     * @param version2
     * @return true：前一个版本号高于或等于后一个，否则false
     */
    public static boolean getVersionControlFromString(String version1, String version2) {
        if (version1 == null || version2 == null) {
            return false;
        }
        // Missing parts count as 0 and parts past the third are ignored, so 1.2 against 1.2.0 is
        // true. A non-numeric part such as 3-beta makes Integer.parseInt throw
        // NumberFormatException.
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");

        return getVersionControlFromInt(version1Array.length > 0 ? Integer.parseInt(version1Array[0]) : 0, version1Array.length > 1 ? Integer.parseInt(version1Array[1]) : 0, version1Array.length > 2 ? Integer.parseInt(version1Array[2]) : 0, version2Array.length > 0 ? Integer.parseInt(version2Array[0]) : 0, version2Array.length > 1 ? Integer.parseInt(version2Array[1]) : 0, version2Array.length > 2 ? Integer.parseInt(version2Array[2]) : 0);
    }

    /**
     * 版本号比较
     *
     * @return true：前一个版本号高于或等于后一个，否则false
     */
    public static boolean getVersionControlFromInt(int version11, int version12, int version13, int version21, int version22, int version23) {
        // Major, then minor, then patch decide in order, and only patch uses >=, so equal versions
        // give true; 1.10.0 against 1.9.5 is true because 10 > 9.
        if (version11 > version21) {
            return true;
        } else if (version11 == version21 && version12 > version22) {
            return true;
        } else if (version11 == version21 && version12 == version22 && version13 >= version23) {
            return true;
        }
        return false;
    }
}
