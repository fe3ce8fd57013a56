/*
 * Renders a Map as a JSON-like string for display, writing each key and value through string
 * concatenation inside double quotes with no escaping.
 */
package com.bravevan.library.utils;

import java.util.Map;

public class MapDisplayUtils {
    public static String displayMap(Map map) {
        StringBuffer sb = new StringBuffer("");
        // A null map gives an explanatory message instead of braces.
        if (null == map) {
            sb.append("data map is null,it must be initialized");
        } else {
            Object[] objarraykeys = map.keySet().toArray(new Object[0]);
            boolean bdataProcessed = false;
            sb.append("{");
            for (Object key : objarraykeys) {
                sb.append("\""+ key + "\":").append("\"" + map.get(key) + "\"").append(",");
                if (!bdataProcessed) {
                    bdataProcessed = true;
                }
            }
            // The flag shows at least one entry was written, so only then is the trailing comma
            // dropped; an empty map gives "{}" and {a=1} gives {"a":"1"}.
            if (bdataProcessed) {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append("}");
        }
        return sb.toString();
    }
}
