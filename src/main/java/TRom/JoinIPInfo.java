/*
 * Holds an IP type code, a list of strings, and two int codes as a JCE struct. writeTo and
 * readFrom encode and decode them under tags 0 to 3, equals compares them field by field, and the
 * display methods render them as text.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class JoinIPInfo extends JceStruct implements Cloneable
{
	public int eIPType = 0;
	/**
	 * A null value leaves tag 1 out of the encoded form.
	 */
	public java.util.ArrayList<String> vIPList = null;
	public int eApnType = 0;
	public int eNetType = 0;
	public JoinIPInfo()
	{
	}
	public JoinIPInfo(int eIPType,java.util.ArrayList<String> vIPList,int eApnType,int eNetType)
	{
		this.eIPType = eIPType;
		this.vIPList = vIPList;
		this.eApnType = eApnType;
		this.eNetType = eNetType;
	}
	public int getEIPType()
	{
		return eIPType;
	}
	public void setEIPType(int eIPType)
	{
		this.eIPType =  eIPType;
	}
	public java.util.ArrayList<String> getVIPList()
	{
		return vIPList;
	}
	public void setVIPList(java.util.ArrayList<String> vIPList)
	{
		this.vIPList =  vIPList;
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
	public boolean equals(Object o)
	{
		if ( o == null )
		{
			return false;
		}
		JoinIPInfo t = (JoinIPInfo) o;
		return (
		JceUtil.equals(this.eIPType,t.eIPType) && 
		JceUtil.equals(this.vIPList,t.vIPList) && 
		JceUtil.equals(this.eApnType,t.eApnType) && 
		JceUtil.equals(this.eNetType,t.eNetType));
	}
	/**
	 * Prints a stack trace and returns 0 for every instance.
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
			o = (JoinIPInfo) super.clone();
		}
		catch ( CloneNotSupportedException ex )
		{
			;
		}
		return o;
	}
	/**
	 * Writes in tag order. Only the list is guarded, so a null list is omitted while the three
	 * ints are always written.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(eIPType, 0);
		if ( null != vIPList )
		{
			_os.write(vIPList, 1);
		}
		_os.write(eApnType, 2);
		_os.write(eNetType, 3);
	}
	/**
	 * Static prototype shared by all instances. Its one empty string only tells the stream to
	 * decode a list of strings.
	 */
	static java.util.ArrayList<String> cache_vIPList;
	public void readFrom(JceInputStream _is)
	{
		this.eIPType = _is.read(this.eIPType, 0, false);
		// Built lazily, once, on the first readFrom call.
		if ( null == cache_vIPList )
		{
			cache_vIPList = new java.util.ArrayList();
			java.lang.String tmp_ele = "";
			cache_vIPList.add(tmp_ele);
		}
		this.vIPList = (java.util.ArrayList<String>) _is.read(cache_vIPList, 1, false);
		// An absent tag leaves the field at its current value, which is passed in as the default.
		this.eApnType = _is.read(this.eApnType, 2, false);
		this.eNetType = _is.read(this.eNetType, 3, false);
	}
	public void display(java.lang.StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.eIPType,"eIPType");
		_ds.display(this.vIPList,"vIPList");
		_ds.display(this.eApnType,"eApnType");
		_ds.display(this.eNetType,"eNetType");
	}
	public void displaySimple(java.lang.StringBuilder _os, int _level)
	{
		// Only the final field passes false, so no separator follows it.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.eIPType, true);
		_ds.displaySimple(this.vIPList, true);
		_ds.displaySimple(this.eApnType, true);
		_ds.displaySimple(this.eNetType, false);
	}
	public java.lang.String className()
	{
		return "TRom.JoinIPInfo";
	}
	public java.lang.String fullClassName()
	{
		return "TRom.JoinIPInfo";
	}
}
