/*
 * Holds the six string fields of a GUID request and serialises them in the JCE tagged format, with
 * guid through mac on tags 0 to 5. The tag numbers in writeTo and readFrom must stay in step,
 * because decoding finds each field by tag. guid and businessName are required in both directions;
 * qua, imei, lc and mac are optional and are dropped on write when null. Every field defaults to
 * an empty string, so a freshly built request writes all six tags.
 */
package dravebex;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 请求参数
 * guid:请务用null
 *
 */
public final class PickGuidReq extends JceStruct implements Cloneable
{

    /**
     *guid:传""留空
     */
	public String guid = "";
    /**
     *业务产品名称
     */
	public String businessName = "";
    /**
     *Qua信息:传""留空
     */
	public String qua = "";
    /**
     *imei信息:传""留空
     */
	public String imei = "";
    /**
     *lc信息:传""留空
     */
	public String lc = "";
    /**
     *mac信息:传""留空
     */
	public String mac = "";
	public PickGuidReq()
	{
	}

	/**
	 * No null check here: a null guid or businessName is still passed to the stream, while null
	 * optional fields are skipped on write.
	 */
	public PickGuidReq( String guid, String businessName, String qua, String imei, String lc, String mac )
	{
		this.guid = guid;
		this.businessName = businessName;
		this.qua = qua;
		this.imei = imei;
		this.lc = lc;
		this.mac = mac;
	}

	public final String getGuid()
	{
		return guid;
	}

	public final void setGuid( String guid )
	{
		this.guid = guid;
	}

	public final String getBusinessName()
	{
		return businessName;
	}

	public final void setBusinessName( String businessName )
	{
		this.businessName = businessName;
	}

	public final String getQua()
	{
		return qua;
	}

	public final void setQua( String qua )
	{
		this.qua = qua;
	}

	public final String getImei()
	{
		return imei;
	}

	public final void setImei( String imei )
	{
		this.imei = imei;
	}

	public final String getLc()
	{
		return lc;
	}

	public final void setLc( String lc )
	{
		this.lc = lc;
	}

	public final String getMac()
	{
		return mac;
	}

	public final void setMac( String mac )
	{
		this.mac = mac;
	}

	@Override
	public final boolean equals( Object o )
	{
		// Null gives false; any other argument is compared field by field with JceUtil.equals.
		if ( o == null )
			return false;
		PickGuidReq t = ( PickGuidReq ) o;
		return ( JceUtil.equals( this.guid, t.guid ) &&
				JceUtil.equals( this.businessName, t.businessName ) &&
				JceUtil.equals( this.qua, t.qua ) &&
				JceUtil.equals( this.imei, t.imei ) &&
				JceUtil.equals( this.lc, t.lc ) &&
				JceUtil.equals( this.mac, t.mac ) );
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
		// If super.clone throws CloneNotSupportedException, the exception is swallowed and null is
		// returned.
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
		_os.write( guid, 0 );
		_os.write( businessName, 1 );
		// Optional tags are written only for non-null fields; with imei and mac null, the output
		// holds tags 0, 1, 2 and 4.
		if ( null != qua ) {
			_os.write( qua, 2 );
		}
		if ( null != imei ) {
			_os.write( imei, 3 );
		}
		if ( null != lc ) {
			_os.write( lc, 4 );
		}
		if ( null != mac ) {
			_os.write( mac, 5 );
		}
	}


	@Override
	public final void readFrom( JceInputStream _is )
	{
		// Tags 0 and 1 are read as required; tags 2 to 5 below are read as optional, matching the
		// null checks in writeTo.
		guid = _is.readString( 0, true );
		businessName = _is.readString( 1, true );
		qua = _is.readString( 2, false );
		imei = _is.readString( 3, false );
		lc = _is.readString( 4, false );
		mac = _is.readString( 5, false );
	}


	@Override
	public final void display( StringBuilder _os, int _level )
	{
		JceDisplayer _ds = new JceDisplayer( _os, _level );
		_ds.display( guid, "guid" );
		_ds.display( businessName, "businessName" );
		_ds.display( qua, "qua" );
		_ds.display( imei, "imei" );
		_ds.display( lc, "lc" );
		_ds.display( mac, "mac" );
	}


	@Override
	public final void displaySimple( StringBuilder _os, int _level )
	{
		JceDisplayer _ds = new JceDisplayer( _os, _level );
		_ds.displaySimple( guid, true );
		_ds.displaySimple( businessName, true );
		_ds.displaySimple( qua, true );
		_ds.displaySimple( imei, true );
		_ds.displaySimple( lc, true );
		// The last field passes false, so no separator trails the simple listing.
		_ds.displaySimple( mac, false );
	}
	public final String className()
	{
		return "dravebex.PickGuidReq";
	}
	public final String fullClassName()
	{
		return "dravebex.PickGuidReq";
	}
}
