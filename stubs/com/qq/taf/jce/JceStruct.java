// Stand-in for the JCE codec (com.qq.taf.jce, not served): base of every tag/value struct.
package com.qq.taf.jce;

/** A struct writes its fields under fixed tags and reads them back by tag. */
public abstract class JceStruct implements java.io.Serializable {

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    public void display(StringBuilder sb, int level) {
    }

    public void displaySimple(StringBuilder sb, int level) {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        display(sb, 0);
        return sb.toString();
    }
}
