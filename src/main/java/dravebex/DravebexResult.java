/*
 * JCE struct for a result: writeTo and readFrom use tag 0 for code and tag 1 for message, and
 * display prints both fields by name.
 */
package dravebex;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 返回结果码: the result code (required) and an optional message, left out when null.
 */
public final class DravebexResult extends JceStruct
{
	public int code = 0;
	public String message = "";

	public DravebexResult()
	{
	}

	@Override
	public final void writeTo( JceOutputStream _os )
	{
		_os.write( code, 0 );
		// When message is null, tag 1 is not written at all.
		if ( message != null )
			_os.write( message, 1 );
	}

	@Override
	public final void readFrom( JceInputStream _is )
	{
		// The true flag makes tag 0 required on read; tag 1 is read as optional.
		code = _is.read( code, 0, true );
		message = _is.readString( 1, false );
	}

	@Override
	public final void display( StringBuilder _os, int _level )
	{
		JceDisplayer _ds = new JceDisplayer( _os, _level );
		_ds.display( code, "code" );
		_ds.display( message, "message" );
	}
}
