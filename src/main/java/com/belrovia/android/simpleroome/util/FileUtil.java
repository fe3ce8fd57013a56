/*
 * Stores one file of behavior records per day for lamps and switches, and offers general file
 * helpers. The write methods and the path getters share getBehaviorFile, which names the file
 * after the current day inside a mini or switch folder under the app's external files directory.
 * append creates that folder when it is needed. getDirFiles and deleteFile walk directory trees,
 * and getRealFilePath turns a file or content uri into a path.
 */
package com.belrovia.android.simpleroome.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具。蓝牙设备的用户行为记录写在 app 外部文件目录的 mini/ 和 switch/ 下，每天一个文件；
 * MainActivity 上传并删除以前各天的文件，当天正在写的文件跳过。
 */
public class FileUtil {

    private static final String MINI_DIR = "mini";
    private static final String SWITCH_DIR = "switch";

    public static String getMiniBehaviorPath(Context context) {
        return getBehaviorFile(context, MINI_DIR).getAbsolutePath();
    }

    public static String getSwitchBehaviorPath(Context context) {
        return getBehaviorFile(context, SWITCH_DIR).getAbsolutePath();
    }

    /** 一行灯的行为记录追加到当天的文件 */
    public static void writeMiniBehavior(Context context, String record) {
        append(getBehaviorFile(context, MINI_DIR), record);
    }

    /** 一行开关的行为记录追加到当天的文件 */
    public static void writeSwitchBehavior(Context context, String record) {
        append(getBehaviorFile(context, SWITCH_DIR), record);
    }

    private static File getBehaviorFile(Context context, String dir) {
        // Locale.US keeps the name to ASCII digits whatever the device language; the day is worked
        // out on each call, so a write after midnight goes to the next day's file.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return new File(context.getExternalFilesDir(null).getPath() + "/" + dir + "/", day + ".txt");
    }

    /**
     * Static and synchronized, so appends from several threads don't interleave within a file.
     */
    private static synchronized void append(File file, String text) {
        File dir = file.getParentFile();
        // If the folder can't be made, the record is dropped without an error.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Opened in append mode; the text is written as given, so the caller supplies any line
        // separator.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), Charset.forName("UTF-8"))) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** dir 下（含子目录）的所有文件加到 list；dir 不存在时不加 */
    public static void getDirFiles(ArrayList<File> list, File dir) {
        // listFiles returns null for a missing path or a plain file, which ends the walk there.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                getDirFiles(list, file);
            } else {
                list.add(file);
            }
        }
    }

    /** 删除文件，或目录和其中的一切 */
    public static boolean deleteFile(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory; only the
        // result for file itself is returned.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** content:// 或 file:// 的 uri 对应的文件路径；找不到时为 null */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri without a scheme is taken as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // The path is read from the media DATA column of the first row.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            return cursor.getString(index);
                        }
                    }
                } finally {
                    // The cursor is closed even when a path is returned from inside the try.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
