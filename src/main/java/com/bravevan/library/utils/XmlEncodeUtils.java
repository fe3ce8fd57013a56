/*
 * Passes strings straight to XmlUtilPlayQueue's Encode and Decode, adding no handling of its own.
 */
package com.bravevan.library.utils;

import org.teleal.cling.support.playqueue.callback.xml.XmlUtilPlayQueue;

public class XmlEncodeUtils {

	public static String Encode(String input) {
		return XmlUtilPlayQueue.Encode(input);
	}

	public static String Decode(String input) {
		return XmlUtilPlayQueue.Decode(input);
	}

}
