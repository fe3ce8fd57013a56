/*
 * Carries a GUID response (a result code, a message, the guid and the server time on tags 0 to 3)
 * and converts it to and from the JCE tagged format. code and guid are required when decoding,
 * while message and currentTime are optional. message is the only field left out on write, and
 * only when it is null.
 */
package dravebex;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 返回guid结果信息
 * 
 */
public final class PickGuidResp extends JceStruct implements Cloneable
{

    /**
     *返回码
     */
	public int code = 0;
    /**
     *返回信息
     */
	public String message = "";
    /**
     *正确返回的guid值
     */
	public String guid = "";
    /**
     *发放guid时的服务器时间
     */
	public long currentTime = 0;
	public PickGuidResp()
	{
	}

	public PickGuidResp( int code, String message, String guid, long currentTime )
	{
		this.code = code;
		this.message = message;
		this.guid = guid;
		this.currentTime = currentTime;
	}

	public final int getCode()
	{
		return code;
	}

	public final void setCode( int code )
	{
		this.code = code;
	}

	public final String getMessage()
	{
		return message;
	}

	public final void setMessage( String message )
	{
		this.message = message;
	}

	public final String getGuid()
	{
		return guid;
	}

	public final void setGuid( String guid )
	{
		this.guid = guid;
	}

	public final long getCurrentTime()
	{
		return currentTime;
	}

	public final void setCurrentTime( long currentTime )
	{
		this.currentTime = currentTime;
	}

	@Override
	public final boolean equals( Object o )
	{
		if ( o == null )
			return false;
		PickGuidResp t = ( PickGuidResp ) o;
		return ( JceUtil.equals( this.code, t.code ) &&
				JceUtil.equals( this.message, t.message ) &&
				JceUtil.equals( this.guid, t.guid ) &&
				JceUtil.equals( this.currentTime, t.currentTime ) );
	}


	@Override
	public final int hashCode()
	{
		try {
			throw new Exception( "Need define key first!" );
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public final Object clone()
	{
		// Null comes back if super.clone throws CloneNotSupportedException.
		Object o = null;
		try {
			o = super.clone();
		}
		catch ( CloneNotSupportedException e ) {
		}
		return o;
	}


	@Override
	public final void writeTo( JceOutputStream _os )
	{
		// code and currentTime are primitives, so they are always written; guid is written with no
		// null check.
		_os.write( code, 0 );
		// Example: a response with a null message writes tags 0, 2 and 3, which readFrom accepts
		// because tag 1 is optional.
		if ( null != message ) {
			_os.write( message, 1 );
		}
		_os.write( guid, 2 );
		_os.write( currentTime, 3 );
	}


	@Override
	public final void readFrom( JceInputStream _is )
	{
		// Each primitive read passes the field's current value, which the reader hands back when
		// an optional tag is missing; if tag 3 is absent, currentTime keeps the value it had, 0 on
		// a new instance.
		code = _is.read( code, 0, true );
		message = _is.readString( 1, false );
		guid = _is.readString( 2, true );
		currentTime = _is.read( currentTime, 3, false );
	}


	@Override
	public final void display( StringBuilder _os, int _level )
	{
		JceDisplayer _ds = new JceDisplayer( _os, _level );
		_ds.display( code, "code" );
		_ds.display( message, "message" );
		_ds.display( guid, "guid" );
		_ds.display( currentTime, "currentTime" );
	}


	@Override
	public final void displaySimple( StringBuilder _os, int _level )
	{
		JceDisplayer _ds = new JceDisplayer( _os, _level );
		_ds.displaySimple( code, true );
		_ds.displaySimple( message, true );
		_ds.displaySimple( guid, true );
		// False on the last field ends the simple listing without a separator.
		_ds.displaySimple( currentTime, false );
	}
	public final String className()
	{
		return "dravebex.PickGuidResp";
	}
	public final String fullClassName()
	{
		return "dravebex.PickGuidResp";
	}
}
