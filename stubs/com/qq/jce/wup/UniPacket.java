// Stand-in for the JCE request wrapper com.qq.jce.wup.UniPacket (not served): named values
// for a servant's function, encoded with the JCE codec of com.qq.taf.jce.
package com.qq.jce.wup;

import com.qq.taf.jce.JceDecodeException;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * encode() gives one JCE struct: 0 version, 1 servant name, 2 function name, 3 map of value name to
 * the value's bytes (the value written under tag 0), 4 map of value name to the value's Java class
 * name. decode() reads that back; get(name) rebuilds a struct, a boxed number, a string or a byte
 * array from the class name, getByClass(name, prototype) decodes into the prototype's type (lists
 * and maps need it) and gives the prototype back when the name is absent.
 */
public class UniPacket {
    private static final byte[] BYTES = new byte[0];

    private int version = 2;
    private String servantName = "";
    private String funcName = "";
    private String encodeName = "UTF-8";
    private HashMap<String, byte[]> values = new LinkedHashMap<String, byte[]>();
    private HashMap<String, String> types = new LinkedHashMap<String, String>();

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public String getServantName() {
        return servantName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setEncodeName(String encodeName) {
        if (encodeName != null) {
            this.encodeName = encodeName;
        }
    }

    /**
     * Only the number written under tag 0 changes here, and the type map is still written. In the
     * library, version 3 stores values without their type names.
     */
    public void useVersion3() {
        version = 3;
    }

    public <T> void put(String name, T value) {
        if (name == null || value == null) {
            throw new IllegalArgumentException("put needs a name and a value");
        }
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        os.write(value, 0);
        values.put(name, os.toByteArray());
        types.put(name, value.getClass().getName());
    }

    /** The value under name, or null when absent; lists and maps need getByClass. */
    public Object get(String name) {
        String type = types.get(name);
        if (type == null || !values.containsKey(name)) {
            return null;
        }
        return decodeValue(name, prototype(type));
    }

    @SuppressWarnings("unchecked")
    public <T> T getByClass(String name, T proto) {
        return values.containsKey(name) ? (T) decodeValue(name, proto) : proto;
    }

    private Object decodeValue(String name, Object proto) {
        JceInputStream is = new JceInputStream(values.get(name));
        is.setServerEncoding(encodeName);
        return is.read(proto, 0, true);
    }

    private static Object prototype(String type) {
        if (type.equals(Boolean.class.getName())) return Boolean.FALSE;
        if (type.equals(Byte.class.getName())) return (byte) 0;
        if (type.equals(Short.class.getName())) return (short) 0;
        if (type.equals(Integer.class.getName())) return 0;
        if (type.equals(Long.class.getName())) return 0L;
        if (type.equals(Float.class.getName())) return 0f;
        if (type.equals(Double.class.getName())) return 0d;
        if (type.equals(String.class.getName())) return "";
        if (type.equals(BYTES.getClass().getName())) return BYTES;
        try {
            Class<?> c = Class.forName(type);
            if (JceStruct.class.isAssignableFrom(c)) {
                java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor();
                k.setAccessible(true);
                return k.newInstance();
            }
        } catch (Exception e) {
            throw new JceDecodeException("cannot create " + type + ": " + e);
        }
        throw new JceDecodeException("get cannot rebuild a " + type + "; use getByClass");
    }

    /**
     * The library wraps its data in a RequestPacket struct with a 4-byte length in front. Here the
     * five fields are written with no length prefix, so these bytes do not match the library's.
     */
    public byte[] encode() {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        os.write(version, 0);
        os.write(servantName, 1);
        os.write(funcName, 2);
        os.write(values, 3);
        os.write(types, 4);
        return os.toByteArray();
    }

    @SuppressWarnings("unchecked")
    public void decode(byte[] data) {
        JceInputStream is = new JceInputStream(data);
        is.setServerEncoding(encodeName);
        version = is.read(version, 0, true);
        servantName = is.readString(1, false);
        funcName = is.readString(2, false);
        HashMap<String, byte[]> v = new HashMap<String, byte[]>();
        v.put("", BYTES);
        HashMap<String, String> t = new HashMap<String, String>();
        t.put("", "");
        values = (HashMap<String, byte[]>) is.read(v, 3, true);
        types = (HashMap<String, String>) is.read(t, 4, true);
    }
}
