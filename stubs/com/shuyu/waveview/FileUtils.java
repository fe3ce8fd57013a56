// Stand-in for waveview's FileUtils (not served): where recordings are kept, and deleting one.
package com.shuyu.waveview;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    /** The recordings folder on external storage, ending with a separator. */
    public static String getAppPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AudioWave" + File.separator;
    }

    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) return false;
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
