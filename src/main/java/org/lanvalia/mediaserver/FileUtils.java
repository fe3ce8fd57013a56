/*
 * Gives the absolute path of the primary external storage directory.
 */
package org.lanvalia.mediaserver;

import android.os.Environment;

/**
 * Storage paths of the media server.
 */
public class FileUtils {

	/** The external storage (SD card) directory. */
	public static String getSDDirt() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
