// Stand-in for com.tencent.codec's Base64 (not served): standard Base64 without line breaks.
package com.tencent.codec.base64;

public class Base64 {
    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }
}
