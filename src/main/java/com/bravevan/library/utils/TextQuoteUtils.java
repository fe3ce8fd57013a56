/*
 * Adds or removes one pair of surrounding double quotes on a string.
 */
package com.bravevan.library.utils;

public class TextQuoteUtils {
	/**
	 * text may format like this
	 * "someText" someText "someText someText someText"someText someText"
	 */
	public static String trimTextQuote(String textValue){
		String returnText = textValue;
		// Removes at most one quote at each end; an empty string, or a lone quote left empty after
		// the first cut, makes charAt throw.
		if('\"' == returnText.charAt(0)){
			returnText = returnText.substring(1);
		}
		int lastIndex = returnText.length() - 1;
		if('\"' == returnText.charAt(lastIndex)){
			returnText = returnText.substring(0, lastIndex);
		}
		return returnText;
	}

	public static String makeTextQuote(String textValue){
		StringBuffer sb = new StringBuffer();

		// Adds a quote only where one is missing, so an unquoted or half-quoted value ends up
		// fully quoted and a lone quote comes back unchanged.
		if('\"' != textValue.charAt(0)){
			sb.append('\"');
		}
		sb.append(textValue);
		if('\"' != textValue.charAt(textValue.length() - 1)){
			sb.append('\"');
		}
		return sb.toString();
	}

}
