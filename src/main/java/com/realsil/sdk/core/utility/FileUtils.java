/*
 * Helpers for firmware file paths: the extension of a path or URL, and whether a path names an
 * existing file.
 */
package com.realsil.sdk.core.utility;

import java.io.File;

/**
 * File name helpers that also accept plain paths with characters a URL parser would reject.
 */
public class FileUtils {

    /**
     * The text after the last dot of the last path segment, with any query or fragment removed;
     * "/sdcard/a.b/fw.bin?x=1" gives "bin". No dot, or a null path, gives an empty string.
     */
    public static String getFileExtensionFromUrl(String url) {
        if (url == null) {
            return "";
        }
        // The fragment is cut before the query, so in "fw.bin#a?b" both parts go.
        int cut = url.indexOf('#');
        if (cut >= 0) {
            url = url.substring(0, cut);
        }
        cut = url.indexOf('?');
        if (cut >= 0) {
            url = url.substring(0, cut);
        }
        // Only the last segment is searched, so "/sdcard/a.b/fw" gives an empty string rather than
        // "b/fw".
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    public static boolean exists(String path) {
        // isFile is false for directories and for paths that do not exist.
        return path != null && new File(path).isFile();
    }
}
