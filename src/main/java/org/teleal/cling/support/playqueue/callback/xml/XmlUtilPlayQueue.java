/*
 * Static helpers that escape and unescape the five XML special characters, plus a guard that turns
 * null into "", for writing and reading play queue XML.
 */
package org.teleal.cling.support.playqueue.callback.xml;

/**
 * Text helpers for the play queue XML: escaping of the XML special characters and null-safe
 * values.
 */
public class XmlUtilPlayQueue {

	/** Escapes &amp;, &lt;, &gt;, quotes and apostrophes, so "a&b" becomes "a&amp;b"; null gives "". */
	public static String Encode(String input) {
		if (input == null) {
			return "";
		}
		// The ampersand is replaced first, so the ampersands added by the later replacements are
		// not escaped again: "<" becomes "&lt;", not "&amp;lt;".
		return input.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/** Undoes Encode; "&amp;" is replaced last so "&amp;lt;" becomes "&lt;". null gives "". */
	public static String Decode(String input) {
		if (input == null) {
			return "";
		}
		return input.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}

	/** The value to write for a possibly missing text: null becomes "". */
	public static String getCommonStr(String input) {
		// Keeps "null" from appearing as text when a missing value is concatenated into XML.
		return input == null ? "" : input;
	}
}
