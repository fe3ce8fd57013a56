/*
 * Parses DIDL-Lite text with Cling's DIDLParser and keeps only the first item, and only when that
 * item is a MusicTrack.
 */
package org.lanvalia.mediaserver;

import android.util.Log;

import org.teleal.cling.support.contentdirectory.DIDLParser;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.item.Item;
import org.teleal.cling.support.model.item.MusicTrack;

/**
 * Reads track metadata written as DIDL-Lite.
 */
public class MusicTrackUtil {

	/**
	 * The first item of the DIDL-Lite text as a music track; null when the text cannot be read or
	 * its first item is no music track.
	 */
	public static MusicTrack unmarshall(String didl) {
		try {
			DIDLContent content = new DIDLParser().parse(didl);
			// Later items are ignored. An empty item list and a parse error both give null; the
			// error is logged under the tag mediaserver.
			if (content.getItems().isEmpty()) {
				return null;
			}
			Item item = content.getItems().get(0);
			return item instanceof MusicTrack ? (MusicTrack) item : null;
		} catch (Exception e) {
			Log.w("mediaserver", "unmarshall: " + e);
			return null;
		}
	}
}
