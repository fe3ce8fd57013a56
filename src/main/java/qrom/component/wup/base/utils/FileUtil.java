/*
 * Small file helpers. readFile reads a whole file into memory and lets IOExceptions propagate.
 * writeFile overwrites a file, creating missing directories, and reports failure as false, logging
 * it through QRomLog.
 */
package qrom.component.wup.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import qrom.component.log.QRomLog;

public final class FileUtil {
    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    /** The whole content of file. */
    public static byte[] readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The loop stops at end of stream, when read returns -1. The buffer is never empty, so
            // read does not return 0 here.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when a read fails, and the IOException still reaches the
            // caller.
            in.close();
        }
    }

    /** Replaces the content of file (creating its directory); false when that fails. */
    public static boolean writeFile(File file, byte[] data) {
        File parent = file.getParentFile();
        // A parent that already exists, or no parent at all, skips mkdirs. A failed mkdirs returns
        // false before anything is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // An existing file is truncated when it is opened, so a failure during write can leave
            // it shorter than before.
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            QRomLog.w(TAG, e.toString());
            return false;
        } finally {
            if (out != null) {
                try {
                    // A failed close is only logged; a successful write still returns true.
                    out.close();
                } catch (IOException e) {
                    QRomLog.w(TAG, e.toString());
                }
            }
        }
    }
}
