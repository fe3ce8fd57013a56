/*
 * Carries a request for IP lists as a JCE struct: a byte-array identifier, a list of IP type
 * codes, APN and network type codes, and a boolean flag. writeTo and readFrom move these five
 * fields through tags 0 to 4 in the same order, and both display methods print them in that order
 * too. The two static caches are created lazily on the first readFrom call and then shared by
 * every instance.
 */
package TRom.common;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class IPListReq extends JceStruct implements Cloneable 
{
	/**
	 * Static, lazily built prototypes handed to the input stream for tags 0 and 1; they are shared
	 * by all instances and are not changed after their first element is added.
	 */
	static byte[] cache_vGUID;
	static ArrayList cache_vIPType;

    public byte[] vGUID;
    public ArrayList vIPType;
    public int eApnType;
    public int eNetType;
    public boolean bAll;

    /**
     * Both reference fields start null, so a default instance writes only tags 2 to 4.
     */
    public IPListReq() 
    {
        this.vGUID = null;
        this.vIPType = null;
        this.eApnType = 0;
        this.eNetType = 0;
        this.bAll = false;
    }

    public IPListReq(byte vGUID[], ArrayList vIPType, int eApnType, int eNetType, boolean bAll) 
    {
        this.vGUID = vGUID;
        this.vIPType = vIPType;
        this.eApnType = eApnType;
        this.eNetType = eNetType;
        this.bAll = bAll;
    }

    public final void setVGUID(byte vGUID[]) 
    {
        this.vGUID = vGUID;
    }

    public final byte[] getVGUID() 
    {
        return this.vGUID;
    }

    public final void setVIPType(ArrayList vIPType) 
    {
        this.vIPType = vIPType;
    }

    public final ArrayList getVIPType() 
    {
        return this.vIPType;
    }

    public final void setEApnType(int eApnType) 
    {
        this.eApnType = eApnType;
    }

    public final int getEApnType() 
    {
        return this.eApnType;
    }

    public final void setENetType(int eNetType) 
    {
        this.eNetType = eNetType;
    }

    public final int getENetType() 
    {
        return this.eNetType;
    }

    public final void setBAll(boolean bAll) 
    {
        this.bAll = bAll;
    }

    public final boolean getBAll() 
    {
        return this.bAll;
    }


    /**
     * Field-by-field comparison through JceUtil.equals in tag order; all five fields must match.
     */
    public final boolean equals(Object o) 
    {
        if (o == null)
        {
            return false;
        }
        IPListReq other = (IPListReq) o;
        return (JceUtil.equals(this.vGUID, other.vGUID) && JceUtil.equals(this.vIPType, other.vIPType) && JceUtil.equals(this.eApnType, other.eApnType) && JceUtil.equals(this.eNetType, other.eNetType) && JceUtil.equals(this.bAll, other.bAll));
    }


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
        return 0;// ensure we return something here...
    }


    /**
     * Object.clone gives a shallow copy, so the clone shares the vGUID array and the vIPType list
     * with this instance, and a change made through one is seen by the other.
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
     * Tag numbers are the wire contract and must stay aligned with readFrom; a null vGUID or
     * vIPType is left out entirely, while the three primitive fields are always written.
     */
    public final void writeTo(JceOutputStream _os) 
    {
        if (null != this.vGUID) 
        {
            _os.write(this.vGUID, 0);
        }
        if (null != this.vIPType) 
        {
            _os.write(this.vIPType, 1);
        }
        _os.write(this.eApnType, 2);
        _os.write(this.eNetType, 3);
        _os.write(this.bAll, 4);
    }

    /**
     * Every read passes false as its last argument, treating each tag as optional, and the
     * primitive reads pass the field's current value in alongside the tag.
     */
    public final void readFrom(JceInputStream _is) 
    {
        if(cache_vGUID == null)
		{
			// A one-element byte array tells the stream to decode tag 0 as bytes.
			cache_vGUID = new byte[1];
			cache_vGUID[0] = (byte) 0;
		}
        this.vGUID = _is.read(cache_vGUID, 0, false);
        if(cache_vIPType == null)
		{
			cache_vIPType = new ArrayList();
			// The single Integer element marks vIPType as a list of integers for decoding.
			cache_vIPType.add(Integer.valueOf(0));
		}
        this.vIPType = (ArrayList) _is.read(cache_vIPType, 1, false);
        this.eApnType = _is.read(this.eApnType, 2, false);
        this.eNetType = _is.read(this.eNetType, 3, false);
        this.bAll = _is.read(this.bAll, 4, false);
    }


    public final void display(StringBuilder _os, int _level) 
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vGUID, "vGUID");
        _ds.display(this.vIPType, "vIPType");
        _ds.display(this.eApnType, "eApnType");
        _ds.display(this.eNetType, "eNetType");
        _ds.display(this.bAll, "bAll");
    }

    public final String className() 
    {
        return "TRom.IPListReq";
    }

    public final String fullClassName() 
    {
        return "TRom.IPListReq";
    }

    /**
     * Only the last field passes false; all the others pass true.
     */
    public final void displaySimple(StringBuilder _os, int _level) 
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vGUID, true);
        _ds.displaySimple(this.vIPType, true);
        _ds.displaySimple(this.eApnType, true);
        _ds.displaySimple(this.eNetType, true);
        _ds.displaySimple(this.bAll, false);
    }

}
