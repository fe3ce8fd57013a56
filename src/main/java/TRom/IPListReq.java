/*
 * Holds a byte array, a list of integer codes, two int codes and a boolean as a JCE struct for a
 * request. writeTo and readFrom encode and decode them under tags 0 to 4 in a fixed order, equals
 * compares them field by field, and the display methods render them as text.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class IPListReq extends JceStruct implements Cloneable
{
	/**
	 * A null value leaves tag 0 out of the encoded form.
	 */
	public byte[] vGUID = null;
	public java.util.ArrayList<Integer> vIPType = null;
	public int eApnType = 0;
	public int eNetType = 0;
	public boolean bAll = false;
	public IPListReq()
	{
	}
	public IPListReq(byte[] vGUID,java.util.ArrayList<Integer> vIPType,int eApnType,int eNetType,boolean bAll)
	{
		this.vGUID = vGUID;
		this.vIPType = vIPType;
		this.eApnType = eApnType;
		this.eNetType = eNetType;
		this.bAll = bAll;
	}
	public byte[] getVGUID()
	{
		return vGUID;
	}
	public void setVGUID(byte[] vGUID)
	{
		this.vGUID =  vGUID;
	}
	public java.util.ArrayList<Integer> getVIPType()
	{
		return vIPType;
	}
	public void setVIPType(java.util.ArrayList<Integer> vIPType)
	{
		this.vIPType =  vIPType;
	}
	public int getEApnType()
	{
		return eApnType;
	}
	public void setEApnType(int eApnType)
	{
		this.eApnType =  eApnType;
	}
	public int getENetType()
	{
		return eNetType;
	}
	public void setENetType(int eNetType)
	{
		this.eNetType =  eNetType;
	}
	public boolean getBAll()
	{
		return bAll;
	}
	public void setBAll(boolean bAll)
	{
		this.bAll =  bAll;
	}
	public boolean equals(Object o)
	{
		if ( o == null )
		{
			return false;
		}
		IPListReq t = (IPListReq) o;
		return (
		JceUtil.equals(this.vGUID,t.vGUID) && 
		JceUtil.equals(this.vIPType,t.vIPType) && 
		JceUtil.equals(this.eApnType,t.eApnType) && 
		JceUtil.equals(this.eNetType,t.eNetType) && 
		JceUtil.equals(this.bAll,t.bAll));
	}
	/**
	 * Prints a stack trace and returns 0, so all instances share one hash value.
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
			o = (IPListReq) super.clone();
		}
		catch ( CloneNotSupportedException ex )
		{
			;
		}
		return o;
	}
	/**
	 * Tags here must match those in readFrom. The array and list are written only when non-null,
	 * while the int codes and the flag are always written.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if ( null != vGUID )
		{
			_os.write(vGUID, 0);
		}
		if ( null != vIPType )
		{
			_os.write(vIPType, 1);
		}
		_os.write(eApnType, 2);
		_os.write(eNetType, 3);
		_os.write(bAll, 4);
	}
	/**
	 * Prototypes shared across instances that tell the stream which type to decode into. Their
	 * single elements only mark the element type.
	 */
	static byte[] cache_vGUID;
	static java.util.ArrayList<Integer> cache_vIPType;
	public void readFrom(JceInputStream _is)
	{
		// Created once on the first decode and reused by every later call.
		if ( null == cache_vGUID )
		{
			cache_vGUID = (byte[]) new byte[1];
			cache_vGUID[0] = 0;
		}
		this.vGUID = _is.read(cache_vGUID, 0, false);
		if ( null == cache_vIPType )
		{
			cache_vIPType = new java.util.ArrayList();
			int tmp_ele = 0;
			cache_vIPType.add(tmp_ele);
		}
		this.vIPType = (java.util.ArrayList<Integer>) _is.read(cache_vIPType, 1, false);
		// Each primitive passes its current value as the default for an absent tag, so any field a
		// sender omitted keeps its prior value.
		this.eApnType = _is.read(this.eApnType, 2, false);
		this.eNetType = _is.read(this.eNetType, 3, false);
		this.bAll = _is.read(this.bAll, 4, false);
	}
	public void display(java.lang.StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vGUID,"vGUID");
		_ds.display(this.vIPType,"vIPType");
		_ds.display(this.eApnType,"eApnType");
		_ds.display(this.eNetType,"eNetType");
		_ds.display(this.bAll,"bAll");
	}
	public void displaySimple(java.lang.StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Every call except the last passes true, which leaves no separator after bAll.
		_ds.displaySimple(this.vGUID, true);
		_ds.displaySimple(this.vIPType, true);
		_ds.displaySimple(this.eApnType, true);
		_ds.displaySimple(this.eNetType, true);
		_ds.displaySimple(this.bAll, false);
	}
	public java.lang.String className()
	{
		return "TRom.IPListReq";
	}
	public java.lang.String fullClassName()
	{
		return "TRom.IPListReq";
	}
}
