/*
 * Converts between ints and four-byte little-endian slices of a byte array, between byte arrays
 * and lower-case hex strings, and from hex strings to UTF-8 text. convertHex2GBK returns decoded
 * text only when isMessyCode, which relies on isChinese, judges it readable; otherwise it hands
 * the input back unchanged.
 */
package com.bravevan.library.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ByteIntConverter {
    /**
     * Writes the lowest byte first into byteArray[startIndex..startIndex+3]; e.g. 0x12345678
     * becomes 78 56 34 12. Fewer than four slots from startIndex throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void convertInt2ByteArray(byte[] byteArray, int startIndex, int intVal) {
        byteArray[startIndex] = (byte) (intVal & 0x000000FF);
        byteArray[startIndex + 1] = (byte) ((intVal & 0x0000FF00) >> 8);
        byteArray[startIndex + 2] = (byte) ((intVal & 0x00FF0000) >> 16);
        byteArray[startIndex + 3] = (byte) ((intVal & 0xFF000000) >> 24);
    }

    public static int convertByteArray2Int(byte[] byteArray, int startIndex) {
        // Each byte is masked after shifting so sign extension of negative bytes cannot leak into
        // higher bits; e.g. FF 00 00 00 gives 255, not -1.
        return ((byteArray[startIndex]) & 0x000000FF) + ((byteArray[startIndex + 1] << 8) & 0x0000FF00) + ((byteArray[startIndex + 2] << 16) & 0x00FF0000) + ((byteArray[startIndex + 3] << 24) & 0xFF000000);
    }

    public static String bytesToHexString(byte[] src) {
        String stmp = "";
        StringBuilder sb = new StringBuilder("");
        if (null == src) {
            return "";
        } else if (src.length <= 0) {
            return "";
        } else {
            for (int n = 0; n < src.length; n++) {
                stmp = Integer.toHexString(src[n] & 0xFF);
                // Pads single-digit values with a zero so each byte takes two characters; e.g.
                // {0x0A, 0xFF} gives "0aff".
                sb.append((stmp.length() < 2) ? "0" : "");
                sb.append(stmp);
            }
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input yields null, not an empty array.
        if (null == hexString || hexString.equals("")) {
            return null;
        } else {
            // An odd-length string loses its last character.
            int len = (hexString.length() / 2);
            char[] hexValues = hexString.toCharArray();
            byte[] res = new byte[len];
            for (int h = 0; h < len; h++) {
                // Letters match case-insensitively. A non-hex character gets -1 from charToByte
                // and is not rejected; e.g. "g5" becomes (-1 << 4) | 5, the byte 0xF5.
                res[h] = (byte) (charToByte(hexValues[h * 2]) << 4 | charToByte(hexValues[h * 2 + 1]));
            }
            return res;
        }
    }

    private static byte charToByte(char c) {
        return (byte) "0123456789abcdef".indexOf(Character.toLowerCase(c));
    }

    public static String convertHex2GBK(String hexStr) {
        // Anything left after stripping hex digits means the input is not pure hex, and it is
        // returned unchanged; null throws NullPointerException here.
        String tempStr = hexStr.replaceAll("[a-f0-9A-F]", "");
        if (tempStr.length() == 0) {
            byte[] bytes = new byte[hexStr.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                try {
                    bytes[i] = (byte) (0xff & Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // e.g. "414243" decodes to "ABC", which holds no suspect characters and is
                // returned.
                String str = new String(bytes, "utf-8");
                if (str.length() == 0) {
                    return hexStr;
                }
                if (isMessyCode(str)) {
                    return hexStr;
                } else {
                    return str;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hexStr;
    }

    // 判断字符是否为中文，如果是中文返回true，不是返回false
    public static boolean isChinese(char c) {
        // Besides CJK ideograph blocks, the test also accepts general punctuation, CJK symbols and
        // punctuation, and halfwidth and fullwidth forms.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) || (ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) || (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) ||
                (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) || (ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION) || (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
    }

    public static boolean isMessyCode(String strName) {
        // Whitespace is removed first, then Unicode punctuation, so neither counts toward the
        // ratio.
        Pattern p = Pattern.compile("\\s*|\t*|\r*|\n*");
        Matcher m = p.matcher(strName);
        String after = m.replaceAll("");
        String temp = after.replaceAll("\\p{P}", "");
        char[] ch = temp.trim().toCharArray();
        float chLength = ch.length;
        float count = 0;
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            // Only characters that are neither letters, digits nor in an isChinese block count as
            // suspect, and each one is printed to standard output.
            if (!Character.isLetterOrDigit(c)) {
                if (!isChinese(c)) {
                    count = count + 1;
                    System.out.print(c);
                }
            }
        }
        // Above 0.4 is messy: 3 suspect of 5 gives 0.6 and true, 2 of 5 gives 0.4 and false.
        // Nothing left after stripping gives 0/0, which is NaN, and NaN > 0.4 is false.
        float result = count / chLength;
        if (result > 0.4) {
            return true;
        } else {
            return false;
        }
    }

}
