/*
 * Carries a token registration request of three fields, which writeTo encodes to JCE tags 0 to 2
 * and readFrom decodes in the same order. Every field is optional on both sides: writeTo skips any
 * null field, and readFrom reads all three with the required flag set to false. Unlike PushReq,
 * even vGuid and sQua may be absent from the stream.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RegisteTokenReq extends JceStruct implements Cloneable
{
    public byte[] vGuid = null;
    public String sQua = "";
    public String sAppId = "";

    public RegisteTokenReq()
    {
    }

    /**
     * Keeps the given references as they are; a null argument is allowed and simply omits that tag
     * when encoding.
     */
    public RegisteTokenReq(byte[] vGuid, String sQua, String sAppId)
    {
        this.vGuid = vGuid;
        this.sQua = sQua;
        this.sAppId = sAppId;
    }

    public final byte[] getVGuid()
    {
        return this.vGuid;
    }

    public final void setVGuid(byte[] vGuid)
    {
        this.vGuid = vGuid;
    }

    public final String getSQua()
    {
        return this.sQua;
    }

    public final void setSQua(String sQua)
    {
        this.sQua = sQua;
    }

    public final String getSAppId()
    {
        return this.sAppId;
    }

    public final void setSAppId(String sAppId)
    {
        this.sAppId = sAppId;
    }

    public final boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        // Equal only when vGuid, sQua and sAppId all match under JceUtil.equals.
        RegisteTokenReq o = (RegisteTokenReq)obj;
        return (JceUtil.equals(this.vGuid, o.vGuid) && JceUtil.equals(this.sQua, o.sQua) && JceUtil.equals(this.sAppId, o.sAppId));
    }

    /**
     * Always returns 0 after printing a stack trace, so every RegisteTokenReq hashes to the same
     * value.
     */
    public final int hashCode()
    {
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
    
    /**
     * Shallow copy; the vGuid array is shared with the original object.
     */
    public final Object clone()
    {
        Object o = null;
        try 
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException e) 
        {
            
        }
        return o;
    }

    public final void writeTo(JceOutputStream _os)
    {
        if (null != this.vGuid)
        {
            _os.write(this.vGuid, 0);
        }
        if (null != this.sQua)
        {
            _os.write(this.sQua, 1);
        }
        if (null != this.sAppId)
        {
            _os.write(this.sAppId, 2);
        }
    }

    /**
     * One-byte array shared by all instances, created on the first readFrom and passed only so the
     * stream reads tag 0 as a byte array.
     */
    static byte[] cacheVGuid;
    public final void readFrom(JceInputStream _is)
    {
        if (cacheVGuid == null)
        {
            cacheVGuid = new byte[1];
            cacheVGuid[0] = 0;
        }
        this.vGuid = _is.read(cacheVGuid, 0, false);
        this.sQua = _is.readString(1, false);
        this.sAppId = _is.readString(2, false);
    }

    public final void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vGuid, "vGuid");
        _ds.display(this.sQua, "sQua");
        _ds.display(this.sAppId, "sAppId");
    }

    public final void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vGuid, true);
        _ds.displaySimple(this.sQua, true);
        // sAppId ends the output, so its separator flag is false.
        _ds.displaySimple(this.sAppId, false);
    }

	public final String className() {
		return "TRom.RegisteTokenReq";
	}

	public final String fullClassName() {
		return "TRom.RegisteTokenReq";
	}
}
