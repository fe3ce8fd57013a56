/*
 * Wraps a File with a ContentResolver, so that mkdir can create a folder through the media store
 * instead of through the file system.
 */
package org.lanvalia.mediaserver;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * A file or folder made through the media store, for storage the app may not write to directly.
 */
public class MediaFile {
	private final ContentResolver resolver;
	private final File file;

	public MediaFile(ContentResolver resolver, File file) {
		this.resolver = resolver;
		this.file = file;
	}

	/**
	 * Makes the folder: the media provider creates the folder of a placeholder image it is asked
	 * to record, and the placeholder row is deleted again. True when the folder exists afterwards.
	 */
	public boolean mkdir() throws IOException {
		if (file.exists()) {
			// An existing plain file at this path gives false rather than an exception.
			return file.isDirectory();
		}
		ContentValues values = new ContentValues();
		// The row points at temp.jpg inside the wanted folder, so the folder is the row's parent.
		values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath() + "/temp.jpg");
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		if (uri == null) {
			throw new IOException("media store did not take " + file);
		}
		// The result of delete is not checked; success is judged only by whether the folder now
		// exists.
		resolver.delete(uri, null, null);
		return file.isDirectory();
	}
}
