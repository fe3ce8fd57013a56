/*
 * Holds one optional string, sActiveKey, as a JCE struct under tag 1. writeTo omits the tag when
 * the field is null, and readFrom reads it with the required flag off, so a response without the
 * key is accepted in both directions.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SessionInfoRsp extends JceStruct
    implements Cloneable
{
	public SessionInfoRsp()
	{
		this.sActiveKey = "";
	}

	/**
	 * Takes the key as given; if the key is null, writeTo later leaves it out.
	 */
	public SessionInfoRsp(String sActiveKey)
	{
		this.sActiveKey = sActiveKey;
	}

    public String getSActiveKey()
    {
        return sActiveKey;
    }

    public void setSActiveKey(String sActiveKey)
    {
        this.sActiveKey = sActiveKey;
    }

    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        SessionInfoRsp t = (SessionInfoRsp) o;
        return (JceUtil.equals(sActiveKey, t.sActiveKey));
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
        // Skipping null means the stream is never asked to write a missing value; tag 1 must match
        // readFrom.
        if (null != sActiveKey) {
            _os.write(sActiveKey, 1);
        }
    }

    /**
     * Tag 1 is optional here, so input that lacks it is not a decoding error.
     */
    public void readFrom(JceInputStream _is)
    {
        this.sActiveKey = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sActiveKey, "sActiveKey");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sActiveKey, false);
    }

    public String className()
    {
        return "TRom.SessionInfoRsp";
    }

    public String fullClassName()
    {
        return "TRom.SessionInfoRsp";
    }


    public String sActiveKey;
}
