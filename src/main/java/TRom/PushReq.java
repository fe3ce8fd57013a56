/*
 * Holds the fields of a push request and converts them to and from the tagged JCE binary format
 * through writeTo and readFrom, with tags 0 to 9 assigned in field order. Encoding and decoding
 * must agree on each tag number, so writeTo and readFrom list the fields in the same order, and a
 * new field needs the same fresh tag in both. display and displaySimple walk the same ten fields
 * to build debug text. The static cache fields are shared by every instance and serve as type
 * templates for decoding.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class PushReq extends JceStruct implements Cloneable
{
    public byte[] vGuid = null;
    public String sQua = "";
    public String sUid = "";
    public int iStatus = 0;
    public byte cNetType = (byte)0;
    public byte cReqFlag = (byte)0;
    public byte[] vCookie = null;
    /**
     * Elements are decoded as FeedBackInfo structs, because readFrom supplies a list holding one
     * FeedBackInfo as the template for tag 7.
     */
    public ArrayList vFeedBackInfo = null;
    public byte cReqId = (byte)0;
    public String sQimei = "";

    public PushReq()
    {
    }

    /**
     * Stores every argument as given, including null arrays or a null list; the arrays and the
     * list are kept by reference, not copied.
     */
    public PushReq(byte[] vGuid, String sQua, String sUid, int iStatus, byte cNetType, byte cReqFlag, byte[] vCookie, ArrayList vFeedBackInfo, byte cReqId, String sQimei)
    {
        this.vGuid = vGuid;
        this.sQua = sQua;
        this.sUid = sUid;
        this.iStatus = iStatus;
        this.cNetType = cNetType;
        this.cReqFlag = cReqFlag;
        this.vCookie = vCookie;
        this.vFeedBackInfo = vFeedBackInfo;
        this.cReqId = cReqId;
        this.sQimei = sQimei;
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

    public final String getSUid()
    {
        return this.sUid;
    }

    public final void setSUid(String sUid)
    {
        this.sUid = sUid;
    }

    public final int getIStatus()
    {
        return this.iStatus;
    }

    public final void setIStatus(int iStatus)
    {
        this.iStatus = iStatus;
    }

    public final byte getCNetType()
    {
        return this.cNetType;
    }

    public final void setCNetType(byte cNetType)
    {
        this.cNetType = cNetType;
    }

    public final byte getCReqFlag()
    {
        return this.cReqFlag;
    }

    public final void setCReqFlag(byte cReqFlag)
    {
        this.cReqFlag = cReqFlag;
    }

    public final byte[] getVCookie()
    {
        return this.vCookie;
    }

    public final void setVCookie(byte[] vCookie)
    {
        this.vCookie = vCookie;
    }

    public final ArrayList getVFeedBackInfo()
    {
        return this.vFeedBackInfo;
    }

    public final void setVFeedBackInfo(ArrayList vFeedBackInfo)
    {
        this.vFeedBackInfo = vFeedBackInfo;
    }

    public final byte getCReqId()
    {
        return this.cReqId;
    }

    public final void setCReqId(byte cReqId)
    {
        this.cReqId = cReqId;
    }

    public final String getSQimei()
    {
        return this.sQimei;
    }

    public final void setSQimei(String sQimei)
    {
        this.sQimei = sQimei;
    }

    /**
     * Compares all ten fields through JceUtil.equals, so two requests are equal only when every
     * field, including the byte arrays and the feedback list, matches.
     */
    public final boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        PushReq o = (PushReq)obj;
        return (JceUtil.equals(this.vGuid, o.vGuid) && JceUtil.equals(this.sQua, o.sQua) && JceUtil.equals(this.sUid, o.sUid) && JceUtil.equals(this.iStatus, o.iStatus) && JceUtil.equals(this.cNetType, o.cNetType) && JceUtil.equals(this.cReqFlag, o.cReqFlag) && JceUtil.equals(this.vCookie, o.vCookie) && JceUtil.equals(this.vFeedBackInfo, o.vFeedBackInfo) && JceUtil.equals(this.cReqId, o.cReqId) && JceUtil.equals(this.sQimei, o.sQimei));
    }

    /**
     * Always returns 0 and prints a stack trace on each call, so hash-based collections place
     * every PushReq in the same bucket.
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
     * Returns a shallow copy from Object.clone, so the arrays and the list are shared with the
     * original; null would come back only if super.clone threw, which the Cloneable declaration
     * rules out.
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
     * Writes vGuid at tag 0 and sQua at tag 1 with no null check, matching the required reads in
     * readFrom. The other reference fields are written only when non-null, so a null sUid,
     * vCookie, vFeedBackInfo or sQimei leaves its tag out of the stream.
     */
    public final void writeTo(JceOutputStream _os)
    {
        _os.write(this.vGuid, 0);
        _os.write(this.sQua, 1);
        if (null != this.sUid)
        {
            _os.write(this.sUid, 2);
        }
        _os.write(this.iStatus, 3);
        _os.write(this.cNetType, 4);
        _os.write(this.cReqFlag, 5);
        if (null != this.vCookie)
        {
            _os.write(this.vCookie, 6);
        }
        if (null != this.vFeedBackInfo)
        {
            _os.write(this.vFeedBackInfo, 7);
        }
        _os.write(this.cReqId, 8);
        if (null != this.sQimei)
        {
            _os.write(this.sQimei, 9);
        }
    }

    /**
     * Template values handed to the input stream so it knows which type to build. They are created
     * lazily on the first readFrom and then reused by every later call on any instance.
     */
    static byte[] cacheVGuid;
    static byte[] cacheVCookie;
    static ArrayList cacheVFeedBackInfo;
    public final void readFrom(JceInputStream _is)
    {
        if (cacheVGuid == null)
        {
            cacheVGuid = new byte[1];
            cacheVGuid[0] = 0;
        }
        // Tags 0 and 1 pass true as the required flag, while tags 2 to 9 are read as optional.
        this.vGuid = _is.read(cacheVGuid, 0, true);
        this.sQua = _is.readString(1, true);
        this.sUid = _is.readString(2, false);
        // The current field value is passed as the fallback, so a missing optional tag keeps
        // whatever the field held before the call, for example 0 on a fresh instance.
        this.iStatus = _is.read(this.iStatus, 3, false);
        this.cNetType = _is.read(this.cNetType, 4, false);
        this.cReqFlag = _is.read(this.cReqFlag, 5, false);
        if (cacheVCookie == null)
        {
            cacheVCookie = new byte[1];
            cacheVCookie[0] = 0;
        }
        this.vCookie = _is.read(cacheVCookie, 6, false);
        // The single FeedBackInfo added to this list serves only as a sample of the element type
        // for tag 7.
        if (cacheVFeedBackInfo == null)
        {
            cacheVFeedBackInfo = new ArrayList();
            FeedBackInfo object = new FeedBackInfo();
            cacheVFeedBackInfo.add(object);
        }
        this.vFeedBackInfo = (ArrayList) _is.read(cacheVFeedBackInfo, 7, false);
        this.cReqId = _is.read(this.cReqId, 8, false);
        this.sQimei = _is.readString(9, false);
    }

    public final void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vGuid, "vGuid");
        _ds.display(this.sQua, "sQua");
        _ds.display(this.sUid, "sUid");
        _ds.display(this.iStatus, "iStatus");
        _ds.display(this.cNetType, "cNetType");
        _ds.display(this.cReqFlag, "cReqFlag");
        _ds.display(this.vCookie, "vCookie");
        _ds.display(this.vFeedBackInfo, "vFeedBackInfo");
        _ds.display(this.cReqId, "cReqId");
        _ds.display(this.sQimei, "sQimei");
    }

    /**
     * The flag is true for every field except sQimei, the last one, which is written without a
     * trailing separator.
     */
    public final void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vGuid, true);
        _ds.displaySimple(this.sQua, true);
        _ds.displaySimple(this.sUid, true);
        _ds.displaySimple(this.iStatus, true);
        _ds.displaySimple(this.cNetType, true);
        _ds.displaySimple(this.cReqFlag, true);
        _ds.displaySimple(this.vCookie, true);
        _ds.displaySimple(this.vFeedBackInfo, true);
        _ds.displaySimple(this.cReqId, true);
        _ds.displaySimple(this.sQimei, false);
    }

	/**
	 * className and fullClassName both return the same package-qualified name.
	 */
	public final String className() {
		return "TRom.PushReq";
	}

	public final String fullClassName() {
		return "TRom.PushReq";
	}
}
