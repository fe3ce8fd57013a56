/*
 * String helpers for the push component: an emptiness test and lowercase hex encoding through a
 * lookup table, which bytesToString reuses.
 */
package qrom.component.push.base.utils;

public final class StringUtil
{
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** True for null and for "". */
	public static boolean isEmpty(String str)
	{
		return str == null || str.length() == 0;
	}

	/** Lowercase hex, two digits a byte; "" for null. */
	public static String bytesToHexString(byte[] bytes)
	{
		if (bytes == null)
			return "";
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes)
			sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
		return sb.toString();
	}

	/** The GUID form of bytes, the same lowercase hex as bytesToHexString. */
	public static String bytesToString(byte[] bytes)
	{
		return bytesToHexString(bytes);
	}
}
