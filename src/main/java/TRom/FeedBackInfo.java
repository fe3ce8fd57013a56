/*
 * Holds one feedback record as a JCE struct: an app id, a message id, a return code, a list of
 * results and a time. writeTo and readFrom encode and decode the fields under tags 0 to 4, equals
 * compares them field by field, and the display methods render them as text.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class FeedBackInfo extends JceStruct implements Cloneable
{
	public java.lang.String sAppId = "";
	public int iMsgid = 0;
	public int iRet = 0;
	/**
	 * Decoded as a list of ProcessResult, and a null value leaves the list out of the encoded
	 * form.
	 */
	public java.util.ArrayList vResult = null;
	public long lFeedbackTime = 0L;
	public FeedBackInfo()
	{
	}
	public FeedBackInfo(java.lang.String sAppId,int iMsgid,int iRet,java.util.ArrayList vResult,long lFeedbackTime)
	{
		this.sAppId = sAppId;
		this.iMsgid = iMsgid;
		this.iRet = iRet;
		this.vResult = vResult;
		this.lFeedbackTime = lFeedbackTime;
	}
	public java.lang.String getSAppId()
	{
		return sAppId;
	}
	public void setSAppId(java.lang.String sAppId)
	{
		this.sAppId =  sAppId;
	}
	public int getIMsgid()
	{
		return iMsgid;
	}
	public void setIMsgid(int iMsgid)
	{
		this.iMsgid =  iMsgid;
	}
	public int getIRet()
	{
		return iRet;
	}
	public void setIRet(int iRet)
	{
		this.iRet =  iRet;
	}
	public java.util.ArrayList getVResult()
	{
		return vResult;
	}
	public void setVResult(java.util.ArrayList vResult)
	{
		this.vResult =  vResult;
	}
	public long getLFeedbackTime()
	{
		return lFeedbackTime;
	}
	public void setLFeedbackTime(long lFeedbackTime)
	{
		this.lFeedbackTime =  lFeedbackTime;
	}
	public boolean equals(Object o)
	{
		if ( o == null )
		{
			return false;
		}
		FeedBackInfo t = (FeedBackInfo) o;
		return (
		JceUtil.equals(this.sAppId,t.sAppId) && 
		JceUtil.equals(this.iMsgid,t.iMsgid) && 
		JceUtil.equals(this.iRet,t.iRet) && 
		JceUtil.equals(this.vResult,t.vResult) && 
		JceUtil.equals(this.lFeedbackTime,t.lFeedbackTime));
	}
	/**
	 * Prints a stack trace and returns 0, so every instance shares one hash value.
	 */
	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
		return 0;
	}
	public java.lang.Object clone()
	{
		java.lang.Object o = null;
		try
		{
			o = (FeedBackInfo) super.clone();
		}
		catch ( CloneNotSupportedException ex )
		{
			;
		}
		return o;
	}
	/**
	 * Tags must match those in readFrom. Null string and list fields are skipped, so a reader sees
	 * them as absent.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if ( null != sAppId )
		{
			_os.write(sAppId, 0);
		}
		_os.write(iMsgid, 1);
		_os.write(iRet, 2);
		if ( null != vResult )
		{
			_os.write(vResult, 3);
		}
		_os.write(lFeedbackTime, 4);
	}
	/**
	 * Prototype list shared by all instances. Its single element only tells the stream to decode
	 * elements as ProcessResult.
	 */
	static java.util.ArrayList cache_vResult;
	public void readFrom(JceInputStream _is)
	{
		// Every tag is optional, and for the primitives the field's current value is handed in as
		// the default for an absent tag.
		this.sAppId = _is.readString(0, false);
		this.iMsgid = _is.read(this.iMsgid, 1, false);
		this.iRet = _is.read(this.iRet, 2, false);
		// Built lazily on the first decode and reused after that.
		if ( null == cache_vResult )
		{
			cache_vResult = new java.util.ArrayList();
			TRom.ProcessResult tmp_ele = new TRom.ProcessResult();
			cache_vResult.add(tmp_ele);
		}
		this.vResult = (java.util.ArrayList) _is.read(cache_vResult, 3, false);
		this.lFeedbackTime = _is.read(this.lFeedbackTime, 4, false);
	}
	public void display(java.lang.StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sAppId,"sAppId");
		_ds.display(this.iMsgid,"iMsgid");
		_ds.display(this.iRet,"iRet");
		_ds.display(this.vResult,"vResult");
		_ds.display(this.lFeedbackTime,"lFeedbackTime");
	}
	/**
	 * The last flag is false only on the final field, so no separator trails the output.
	 */
	public void displaySimple(java.lang.StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.sAppId, true);
		_ds.displaySimple(this.iMsgid, true);
		_ds.displaySimple(this.iRet, true);
		_ds.displaySimple(this.vResult, true);
		_ds.displaySimple(this.lFeedbackTime, false);
	}
	public java.lang.String className()
	{
		return "TRom.FeedBackInfo";
	}
	public java.lang.String fullClassName()
	{
		return "TRom.FeedBackInfo";
	}
}
