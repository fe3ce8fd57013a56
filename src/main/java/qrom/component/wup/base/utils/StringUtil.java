/*
 * String checks shared by the WUP code.
 */
package qrom.component.wup.base.utils;

public final class StringUtil {
    private StringUtil() {
    }

    /** True for null and for "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
