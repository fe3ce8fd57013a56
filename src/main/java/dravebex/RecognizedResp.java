/*
 * Encodes a recognition response in the JCE tagged format: a DravebexResult on tag 0, the issued
 * guid on tag 1 and the server time on tag 2. result and guid are required when decoding and
 * currentTime is optional, yet writeTo emits all three. The static cache_result, created once at
 * class load, only tells readFrom which struct type to decode at tag 0.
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
public final class RecognizedResp extends JceStruct implements Cloneable
{

	/**
	 * This is a class-wide template; the static block below sets it when the class loads, before
	 * readFrom can run.
	 */
	static DravebexResult cache_result;

    /**
     *返回结果码
     */
	public DravebexResult result = null;
    /**
     *正确返回的guid值
     */
	public String guid = "";
    /**
     *发放guid时的服务器时间
     */
	public long currentTime = 0;
	public RecognizedResp()
	{
	}

	public RecognizedResp( DravebexResult result, String guid, long currentTime )
	{
		this.result = result;
		this.guid = guid;
		this.currentTime = currentTime;
	}

	public final DravebexResult getResult()
	{
		return result;
	}

	public final void setResult( DravebexResult result )
	{
		this.result = result;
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
		RecognizedResp t = ( RecognizedResp ) o;
		return ( JceUtil.equals( this.result, t.result ) &&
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
		// All three tags are written with no null checks, so output from this method always
		// contains tag 2.
		_os.write( result, 0 );
		_os.write( guid, 1 );
		_os.write( currentTime, 2 );
	}

    static
    {
        cache_result = new DravebexResult();
    }

	@Override
	public final void readFrom( JceInputStream _is )
	{
		result = ( DravebexResult ) _is.read( cache_result, 0, true );
		guid = _is.readString( 1, true );
		// Passing currentTime as the default means a missing tag 2 leaves the current value, 0 on
		// a new instance.
		currentTime = _is.read( currentTime, 2, false );
	}


	@Override
	public final void display( StringBuilder _os, int _level )
	{
		JceDisplayer _ds = new JceDisplayer( _os, _level );
		_ds.display( result, "result" );
		_ds.display( guid, "guid" );
		_ds.display( currentTime, "currentTime" );
	}


	@Override
	public final void displaySimple( StringBuilder _os, int _level )
	{
		JceDisplayer _ds = new JceDisplayer( _os, _level );
		_ds.displaySimple( result, true );
		_ds.displaySimple( guid, true );
		// False marks currentTime as the last field of the simple listing.
		_ds.displaySimple( currentTime, false );
	}
	public final String className()
	{
		return "dravebex.RecognizedResp";
	}
	public final String fullClassName()
	{
		return "dravebex.RecognizedResp";
	}
}
