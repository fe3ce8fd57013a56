/*
 * Adds byte-array and boolean reads by tag to a JceInputStream built over a fixed byte array.
 */
package com.tencent.beacon.codec;

import com.qq.taf.jce.JceInputStream;

/**
 * Reads beacon packets by tag: read(default, tag, required) for numbers and lists (a list default
 * holds one sample packet), readString and readBytes give null and readBoolean false for a
 * missing optional tag; a missing required tag throws.
 */
public class StructReader extends JceInputStream {
    /**
     * The empty array only selects the byte-array overload of read; being empty and private, one
     * instance can serve every call.
     */
    private static final byte[] BYTES = new byte[0];

    public StructReader(byte[] data) {
        super(data);
    }

    public byte[] readBytes(int tag, boolean required) {
        return read(BYTES, tag, required);
    }

    public boolean readBoolean(int tag, boolean required) {
        return read(false, tag, required);
    }
}
