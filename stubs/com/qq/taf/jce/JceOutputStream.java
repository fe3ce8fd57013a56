// Stand-in for the JCE codec (com.qq.taf.jce, not served): writes tagged fields.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Map;

/**
 * Wire format (this project's own): every field is a head then a value. The head is the varint
 * (tag << 4 | type); see the type constants below. Integer widths and booleans share one zigzag
 * varint value, floats and doubles are little-endian fixed width, strings and byte arrays are a
 * varint length then the bytes, a list is a count then each element as a field of tag 0, a map a
 * count then key (tag 0) and value (tag 1) fields, and a struct its own fields closed by an END head.
 * A null value is not written, so the reader sees its tag as absent.
 */
public class JceOutputStream {
    static final int VARINT = 0, FLOAT = 1, DOUBLE = 2, STRING = 3, BYTES = 4, LIST = 5, MAP = 6,
            STRUCT = 7, END = 8;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private String encoding = "UTF-8";

    public void setServerEncoding(String encoding) {
        if (encoding != null) {
            this.encoding = encoding;
        }
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    private void varint(long v) {
        while ((v & ~0x7FL) != 0) {
            out.write((int) (v & 0x7F) | 0x80);
            v >>>= 7;
        }
        out.write((int) v);
    }

    private void fixed(long v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((int) (v >>> (8 * i)));
        }
    }

    private void head(int tag, int type) {
        // Only negative tags are refused here, so a tag of 256 or more is encoded; the JCE library
        // also throws for tags of 256 and up.
        if (tag < 0) {
            throw new IllegalArgumentException("negative tag " + tag);
        }
        varint(((long) tag << 4) | type);
    }

    public void write(boolean v, int tag) {
        write(v ? 1L : 0L, tag);
    }

    public void write(byte v, int tag) {
        write((long) v, tag);
    }

    public void write(short v, int tag) {
        write((long) v, tag);
    }

    public void write(int v, int tag) {
        write((long) v, tag);
    }

    public void write(long v, int tag) {
        head(tag, VARINT);
        varint((v << 1) ^ (v >> 63));
    }

    public void write(float v, int tag) {
        head(tag, FLOAT);
        fixed(Float.floatToIntBits(v), 4);
    }

    public void write(double v, int tag) {
        head(tag, DOUBLE);
        fixed(Double.doubleToLongBits(v), 8);
    }

    public void write(String v, int tag) {
        if (v == null) {
            return;
        }
        byte[] b;
        try {
            b = v.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        head(tag, STRING);
        varint(b.length);
        out.write(b, 0, b.length);
    }

    public void write(byte[] v, int tag) {
        if (v == null) {
            return;
        }
        head(tag, BYTES);
        varint(v.length);
        out.write(v, 0, v.length);
    }

    public void write(Collection<?> v, int tag) {
        if (v == null) {
            return;
        }
        head(tag, LIST);
        varint(v.size());
        for (Object e : v) {
            writeElement(e, 0);
        }
    }

    public void write(Map<?, ?> v, int tag) {
        if (v == null) {
            return;
        }
        head(tag, MAP);
        varint(v.size());
        for (Map.Entry<?, ?> e : v.entrySet()) {
            writeElement(e.getKey(), 0);
            writeElement(e.getValue(), 1);
        }
    }

    public void write(JceStruct v, int tag) {
        if (v == null) {
            return;
        }
        head(tag, STRUCT);
        v.writeTo(this);
        head(0, END);
    }

    /** Writes a value of any supported type; null is left out. */
    public void write(Object v, int tag) {
        if (v == null) {
            return;
        }
        if (v instanceof Boolean) {
            write(((Boolean) v).booleanValue(), tag);
        } else if (v instanceof Float) {
            write(((Float) v).floatValue(), tag);
        } else if (v instanceof Double) {
            write(((Double) v).doubleValue(), tag);
        } else if (v instanceof Byte || v instanceof Short || v instanceof Integer || v instanceof Long) {
            write(((Number) v).longValue(), tag);
        } else if (v instanceof String) {
            write((String) v, tag);
        } else if (v instanceof byte[]) {
            write((byte[]) v, tag);
        } else if (v instanceof Collection) {
            write((Collection<?>) v, tag);
        } else if (v instanceof Map) {
            write((Map<?, ?>) v, tag);
        } else if (v instanceof JceStruct) {
            write((JceStruct) v, tag);
        } else {
            throw new IllegalArgumentException("cannot encode " + v.getClass().getName());
        }
    }

    /** A list or map element: a null element would break the count, so it is refused. */
    private void writeElement(Object e, int tag) {
        if (e == null) {
            throw new IllegalArgumentException("null element in list or map");
        }
        write(e, tag);
    }
}
