/*
 * Bridges the JCE stream methods to typed ones. The final overrides cast the stream to
 * StructWriter or StructReader, so subclasses implement only the typed pair. A plain
 * JceOutputStream or JceInputStream passed in fails the cast with ClassCastException.
 */
package com.tencent.beacon.codec;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Base of the beacon packets: each writes its fields under fixed tags to a StructWriter and reads
 * them back by tag from a StructReader. The tag/value format is the JCE one; nested packets (list
 * elements) are reached through the JceStruct methods, which hand the same writer or reader on.
 */
public abstract class StructBase extends JceStruct {

    public abstract void writeTo(StructWriter jce);

    public abstract void readFrom(StructReader jce);

    @Override
    public final void writeTo(JceOutputStream os) {
        writeTo((StructWriter) os);
    }

    @Override
    public final void readFrom(JceInputStream is) {
        readFrom((StructReader) is);
    }
}
