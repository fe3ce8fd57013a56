/*
 * A request that names a device by product ID and DSN, plus a business name string, on optional
 * tags 0, 1 and 2.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetQRCodeStateAndAcctInfoReq extends JceStruct{

	public GetQRCodeStateAndAcctInfoReq()
	{
		strProductID = "";
		strDSN = "";
		strBusName = "";
	}

	public GetQRCodeStateAndAcctInfoReq(String strProductID, String strDSN, String strBusName)
	{
		this.strProductID = strProductID;
		this.strDSN = strDSN;
		this.strBusName = strBusName;
	}

	public void writeTo(JceOutputStream _os)
	{
		// Null fields are left out of the encoding. readFrom reads each tag as optional, so a
		// sender may omit any of the three.
		if(null != strProductID)
		{
			_os.write(strProductID, 0);
		}
		if(null != strDSN)
		{
			_os.write(strDSN, 1);
		}
		if(null != strBusName)
		{
			_os.write(strBusName, 2);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		strProductID = _is.readString(0, false);
		strDSN = _is.readString(1, false);
		strBusName = _is.readString(2, false);
	}

	public String strProductID;
	public String strDSN;
	public String strBusName;

}
