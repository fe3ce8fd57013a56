/*
 * Wraps a single int, iRet, as a JCE struct under tag 0. writeTo always writes it, since an int
 * cannot be absent. readFrom treats the tag as optional and falls back to the value already in the
 * field.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UnregisteTokenRsp extends JceStruct
    implements Cloneable
{
	/**
	 * A default instance holds 0, so it writes 0 under tag 0.
	 */
	public UnregisteTokenRsp()
	{
		this.iRet = 0;
	}

	public UnregisteTokenRsp(int iRet)
	{
		this.iRet = iRet;
	}

    public int getIRet()
    {
        return iRet;
    }

    public void setIRet(int iRet)
    {
        this.iRet = iRet;
    }

    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        UnregisteTokenRsp t = (UnregisteTokenRsp) o;
        return (JceUtil.equals(iRet, t.iRet));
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
        _os.write(iRet, 0);
    }

    public void readFrom(JceInputStream _is)
    {
        // The current iRet is passed as the fallback: if tag 0 is missing, a fresh default
        // instance keeps 0 and a reused instance keeps its old value.
        this.iRet = _is.read(iRet, 0, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iRet, "iRet");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(iRet, false);
    }

    public String className()
    {
        return "TRom.UnregisteTokenRsp";
    }

    public String fullClassName()
    {
        return "TRom.UnregisteTokenRsp";
    }


    public int iRet;
}
