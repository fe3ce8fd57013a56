/*
 * Static helpers on both sides of a WUP call. One builds a UTF-8 request UniPacket around a JCE
 * struct. Another reads a struct back from JCE bytes and reports success instead of throwing. The
 * last two turn raw GUID bytes into lowercase hex and check that a hex GUID string is well formed.
 */
package qrom.component.wup;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Helpers for building WUP packets and handling GUIDs.
 */
public final class QRomWupDataBuilder {
    /**
     * Lookup table for byteToHexString, indexed by a 4-bit value from 0 to 15.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private QRomWupDataBuilder() {
    }

    /** A UTF-8 packet for servantName.funcName that carries struct under key. */
    public static UniPacket createReqUnipackage(String servantName, String funcName, String key, JceStruct struct) {
        UniPacket packet = new UniPacket();
        // Strings in the packet are encoded as UTF-8, the same encoding
        // parseBytesToJceStructInUTF_8 reads back.
        packet.setEncodeName("UTF-8");
        packet.setServantName(servantName);
        packet.setFuncName(funcName);
        packet.put(key, struct);
        return packet;
    }

    /** Fills struct from its JCE bytes (UTF-8 strings); false when data is empty or broken. */
    public static boolean parseBytesToJceStructInUTF_8(byte[] data, JceStruct struct) {
        if (data == null || data.length == 0 || struct == null) {
            return false;
        }
        try {
            JceInputStream is = new JceInputStream(data);
            // Strings inside the struct are read as UTF-8, matching the encoding the request
            // packets use.
            is.setServerEncoding("UTF-8");
            struct.readFrom(is);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Lowercase hex, two digits a byte; "" for null. */
    public static String byteToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask after the shift removes the sign bits, so negative bytes still index 0 to
            // 15. For example, byte 0xA5 (-91) gives 'a' then '5'.
            sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return sb.toString();
    }

    /** A GUID is 16 bytes given as 32 hex digits, not all zero. */
    public static boolean isGuidValidate(String guid) {
        if (guid == null || guid.length() != 32) {
            return false;
        }
        boolean allZero = true;
        for (int i = 0; i < guid.length(); i++) {
            char c = guid.charAt(i);
            // Character.digit accepts upper- and lowercase hex digits alike; any other character
            // rejects the whole string at once.
            if (Character.digit(c, 16) < 0) {
                return false;
            }
            if (c != '0') {
                allZero = false;
            }
        }
        // A string that passes every digit check is still rejected when every one of its
        // characters is '0'.
        return !allZero;
    }
}
