/*
 * Carries two locations as JCE strings, each with a longitude, latitude, address and name; the
 * second set uses the sCab prefix. The first four fields sit on tags 0 to 3 and are required,
 * while the sCab fields on tags 4 to 7 are optional.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GeoLocation extends JceStruct
{
	public GeoLocation()
	{
		sLongitude = "";
		sLatitude = "";
		sAddr = "";
		sName = "";
		sCabLongitude = "";
		sCabLatitude = "";
		sCabAddr = "";
		sCabName = "";
	}

	public GeoLocation(String sLongitude, String sLatitude, String sAddr, String sName, String sCabLongitude, String sCabLatitude, String sCabAddr, String sCabName)
	{
		this.sLongitude = sLongitude;
		this.sLatitude = sLatitude;
		this.sAddr = sAddr;
		this.sName = sName;
		this.sCabLongitude = sCabLongitude;
		this.sCabLatitude = sCabLatitude;
		this.sCabAddr = sCabAddr;
		this.sCabName = sCabName;
	}

	public void writeTo(JceOutputStream _os)
	{
		// Tags 0 to 3 are written with no null check, unlike the optional tags below, so these
		// four fields must be non-null before encoding. The no-arg constructor sets them to empty
		// strings.
		_os.write(sLongitude, 0);
		_os.write(sLatitude, 1);
		_os.write(sAddr, 2);
		_os.write(sName, 3);
		if(null != sCabLongitude)
		{
			_os.write(sCabLongitude, 4);
		}
		if(null != sCabLatitude)
		{
			_os.write(sCabLatitude, 5);
		}
		if(null != sCabAddr)
		{
			_os.write(sCabAddr, 6);
		}
		if(null != sCabName)
		{
			_os.write(sCabName, 7);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		// The true flag makes tags 0 to 3 mandatory when decoding, which matches the unconditional
		// writes in writeTo.
		sLongitude = _is.readString(0, true);
		sLatitude = _is.readString(1, true);
		sAddr = _is.readString(2, true);
		sName = _is.readString(3, true);
		sCabLongitude = _is.readString(4, false);
		sCabLatitude = _is.readString(5, false);
		sCabAddr = _is.readString(6, false);
		sCabName = _is.readString(7, false);
	}

	public String sLongitude;
	public String sLatitude;
	public String sAddr;
	public String sName;
	public String sCabLongitude;
	public String sCabLatitude;
	public String sCabAddr;
	public String sCabName;

}
