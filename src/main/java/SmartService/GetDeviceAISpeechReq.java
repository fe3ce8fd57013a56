/*
 * A request that identifies a device by GUID, product ID and DSN, plus a nested
 * TVSOCMSAcctBaseInfo for the user account, on tags 0 to 3. Every field is optional in both
 * directions: null fields are skipped on write, and missing tags are tolerated on read.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetDeviceAISpeechReq extends JceStruct{

	public GetDeviceAISpeechReq()
	{
		strDeviceGUID = "";
		userAcctInfo = null;
		strProductID = "";
		strDSN = "";
	}

	public GetDeviceAISpeechReq(String strDeviceGUID, TVSOCMSAcctBaseInfo userAcctInfo, String strProductID, String strDSN)
	{
		this.strDeviceGUID = strDeviceGUID;
		this.userAcctInfo = userAcctInfo;
		this.strProductID = strProductID;
		this.strDSN = strDSN;
	}

	public void writeTo(JceOutputStream _os)
	{
		if(null != strDeviceGUID)
		{
			_os.write(strDeviceGUID, 0);
		}
		if(null != userAcctInfo)
		{
			_os.write(userAcctInfo, 1);
		}
		if(null != strProductID)
		{
			_os.write(strProductID, 2);
		}
		if(null != strDSN)
		{
			_os.write(strDSN, 3);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		strDeviceGUID = _is.readString(0, false);
		// userAcctInfoCache is built once in the static block. It is the prototype the stream uses
		// to decode the nested account struct at tag 1.
		userAcctInfo = (TVSOCMSAcctBaseInfo) _is.read(userAcctInfoCache, 1, false);
		strProductID = _is.readString(2, false);
		strDSN = _is.readString(3, false);
	}

	public String strDeviceGUID;
	public TVSOCMSAcctBaseInfo userAcctInfo;
	public String strProductID;
	public String strDSN;

	static TVSOCMSAcctBaseInfo userAcctInfoCache;

	static 
	{
		userAcctInfoCache = new TVSOCMSAcctBaseInfo();
	}
}
