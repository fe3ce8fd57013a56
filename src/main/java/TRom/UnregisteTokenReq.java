/*
 * Holds a byte-array id and three strings as a JCE struct under tags 0 to 3, each of them
 * optional. writeTo skips each null field, and readFrom reads each tag with the required flag off,
 * so a partly filled request round-trips. The static cache_vGuid array is shared by all instances
 * and only tells the input stream that tag 0 holds a byte array.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UnregisteTokenReq extends JceStruct
    implements Cloneable
{
	/**
	 * vGuid starts null, unlike the strings, so a default instance writes no tag 0 until it is
	 * set.
	 */
	public UnregisteTokenReq()
	{
		this.vGuid = null;
		this.sQua = "";
		this.sAppId = "";
		this.sToken = "";
	}

	public UnregisteTokenReq(byte[] vGuid, String sQua, String sAppId, String sToken)
	{
		this.vGuid = vGuid;
		this.sQua = sQua;
		this.sAppId = sAppId;
		this.sToken = sToken;
	}

    public byte[] getVGuid()
    {
        return vGuid;
    }

    public void setVGuid(byte[] vGuid)
    {
        this.vGuid = vGuid;
    }

    public String getSQua()
    {
        return sQua;
    }

    public void setSQua(String sQua)
    {
        this.sQua = sQua;
    }

    public String getSAppId()
    {
        return sAppId;
    }

    public void setSAppId(String sAppId)
    {
        this.sAppId = sAppId;
    }

    public String getSToken()
    {
        return sToken;
    }

    public void setSToken(String sToken)
    {
        this.sToken = sToken;
    }

    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        UnregisteTokenReq t = (UnregisteTokenReq) o;
        return (JceUtil.equals(vGuid, t.vGuid)) && (JceUtil.equals(sQua, t.sQua)) && (JceUtil.equals(sAppId, t.sAppId)) && (JceUtil.equals(sToken, t.sToken));
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        // Each field is written only when it is non-null; tags 0 to 3 must stay in step with
        // readFrom.
        if (null != vGuid) {
            _os.write(vGuid, 0);
        }
        if (null != sQua) {
            _os.write(sQua, 1);
        }
        if (null != sAppId) {
            _os.write(sAppId, 2);
        }
        if (null != sToken) {
            _os.write(sToken, 3);
        }
    }

    /**
     * Shared by all instances and passed to read at tag 0 only so that the stream decodes a byte
     * array there.
     */
    static byte[] cache_vGuid;
    public void readFrom(JceInputStream _is)
    {
        // Filled lazily on the first readFrom call of any instance, then reused by every later
        // call.
        if (cache_vGuid == null)
        {
            cache_vGuid = new byte[1];
            ((byte[]) cache_vGuid)[0] = (byte) 0;
        }
        // Tag 0 is optional, so input without it is accepted; each read overwrites the matching
        // field.
        this.vGuid = _is.read(cache_vGuid, 0, false);
        this.sQua = _is.readString(1, false);
        this.sAppId = _is.readString(2, false);
        this.sToken = _is.readString(3, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vGuid, "vGuid");
        _ds.display(sQua, "sQua");
        _ds.display(sAppId, "sAppId");
        _ds.display(sToken, "sToken");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The flag is true for all but the last field, so separators fall between the four values.
        _ds.displaySimple(vGuid, true);
        _ds.displaySimple(sQua, true);
        _ds.displaySimple(sAppId, true);
        _ds.displaySimple(sToken, false);
    }

    public String className()
    {
        return "TRom.UnregisteTokenReq";
    }

    public String fullClassName()
    {
        return "TRom.UnregisteTokenReq";
    }

    public byte[] vGuid;
    public String sQua;
    public String sAppId;
    public String sToken;
}
