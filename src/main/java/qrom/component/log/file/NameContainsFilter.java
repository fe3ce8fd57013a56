/*
 * Accepts any directory entry whose name contains a given fragment, matching case. archiveLog uses
 * it to count files that share a log's base name.
 */
package qrom.component.log.file;

import java.io.File;
import java.io.FilenameFilter;

final class NameContainsFilter implements FilenameFilter {
	final LogFileHandler handler;
	final String nameFragment;

	NameContainsFilter(LogFileHandler handler, String nameFragment) {
		this.handler = handler;
		this.nameFragment = nameFragment;
	}

	@Override
	public final boolean accept(File file, String filename) {
		return filename.contains(nameFragment);
	}
}
