// Stand-in for the JCE codec (com.qq.taf.jce, not served): reads tagged fields (format in JceOutputStream).
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.qq.taf.jce.JceOutputStream.*;

/**
 * Each read looks for its tag among the fields of the struct being read: forward from the last
 * field read, then from the start of the struct, so fields in any order are found; fields never
 * asked for are skipped. A missing optional field gives the default passed in for numbers, and
 * null for strings, byte arrays, lists, maps and structs (whose argument is only a prototype that
 * names the type). A missing required field throws JceDecodeException.
 */
public class JceInputStream {
    private final byte[] buf;
    private int pos;
    private int structStart;
    private String encoding = "UTF-8";

    public JceInputStream(byte[] data) {
        buf = data;
    }

    public void setServerEncoding(String encoding) {
        if (encoding != null) {
            this.encoding = encoding;
        }
    }

    private int next() {
        if (pos >= buf.length) {
            throw new JceDecodeException("unexpected end of data");
        }
        return buf[pos++] & 0xFF;
    }

    /**
     * Field heads, lengths and counts are base-128 varints here, and integers are zigzag-coded
     * varints (see integer). Real JCE uses a one-byte head with the tag in its high four bits and
     * big-endian fixed-width integers, so these bytes are not JCE data.
     */
    private long varint() {
        long v = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            int b = next();
            v |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return v;
            }
        }
        throw new JceDecodeException("varint too long");
    }

    /**
     * Little-endian here, whereas JCE writes floats and doubles big-endian.
     */
    private long fixed(int bytes) {
        long v = 0;
        for (int i = 0; i < bytes; i++) {
            v |= (long) next() << (8 * i);
        }
        return v;
    }

    private int length() {
        long n = varint();
        if (n < 0 || n > buf.length - pos) {
            throw new JceDecodeException("length " + n + " past end of data");
        }
        return (int) n;
    }

    private void skip(int type) {
        switch (type) {
            case VARINT: varint(); break;
            case FLOAT: fixed(4); break;
            case DOUBLE: fixed(8); break;
            case STRING:
            case BYTES: {
                int n = length();
                pos += n;
                break;
            }
            case LIST:
            case MAP: {
                long n = varint() * (type == MAP ? 2 : 1);
                for (long i = 0; i < n; i++) {
                    skip((int) (varint() & 15));
                }
                break;
            }
            case STRUCT: skipToEnd(); break;
            default: throw new JceDecodeException("bad field type " + type);
        }
    }

    /** Skips the remaining fields of the current struct and its END head. */
    private void skipToEnd() {
        for (int type; (type = (int) (varint() & 15)) != END; ) {
            skip(type);
        }
    }

    /** Scans fields until stop, the struct's END or the data's end; leaves pos after the matching head. */
    private int scan(int tag, int stop) {
        while (pos < stop) {
            int start = pos;
            long h = varint();
            int type = (int) (h & 15);
            if (type == END) {
                pos = start;
                return -1;
            }
            if ((h >>> 4) == tag) {
                return type;
            }
            skip(type);
        }
        return -1;
    }

    /** Type of the field with this tag, positioned at its value, or -1 when absent or optional-missing. */
    private int find(int tag, boolean required) {
        // The second pass from structStart lets fields be read in any order. The library scans
        // only forward and needs tags read in ascending order.
        int from = pos;
        int type = scan(tag, buf.length);
        if (type < 0) {
            pos = structStart;
            type = scan(tag, from);
        }
        if (type < 0) {
            pos = from;
            if (required) {
                throw new JceDecodeException("required field " + tag + " missing");
            }
        }
        return type;
    }

    private static void expect(int type, int wanted) {
        if (type != wanted) {
            throw new JceDecodeException("field type " + type + ", expected " + wanted);
        }
    }

    private long integer(int type, long min, long max) {
        expect(type, VARINT);
        long z = varint();
        long v = (z >>> 1) ^ -(z & 1);
        if (v < min || v > max) {
            throw new JceDecodeException("value " + v + " out of range");
        }
        return v;
    }

    private double real(int type) {
        if (type == FLOAT) {
            return Float.intBitsToFloat((int) fixed(4));
        }
        expect(type, DOUBLE);
        return Double.longBitsToDouble(fixed(8));
    }

    /**
     * Only 0 and 1 are accepted here. The library reads a boolean as a byte and takes any nonzero
     * value as true.
     */
    public boolean read(boolean def, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? def : integer(type, 0, 1) != 0;
    }

    public byte read(byte def, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? def : (byte) integer(type, Byte.MIN_VALUE, Byte.MAX_VALUE);
    }

    public short read(short def, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? def : (short) integer(type, Short.MIN_VALUE, Short.MAX_VALUE);
    }

    public int read(int def, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? def : (int) integer(type, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public long read(long def, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? def : integer(type, Long.MIN_VALUE, Long.MAX_VALUE);
    }

    public float read(float def, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? def : (float) real(type);
    }

    public double read(double def, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? def : real(type);
    }

    public String readString(int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? null : (String) value("", type);
    }

    public byte[] read(byte[] proto, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? null : (byte[]) value(proto, type);
    }

    public JceStruct read(JceStruct proto, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? null : (JceStruct) value(proto, type);
    }

    /** Reads a value of the prototype's type (a list or map prototype holds one sample entry). */
    public Object read(Object proto, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? null : value(proto, type);
    }

    private Object value(Object proto, int type) {
        if (proto instanceof Boolean) {
            return integer(type, 0, 1) != 0;
        } else if (proto instanceof Byte) {
            return (byte) integer(type, Byte.MIN_VALUE, Byte.MAX_VALUE);
        } else if (proto instanceof Short) {
            return (short) integer(type, Short.MIN_VALUE, Short.MAX_VALUE);
        } else if (proto instanceof Integer) {
            return (int) integer(type, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else if (proto instanceof Long) {
            return integer(type, Long.MIN_VALUE, Long.MAX_VALUE);
        } else if (proto instanceof Float) {
            return (float) real(type);
        } else if (proto instanceof Double) {
            return real(type);
        } else if (proto instanceof String) {
            expect(type, STRING);
            int n = length();
            pos += n;
            try {
                return new String(buf, pos - n, n, encoding);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        } else if (proto instanceof byte[]) {
            expect(type, BYTES);
            int n = length();
            byte[] b = new byte[n];
            System.arraycopy(buf, pos, b, 0, n);
            pos += n;
            return b;
        } else if (proto instanceof List) {
            expect(type, LIST);
            List<?> p = (List<?>) proto;
            long n = varint();
            ArrayList<Object> list = new ArrayList<Object>();
            for (long i = 0; i < n; i++) {
                list.add(value(sample(p.isEmpty() ? null : p.get(0)), (int) (varint() & 15)));
            }
            return list;
        } else if (proto instanceof Map) {
            expect(type, MAP);
            Map<?, ?> p = (Map<?, ?>) proto;
            Map.Entry<?, ?> e = p.isEmpty() ? null : p.entrySet().iterator().next();
            long n = varint();
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            for (long i = 0; i < n; i++) {
                Object k = value(sample(e == null ? null : e.getKey()), (int) (varint() & 15));
                map.put(k, value(sample(e == null ? null : e.getValue()), (int) (varint() & 15)));
            }
            return map;
        } else if (proto instanceof JceStruct) {
            expect(type, STRUCT);
            JceStruct s = newInstance((JceStruct) proto);
            int outer = structStart;
            structStart = pos;
            s.readFrom(this);
            skipToEnd();
            structStart = outer;
            return s;
        }
        throw new JceDecodeException("cannot decode into " + (proto == null ? "null" : proto.getClass().getName()));
    }

    private static Object sample(Object element) {
        if (element == null) {
            throw new JceDecodeException("list or map prototype has no sample entry");
        }
        return element;
    }

    private static JceStruct newInstance(JceStruct proto) {
        try {
            Constructor<? extends JceStruct> c = proto.getClass().getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new JceDecodeException("cannot create " + proto.getClass().getName() + ": " + e);
        }
    }
}
