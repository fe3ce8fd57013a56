// Stand-in for the JCE codec (com.qq.taf.jce, not served): field comparison for struct equals().
package com.qq.taf.jce;

import java.util.Arrays;

public final class JceUtil {
    private JceUtil() {
    }

    /** Null-safe equality; byte arrays compare by content. Numbers and booleans arrive boxed. */
    public static boolean equals(Object a, Object b) {
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return a == null ? b == null : a.equals(b);
    }
}
