/*
 * decodeSecond returns its argument unchanged, and null in gives null out.
 */
package com.bravevan.library.musicsource;

/**
 * The music source addresses are kept as encoded constants. Their decoding is not part of this
 * build: the text is handed back as given, so a request built from it fails as a malformed URL
 * and the handler gets onFailure.
 */
public class CharEncoderUtils {

	public static String decodeSecond(String encoded) {
		return encoded;
	}
}
