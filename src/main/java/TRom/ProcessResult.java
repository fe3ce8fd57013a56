/*
 * JCE struct carrying a result type, a return code and an optional byte payload. writeTo and
 * readFrom encode and decode the fields under tags 0 to 2, and the two display methods render them
 * as text. equals compares field by field through JceUtil.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ProcessResult extends JceStruct implements Cloneable
{
    public int iType = 0;
    public int iRet = 0;
    public byte[] vParam = null;
    public ProcessResult()
    {
        super();
    }
    public ProcessResult(int iType,int iRet,byte[] vParam)
    {
        super();
        this.iType=iType;
        this.iRet=iRet;
        this.vParam=vParam;
    }
    public final int getIType()
    {
        return iType;
    }
    public final void setIType(int iType)
    {
        this.iType=iType;
    }
    public final int getIRet()
    {
        return iRet;
    }
    public final void setIRet(int iRet)
    {
        this.iRet=iRet;
    }
    public final byte[] getVParam()
    {
        return vParam;
    }
    public final void setVParam(byte[] vParam)
    {
        this.vParam=vParam;
    }
    public final boolean equals(Object p)
    {
        if (p == null) {
            return false;
        }
        ProcessResult other = (ProcessResult) p;
        return JceUtil.equals(this.iType, other.iType) &&
            JceUtil.equals(this.iRet, other.iRet) &&
            JceUtil.equals(this.vParam, other.vParam);
    }
    public final int hashCode()
    {
        // Every instance hashes to 0, and each call also prints the stack trace of a locally
        // thrown exception.
        try {throw new Exception("Need define key first!");
        } catch(Exception e){e.printStackTrace();}
        return 0;
    }
    public final Object clone()
    {
        Object o = null;
        try
        {
            // Object.clone copies field references, so the clone shares the same vParam array.
            o = super.clone();
        }
        catch(CloneNotSupportedException e) {}
        return o;
    }
    public final void writeTo(JceOutputStream _os)
    {
        // These tag numbers must match readFrom and the peer's schema; renumbering breaks decoding
        // of existing data.
        _os.write(iType, 0);
        _os.write(iRet, 1);
        // A null payload is simply omitted from the stream rather than written as empty.
        if (null != vParam) {
            _os.write(vParam, 2);
        }
    }
    /**
     * Shared one-byte prototype that tells the reader to decode tag 2 as a byte array. It is
     * created lazily once for all instances.
     */
    static byte[] cache_vParam;
    public final void readFrom(JceInputStream _is)
    {
        // The current field value is passed in as the fallback, so an absent optional tag leaves
        // the value unchanged, 0 for a fresh object.
        this.iType = _is.read(iType, 0, false);
        this.iRet = _is.read(iRet, 1, false);
        if (null == cache_vParam) {
            cache_vParam = new byte[1];
            cache_vParam[0] = 0;
        }
        this.vParam = _is.read(cache_vParam, 2, false);
    }
    public final void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iType, "iType");
        _ds.display(iRet, "iRet");
        _ds.display(vParam, "vParam");
    }
    public final void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The flag is true on every field except the last, so a separator follows each field but
        // the final one.
        _ds.displaySimple(iType, true);
        _ds.displaySimple(iRet, true);
        _ds.displaySimple(vParam, false);
    }

    /**
     * get class name
     * @return String
     */
    public final String className()
    {
        // Hard-coded, so it must be edited by hand if the class or package is renamed.
        return "TRom.ProcessResult";
    }

    /**
     * get full class name
     * @return String
     */
    public final String fullClassName()
    {
        return "TRom.ProcessResult";
    }
}
