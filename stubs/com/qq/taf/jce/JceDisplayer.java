// Stand-in for the JCE codec (com.qq.taf.jce, not served): renders a struct's fields as text.
package com.qq.taf.jce;

import java.util.Collection;
import java.util.Map;

/** display writes one "name: value" line per field, indented by level; displaySimple writes values joined by '|'. */
public class JceDisplayer {
    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    public JceDisplayer display(Object value, String name) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (name != null) {
            sb.append(name).append(": ");
        }
        if (value instanceof JceStruct) {
            sb.append("{\n");
            ((JceStruct) value).display(sb, level + 1);
            for (int i = 0; i < level; i++) {
                sb.append('\t');
            }
            sb.append("}\n");
        } else {
            simple(value);
            sb.append('\n');
        }
        return this;
    }

    public JceDisplayer displaySimple(Object value, boolean hasNext) {
        simple(value);
        if (hasNext) {
            sb.append('|');
        }
        return this;
    }

    private void simple(Object value) {
        if (value instanceof JceStruct) {
            sb.append('{');
            ((JceStruct) value).displaySimple(sb, level + 1);
            sb.append('}');
        } else if (value instanceof byte[]) {
            for (byte b : (byte[]) value) {
                sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
        } else if (value instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object e : (Collection<?>) value) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                simple(e);
            }
            sb.append(']');
        } else if (value instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                simple(e.getKey());
                sb.append('=');
                simple(e.getValue());
            }
            sb.append('}');
        } else {
            sb.append(value);
        }
    }
}
