/*
 * Builds play queue metadata from an AlbumInfo by string concatenation, escaping each text field
 * with XmlUtilPlayQueue.Encode.
 */
package org.teleal.cling.support.playqueue.callback.xml;

import com.bravevan.library.model.AlbumInfo;

/**
 * Writes a track as the DIDL-Lite metadata of a play queue entry.
 */
public class XmlAlbumInfo {

	/**
	 * One DIDL-Lite music track item (title, creator, artist, album, album art, play URL), escaped
	 * as a whole so it can be the text of a Metadata element; PlayQueueXmlParser reads it back.
	 */
	public static String convert2Xml(AlbumInfo info) {
		StringBuffer sb = new StringBuffer();
		sb.append("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
				+ " xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
				+ " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
		// song_id goes into the id attribute as given; parentID -1 and restricted 1 are fixed
		// values.
		sb.append("<item id=\"" + info.song_id + "\" parentID=\"-1\" restricted=\"1\">");
		// Encode turns a null field into an empty element instead of the text null.
		sb.append("<dc:title>" + XmlUtilPlayQueue.Encode(info.title) + "</dc:title>");
		sb.append("<dc:creator>" + XmlUtilPlayQueue.Encode(info.creator) + "</dc:creator>");
		sb.append("<upnp:artist>" + XmlUtilPlayQueue.Encode(info.artist) + "</upnp:artist>");
		sb.append("<upnp:album>" + XmlUtilPlayQueue.Encode(info.album) + "</upnp:album>");
		sb.append("<upnp:albumArtURI>" + XmlUtilPlayQueue.Encode(info.albumArtURI) + "</upnp:albumArtURI>");
		sb.append("<upnp:class>object.item.audioItem.musicTrack</upnp:class>");
		sb.append("<res>" + XmlUtilPlayQueue.Encode(info.playUri) + "</res>");
		sb.append("</item>");
		sb.append("</DIDL-Lite>");
		// The text is escaped twice: each field inside the document, then the whole document. A
		// title "a&b" therefore ends up as "a&amp;amp;b". One Decode gives back DIDL text
		// containing "a&amp;b", and parsing that text yields "a&b" again.
		return XmlUtilPlayQueue.Encode(sb.toString());
	}
}
