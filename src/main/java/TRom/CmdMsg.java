/*
 * Holds one command message (an int id, a command string, a raw parameter byte array and a long
 * timestamp) and moves it through the JCE tagged binary format. writeTo emits the fields under
 * tags 0 to 3, and readFrom reads them back from the same tags, so the two must change together.
 * display and displaySimple render the same four fields as text.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class CmdMsg extends JceStruct implements Cloneable
{

	public  int iId = 0;
	public  String sCmd = "";
	public byte[] vCmdParam = null;
	public  long iTimestamp = 0;

	public CmdMsg()
	{
	}

	public CmdMsg(int iId, String sCmd, byte[] vCmdParam, long iTimestamp)
	{
		this.iId = iId;
		this.sCmd = sCmd;
		this.vCmdParam = vCmdParam;
		this.iTimestamp = iTimestamp;
	}

	public final int getIId()
	{
		return iId;
	}
	public final void setIId(int _iId)
	{
		iId = _iId;
	}
	public final String getSCmd()
	{
		return sCmd;
	}
	public final void setSCmd(String _sCmd)
	{
		sCmd = _sCmd;
	}
	public final byte[] getVCmdParam()
	{
		return vCmdParam;
	}
	public final void setVCmdParam(byte[] _vCmdParam)
	{
		vCmdParam = _vCmdParam;
	}
	public final long getITimestamp()
	{
		return iTimestamp;
	}
	public final void setITimestamp(long _iTimestamp)
	{
		iTimestamp = _iTimestamp;
	}

	public final boolean equals(Object o)
	{
		if (o == null)
			return false;
		CmdMsg t = (CmdMsg) o;
		return (
		   JceUtil.equals(this.iId, t.iId)
		&& JceUtil.equals(this.sCmd, t.sCmd)
		&& JceUtil.equals(this.vCmdParam, t.vCmdParam)
		&& JceUtil.equals(this.iTimestamp, t.iTimestamp)
		);
	}
	public final int hashCode()
	{
		try{
			throw new Exception("Need define key first!");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
	public final Object clone()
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

	/**
	 * Fields are written in tag order. sCmd and vCmdParam are left out when null, so a reader sees
	 * those tags as absent.
	 */
	public final void writeTo(JceOutputStream _os)
	{
		_os.write(iId, 0);
		if (null != sCmd)
		{
			_os.write(sCmd, 1);
		}
		if (null != vCmdParam)
		{
			_os.write(vCmdParam, 2);
		}
		_os.write(iTimestamp, 3);
	}
	/**
	 * Sample array passed to the stream read at tag 2, where it is the argument that picks the
	 * byte-array read overload.
	 */
	static byte[] cache_vCmdParam;
	static {
		cache_vCmdParam = new byte[1];
		cache_vCmdParam[0] = 0;
	}

	/**
	 * None of the tags is required. For iId and iTimestamp, the current field value is passed in
	 * as the default to keep when the tag is missing.
	 */
	public final void readFrom(JceInputStream _is)
	{
		iId = _is.read(iId, 0, false);
		sCmd = _is.readString(1, false);
		vCmdParam = _is.read(cache_vCmdParam, 2, false);
		iTimestamp = _is.read(iTimestamp, 3, false);
	}
	public final void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iId, "iId");
		_ds.display(sCmd, "sCmd");
		_ds.display(vCmdParam, "vCmdParam");
		_ds.display(iTimestamp, "iTimestamp");
	}
	public final void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(iId, true);
		_ds.displaySimple(sCmd, true);
		_ds.displaySimple(vCmdParam, true);
		_ds.displaySimple(iTimestamp, false);
	}

public final String className() {
	return "TRom.CmdMsg";
}
public final String fullClassName() {
	return "TRom.CmdMsg";
}
}
