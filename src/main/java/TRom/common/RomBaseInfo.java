/*
 * Holds a device and ROM identity record (a GUID byte array, several strings and a long id) as a
 * JCE struct that can be serialized, parsed back and printed. writeTo and readFrom use the same
 * tag numbers 0 to 6 in the same field order, so the fields one side writes are read back by the
 * other in that order. Tags 0 and 1 are required on read; the other tags are optional, and null
 * strings are left out on write. display prints the same seven fields under their field names.
 */
package TRom.common;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RomBaseInfo extends JceStruct implements Cloneable
{
    /**
     * One-byte array shared by all instances and passed to the stream's read as the type prototype
     * for tag 0. It is created on the first readFrom call and reused after that.
     */
    static byte[] cache_vGUID;
    public byte[] vGUID = null;
    public String sQUA = "";
    public String sIMEI = "";
    public String sQIMEI = "";
    public String sLC = "";
    public long iRomId = 0L;
    public String sPackName = "";

    public RomBaseInfo()
    {
        // Re-applies the field initializers through the setters, so a new instance starts with a
        // null GUID, empty strings and a zero id.
        setVGUID(this.vGUID);
        setSQUA(this.sQUA);
        setSIMEI(this.sIMEI);
        setSQIMEI(this.sQIMEI);
        setSLC(this.sLC);
        setIRomId(this.iRomId);
        setSPackName(this.sPackName);
    }
    public RomBaseInfo(byte[] vGUID, String sQUA, String sIMEI, String sQIMEI, String sLC, long iRomId, String sPackName) {
        setVGUID(vGUID);
        setSQUA(sQUA);
        setSIMEI(sIMEI);
        setSQIMEI(sQIMEI);
        setSLC(sLC);
        setIRomId(iRomId);
        setSPackName(sPackName);
    }
    public final byte[] getVGUID() {
        return this.vGUID;
    }
    public final void setVGUID(byte[] vGUID) {
        this.vGUID = vGUID;
    }
    public final String getSQUA() {
        return this.sQUA;
    }
    public final void setSQUA(String sQUA) {
        this.sQUA = sQUA;
    }
    public final String getSIMEI() {
        return this.sIMEI;
    }
    public final void setSIMEI(String sIMEI) {
        this.sIMEI = sIMEI;
    }
    public final String getSQIMEI() {
        return this.sQIMEI;
    }
    public final void setSQIMEI(String sQIMEI) {
        this.sQIMEI = sQIMEI;
    }
    public final String getSLC() {
        return this.sLC;
    }
    public final void setSLC(String sLC) {
        this.sLC = sLC;
    }
    public final long getIRomId() {
        return this.iRomId;
    }
    public final void setIRomId(long iRomId) {
        this.iRomId = iRomId;
    }
    public final String getSPackName() {
        return this.sPackName;
    }
    public final void setSPackName(String sPackName) {
        this.sPackName = sPackName;
    }

    public final boolean equals(Object o)
    {
        if (o == null)
            return false;
        // The result is true only when all seven fields match. JceUtil.equals compares each pair,
        // including the GUID byte arrays.
        RomBaseInfo other = (RomBaseInfo)o;
        return (JceUtil.equals(this.vGUID, other.vGUID)) && (JceUtil.equals(this.sQUA, other.sQUA)) && (JceUtil.equals(this.sIMEI, other.sIMEI)) && (JceUtil.equals(this.sQIMEI, other.sQIMEI)) && (JceUtil.equals(this.sLC, other.sLC)) && (JceUtil.equals(this.iRomId, other.iRomId)) && (JceUtil.equals(this.sPackName, other.sPackName));
    }

    public final int hashCode()
    {
        // Prints a stack trace on every call and returns 0, so every instance gets the same hash.
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }
    public final Object clone() {
        Object copy = null;
        try {
            // Object.clone makes a shallow field copy, so the clone shares the same vGUID array. A
            // CloneNotSupportedException is swallowed and null is returned.
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }
    public final void writeTo(JceOutputStream stream) {
        // vGUID, sQUA and iRomId are written on every call. The other strings are skipped when
        // null, and readFrom reads them back as optional.
        stream.write(this.vGUID, 0);
        stream.write(this.sQUA, 1);
        if (this.sIMEI != null)
            stream.write(this.sIMEI, 2);
        if (this.sQIMEI != null)
            stream.write(this.sQIMEI, 3);
        if (this.sLC != null)
            stream.write(this.sLC, 4);
        stream.write(this.iRomId, 5);
        if (this.sPackName != null)
            stream.write(this.sPackName, 6);
    }
    public final void readFrom(JceInputStream stream) {
        if (cache_vGUID == null)
        {
            cache_vGUID = new byte[1];
            cache_vGUID[0] = 0;
        }
        // Tags 0 and 1 are read as required. For the optional long at tag 5, the current iRomId is
        // passed as the fallback.
        this.vGUID = stream.read(cache_vGUID, 0, true);
        this.sQUA = stream.readString(1, true);
        this.sIMEI = stream.readString(2, false);
        this.sQIMEI = stream.readString(3, false);
        this.sLC = stream.readString(4, false);
        this.iRomId = stream.read(this.iRomId, 5, false);
        this.sPackName = stream.readString(6, false);
    }
    public final void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.vGUID, "vGUID");
        displayer.display(this.sQUA, "sQUA");
        displayer.display(this.sIMEI, "sIMEI");
        displayer.display(this.sQIMEI, "sQIMEI");
        displayer.display(this.sLC, "sLC");
        displayer.display(this.iRomId, "iRomId");
        displayer.display(this.sPackName, "sPackName");
    }
    public final String className() {
        return "TRom.RomBaseInfo";
    }
    public final String fullClassName() {
        return "TRom.RomBaseInfo";
    }
}
