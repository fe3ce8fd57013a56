/*
 * Wraps a DravebexHeader and a product id into a recognition request in the JCE tagged format,
 * with header on tag 0 and productId on tag 1, both required when decoding. The static
 * cache_header instance is built once at class load. It serves only as the template that tells the
 * reader which struct type sits at tag 0.
 */
package dravebex;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 识别业务请求
 *
 */
public final class RecognizedReq extends JceStruct implements Cloneable
{

	/**
	 * Shared by all instances and never modified here; readFrom needs it set, and the static block
	 * guarantees that before any instance method runs.
	 */
	static DravebexHeader cache_header;

    /**
     *请求头
     */
	public DravebexHeader header = null;
	public String productId = "";
	public RecognizedReq()
	{
	}

	public RecognizedReq( DravebexHeader header, String productId )
	{
		this.header = header;
		this.productId = productId;
	}

	public final DravebexHeader getHeader()
	{
		return header;
	}

	public final void setHeader( DravebexHeader header )
	{
		this.header = header;
	}

	public final String getProductId()
	{
		return productId;
	}

	public final void setProductId( String productId )
	{
		this.productId = productId;
	}

	@Override
	public final boolean equals( Object o )
	{
		if ( o == null )
			return false;
		RecognizedReq t = ( RecognizedReq ) o;
		return ( JceUtil.equals( this.header, t.header ) &&
				JceUtil.equals( this.productId, t.productId ) );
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
		_os.write( header, 0 );
		// Both fields are written unconditionally, matching readFrom, which requires both tags.
		_os.write( productId, 1 );
	}

    static
    {
        cache_header = new DravebexHeader();
    }

	@Override
	public final void readFrom( JceInputStream _is )
	{
		// The cast matches the template type passed in as cache_header.
		header = ( DravebexHeader ) _is.read( cache_header, 0, true );
		productId = _is.readString( 1, true );
	}


	@Override
	public final void display( StringBuilder _os, int _level )
	{
		JceDisplayer _ds = new JceDisplayer( _os, _level );
		_ds.display( header, "header" );
		_ds.display( productId, "productId" );
	}


	@Override
	public final void displaySimple( StringBuilder _os, int _level )
	{
		JceDisplayer _ds = new JceDisplayer( _os, _level );
		_ds.displaySimple( header, true );
		_ds.displaySimple( productId, false );
	}
	public final String className()
	{
		return "dravebex.RecognizedReq";
	}
	public final String fullClassName()
	{
		return "dravebex.RecognizedReq";
	}
}
