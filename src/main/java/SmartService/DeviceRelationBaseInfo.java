/*
 * Holds the base details of a device relationship as a JCE struct: a product ID, a DSN, an admin
 * account type, an admin account app ID and account ID, and a device nickname. writeTo and
 * readFrom map these six fields onto tags 0 to 5 in the same order, and every tag is optional on
 * decode.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DeviceRelationBaseInfo extends JceStruct{

	public DeviceRelationBaseInfo()
	{
		strProductID = "";
		strDSN = "";
		// The default account type is 3 rather than 0. readFrom passes the current value as the
		// fallback, so a struct built here and then decoded from a stream without tag 2 keeps 3.
		eAdminAcctType = 3;
		strAdminAcctAppId = "";
		strAdminAcctId = "";
		strDeviceNickName = "";
	}

	public DeviceRelationBaseInfo(String strProductID, String strDSN,int eAdminAcctType, String strAdminAcctAppId, String strAdminAcctId, String strDeviceNickName)
	{
		this.strProductID = strProductID;
		this.strDSN = strDSN;
		this.eAdminAcctType = eAdminAcctType;
		this.strAdminAcctAppId = strAdminAcctAppId;
		this.strAdminAcctId = strAdminAcctId;
		this.strDeviceNickName = strDeviceNickName;
	}

	public void writeTo(JceOutputStream _os)
	{
		// A null string is skipped rather than written, so the reader sees that tag as absent. The
		// int at tag 2 is always written.
		if(null != strProductID)
		{
			_os.write(strProductID, 0);
		}
		if(null != strDSN)
		{
			_os.write(strDSN, 1);
		}
		_os.write(eAdminAcctType, 2);
		if(null != strAdminAcctAppId)
		{
			_os.write(strAdminAcctAppId, 3);
		}
		if(null != strAdminAcctId)
		{
			_os.write(strAdminAcctId, 4);
		}
		if(null != strDeviceNickName)
		{
			_os.write(strDeviceNickName, 5);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		strProductID = _is.readString(0, false);
		strDSN = _is.readString(1, false);
		eAdminAcctType = _is.read(eAdminAcctType, 2, false);
		strAdminAcctAppId = _is.readString(3, false);
		strAdminAcctId = _is.readString(4, false);
		strDeviceNickName = _is.readString(5, false);
	}

	public String strProductID;
	public String strDSN;
	public int eAdminAcctType;
	public String strAdminAcctAppId;
	public String strAdminAcctId;
	public String strDeviceNickName;

	static int eAdminAcctTypeCache;
}
