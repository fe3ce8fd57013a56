/*
 * Turns byte arrays into hex text; both public forms share toHex and differ only in the separator.
 */
package com.realsil.sdk.core.utility;

/**
 * Byte array to hex text for logs.
 */
public class DataConverter {

    /**
     * Upper-case hex with no separator, e.g. {0x01, 0xAB} gives "01AB"; null gives an empty string.
     */
    public static String bytes2Hex(byte[] data) {
        return toHex(data, "");
    }

    /**
     * Upper-case hex with a space between bytes, e.g. {0x01, 0xAB} gives "01 AB".
     */
    public static String bytes2HexWithSeparate(byte[] data) {
        return toHex(data, " ");
    }

    private static String toHex(byte[] data, String separator) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                // The separator goes before every byte but the first, so none trails, and an empty
                // array gives an empty string.
                sb.append(separator);
            }
            // Masking makes a negative byte positive, so (byte) 0xAB prints as AB rather than a
            // sign-extended value.
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
