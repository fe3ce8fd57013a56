/*
 * JCE struct for a pushed message: an app identifier, message id and type, a byte payload, and two
 * single-byte flags. writeTo serializes the fields under tags 0 to 5 and readFrom restores them.
 * Only tag 0, the app identifier, is required, and the remaining tags fall back to the current
 * field values when absent. The display methods print the same six fields in tag order.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PushData extends JceStruct implements Cloneable
{
    /**
     * Defaults to an empty string, not null, so a fresh object can be written without setting it.
     */
    public String sAppId = "";
    public int iMsgId = 0;
    public int cMsgType = 0;
    public byte[] vData = null;
    public byte cRemindFlag = 0;
    public byte bNeedFeedBack = 0;
    public PushData()
    {
        super();
    }
    public PushData(String sAppId,int iMsgId,int cMsgType,byte[] vData,byte cRemindFlag,byte bNeedFeedBack)
    {
        super();
        this.sAppId=sAppId;
        this.iMsgId=iMsgId;
        this.cMsgType=cMsgType;
        this.vData=vData;
        this.cRemindFlag=cRemindFlag;
        this.bNeedFeedBack=bNeedFeedBack;
    }
    public final String getSAppId()
    {
        return sAppId;
    }
    public final void setSAppId(String sAppId)
    {
        this.sAppId=sAppId;
    }
    public final int getIMsgId()
    {
        return iMsgId;
    }
    public final void setIMsgId(int iMsgId)
    {
        this.iMsgId=iMsgId;
    }
    public final int getCMsgType()
    {
        return cMsgType;
    }
    public final void setCMsgType(int cMsgType)
    {
        this.cMsgType=cMsgType;
    }
    public final byte[] getVData()
    {
        return vData;
    }
    public final void setVData(byte[] vData)
    {
        this.vData=vData;
    }
    public final byte getCRemindFlag()
    {
        return cRemindFlag;
    }
    public final void setCRemindFlag(byte cRemindFlag)
    {
        this.cRemindFlag=cRemindFlag;
    }
    public final byte getBNeedFeedBack()
    {
        return bNeedFeedBack;
    }
    public final void setBNeedFeedBack(byte bNeedFeedBack)
    {
        this.bNeedFeedBack=bNeedFeedBack;
    }
    public final boolean equals(Object p)
    {
        if (p == null) {
            return false;
        }
        PushData other = (PushData) p;
        return JceUtil.equals(this.sAppId, other.sAppId) &&
            JceUtil.equals(this.iMsgId, other.iMsgId) &&
            JceUtil.equals(this.cMsgType, other.cMsgType) &&
            JceUtil.equals(this.vData, other.vData) &&
            JceUtil.equals(this.cRemindFlag, other.cRemindFlag) &&
            JceUtil.equals(this.bNeedFeedBack, other.bNeedFeedBack);
    }
    /**
     * Always returns 0 after printing a stack trace, so all instances share one hash value.
     */
    public final int hashCode()
    {
        try {throw new Exception("Need define key first!");
        } catch(Exception e){e.printStackTrace();}
        return 0;
    }
    public final Object clone()
    {
        Object o = null;
        try
        {
            // Shallow copy: the clone and the original refer to the same vData array and sAppId
            // string.
            o = super.clone();
        }
        catch(CloneNotSupportedException e) {}
        return o;
    }
    public final void writeTo(JceOutputStream _os)
    {
        // Field order and tags 0 to 5 define the wire layout and must agree with readFrom.
        _os.write(sAppId, 0);
        _os.write(iMsgId, 1);
        _os.write(cMsgType, 2);
        // vData is the only field that can be skipped: a null payload writes no tag 3, and a
        // reader then falls back to its default.
        if (null != vData) {
            _os.write(vData, 3);
        }
        _os.write(cRemindFlag, 4);
        _os.write(bNeedFeedBack, 5);
    }
    /**
     * Static, lazily built prototype array that tells the reader to decode tag 3 as bytes. It is
     * shared across all PushData instances.
     */
    static byte[] cache_vData;
    public final void readFrom(JceInputStream _is)
    {
        // Marked required: a stream without tag 0 fails to decode instead of keeping the default.
        this.sAppId = _is.readString(0, true);
        // Optional tags pass the current value as the default, so a missing iMsgId stays 0 on a
        // new object.
        this.iMsgId = _is.read(iMsgId, 1, false);
        this.cMsgType = _is.read(cMsgType, 2, false);
        if (null == cache_vData) {
            cache_vData = new byte[1];
            cache_vData[0] = 0;
        }
        // If tag 3 is absent, vData receives the passed-in prototype array itself.
        this.vData = _is.read(cache_vData, 3, false);
        // The two flags are single bytes and are read with the same optional-default rule as the
        // other fields.
        this.cRemindFlag = _is.read(cRemindFlag, 4, false);
        this.bNeedFeedBack = _is.read(bNeedFeedBack, 5, false);
    }
    public final void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sAppId, "sAppId");
        _ds.display(iMsgId, "iMsgId");
        _ds.display(cMsgType, "cMsgType");
        _ds.display(vData, "vData");
        _ds.display(cRemindFlag, "cRemindFlag");
        _ds.display(bNeedFeedBack, "bNeedFeedBack");
    }
    public final void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sAppId, true);
        _ds.displaySimple(iMsgId, true);
        _ds.displaySimple(cMsgType, true);
        _ds.displaySimple(vData, true);
        _ds.displaySimple(cRemindFlag, true);
        // Only the last field passes false, which leaves no separator after it.
        _ds.displaySimple(bNeedFeedBack, false);
    }

    /**
     * get class name
     * @return String
     */
    public final String className()
    {
        // Hard-coded name string, kept identical to fullClassName below, and not derived from the
        // class at runtime.
        return "TRom.PushData";
    }

    /**
     * get full class name
     * @return String
     */
    public final String fullClassName()
    {
        return "TRom.PushData";
    }
}
