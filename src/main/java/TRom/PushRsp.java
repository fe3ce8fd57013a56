/*
 * Holds a push response and maps its six fields to JCE tags 0 to 5 in declaration order, using
 * writeTo to encode and readFrom to decode. Only cRtnCode at tag 0 and iLinkCtl at tag 1 are read
 * as required. The other fields are optional, and the reference-typed ones are written only when
 * non-null. Like PushReq it carries a vCookie and a cReqId, and its static cache fields are type
 * templates shared across every decode.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class PushRsp extends JceStruct implements Cloneable
{
    public byte cRtnCode = (byte)0;
    public int iLinkCtl = 0;
    /**
     * Decoded as a list of PushData structs, since readFrom passes a one-element PushData list as
     * the template for tag 2.
     */
    public ArrayList vMsgData = null;
    public byte[] vCookie = null;
    public byte cReqId = (byte)0;
    public String sClientIp = "";

    public PushRsp()
    {
    }

    public PushRsp(byte cRtnCode, int iLinkCtl, ArrayList vMsgData, byte[] vCookie, byte cReqId, String sClientIp)
    {
        this.cRtnCode = cRtnCode;
        this.iLinkCtl = iLinkCtl;
        this.vMsgData = vMsgData;
        this.vCookie = vCookie;
        this.cReqId = cReqId;
        this.sClientIp = sClientIp;
    }

    public final byte getCRtnCode()
    {
        return this.cRtnCode;
    }

    public final void setCRtnCode(byte cRtnCode)
    {
        this.cRtnCode = cRtnCode;
    }

    public final int getILinkCtl()
    {
        return this.iLinkCtl;
    }

    public final void setILinkCtl(int iLinkCtl)
    {
        this.iLinkCtl = iLinkCtl;
    }

    public final ArrayList getVMsgData()
    {
        return this.vMsgData;
    }

    public final void setVMsgData(ArrayList vMsgData)
    {
        this.vMsgData = vMsgData;
    }

    public final byte[] getVCookie()
    {
        return this.vCookie;
    }

    public final void setVCookie(byte[] vCookie)
    {
        this.vCookie = vCookie;
    }

    public final byte getCReqId()
    {
        return this.cReqId;
    }

    public final void setCReqId(byte cReqId)
    {
        this.cReqId = cReqId;
    }

    public final String getSClientIp()
    {
        return this.sClientIp;
    }

    public final void setSClientIp(String sClientIp)
    {
        this.sClientIp = sClientIp;
    }

    public final boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        PushRsp o = (PushRsp)obj;
        // The response is equal only when all six fields match under JceUtil.equals.
        return (JceUtil.equals(this.cRtnCode, o.cRtnCode) && JceUtil.equals(this.iLinkCtl, o.iLinkCtl) && JceUtil.equals(this.vMsgData, o.vMsgData) && JceUtil.equals(this.vCookie, o.vCookie) && JceUtil.equals(this.cReqId, o.cReqId) && JceUtil.equals(this.sClientIp, o.sClientIp));
    }

    /**
     * Always returns 0 after printing a stack trace, so every PushRsp hashes to the same value.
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
     * Shallow copy: vMsgData and vCookie stay shared with the original object.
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

    /**
     * The primitives at tags 0, 1 and 4 are always written. vMsgData, vCookie and sClientIp are
     * skipped when null, which leaves their tags out of the stream.
     */
    public final void writeTo(JceOutputStream _os)
    {
        _os.write(this.cRtnCode, 0);
        _os.write(this.iLinkCtl, 1);
        if (null != this.vMsgData)
        {
            _os.write(this.vMsgData, 2);
        }
        if (null != this.vCookie)
        {
            _os.write(this.vCookie, 3);
        }
        _os.write(this.cReqId, 4);
        if (null != this.sClientIp)
        {
            _os.write(this.sClientIp, 5);
        }
    }

    static ArrayList cacheVMsgData;
    static byte[] cacheVCookie;
    public final void readFrom(JceInputStream _is)
    {
        // Required reads for tags 0 and 1; each primitive read passes the field's current value as
        // its fallback.
        this.cRtnCode = _is.read(this.cRtnCode, 0, true);
        this.iLinkCtl = _is.read(this.iLinkCtl, 1, true);
        // The templates are built once, on the first decode, and the PushData inside cacheVMsgData
        // only tells the stream which element type to create.
        if (cacheVMsgData == null)
        {
            cacheVMsgData = new ArrayList();
            PushData object = new PushData();
            cacheVMsgData.add(object);
        }
        this.vMsgData = (ArrayList) _is.read(cacheVMsgData, 2, false);
        if (cacheVCookie == null)
        {
            cacheVCookie = new byte[1];
            cacheVCookie[0] = 0;
        }
        this.vCookie = _is.read(cacheVCookie, 3, false);
        this.cReqId = _is.read(this.cReqId, 4, false);
        this.sClientIp = _is.readString(5, false);
    }

    public final void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.cRtnCode, "cRtnCode");
        _ds.display(this.iLinkCtl, "iLinkCtl");
        _ds.display(this.vMsgData, "vMsgData");
        _ds.display(this.vCookie, "vCookie");
        _ds.display(this.cReqId, "cReqId");
        _ds.display(this.sClientIp, "sClientIp");
    }

    /**
     * sClientIp is the last field, so it alone gets false for the separator flag.
     */
    public final void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.cRtnCode, true);
        _ds.displaySimple(this.iLinkCtl, true);
        _ds.displaySimple(this.vMsgData, true);
        _ds.displaySimple(this.vCookie, true);
        _ds.displaySimple(this.cReqId, true);
        _ds.displaySimple(this.sClientIp, false);
    }

	public final String className() {
		return "TRom.PushRsp";
	}

	public final String fullClassName() {
		return "TRom.PushRsp";
	}
}
