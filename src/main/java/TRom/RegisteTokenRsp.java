/*
 * Carries the result of a token registration: a numeric return code at JCE tag 0 and a token
 * string at tag 1. writeTo always emits iRet but emits sToken only when it is non-null. readFrom
 * treats both tags as optional and passes the current iRet as the fallback, so a stream without
 * tag 0 leaves iRet unchanged.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RegisteTokenRsp extends JceStruct implements Cloneable
{
    public int iRet = 0;
    public String sToken = "";

    public RegisteTokenRsp()
    {
    }

    public RegisteTokenRsp(int iRet, String sToken)
    {
        this.iRet = iRet;
        this.sToken = sToken;
    }

    public final int getIRet()
    {
        return this.iRet;
    }

    public final void setIRet(int iRet)
    {
        this.iRet = iRet;
    }

    public final String getSToken()
    {
        return this.sToken;
    }

    public final void setSToken(String sToken)
    {
        this.sToken = sToken;
    }

    /**
     * Equal only when iRet and sToken both match under JceUtil.equals.
     */
    public final boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        RegisteTokenRsp o = (RegisteTokenRsp)obj;
        return (JceUtil.equals(this.iRet, o.iRet) && JceUtil.equals(this.sToken, o.sToken));
    }

    /**
     * Always returns 0 after printing a stack trace, so every RegisteTokenRsp hashes to the same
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
     * Shallow copy from Object.clone; the sToken reference is shared with the original object.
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
        _os.write(this.iRet, 0);
        if (null != this.sToken)
        {
            _os.write(this.sToken, 1);
        }
    }

    /**
     * No cache fields are needed here, since an int and a String have no element type for the
     * stream to learn from a template.
     */
    public final void readFrom(JceInputStream _is)
    {
        this.iRet = _is.read(this.iRet, 0, false);
        this.sToken = _is.readString(1, false);
    }

    public final void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iRet, "iRet");
        _ds.display(this.sToken, "sToken");
    }

    public final void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iRet, true);
        // sToken is the last field, so its separator flag is false.
        _ds.displaySimple(this.sToken, false);
    }

	public final String className() {
		return "TRom.RegisteTokenRsp";
	}

	public final String fullClassName() {
		return "TRom.RegisteTokenRsp";
	}
}
