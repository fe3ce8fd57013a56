/*
 * Holds the fields of an add-relation request (add-friend type, device info, account type, app id
 * and account id) as a JCE struct on tags 0 to 4. writeTo emits the tags in field order, and
 * readFrom reads the same tags back into the fields. No tag is required on read, and writeTo skips
 * device info and both strings when they are null. The static block builds the
 * DeviceRelationBaseInfo template that readFrom hands to the stream for tag 1.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AddDeviceRelationReq extends JceStruct
{

	/**
	 * Defaults are add-friend type 2, account type 3, empty strings and null device info, so a
	 * fresh instance encodes tags 0, 2, 3 and 4 but not 1.
	 */
	public AddDeviceRelationReq()
    {
         eAddFriendType = 2;
         deviceRelationBaseInfo = null;
         eAcctType = 3;
         strAcctAppId = "";
         strAcctId = "";
    }
    /**
     * The defaults are set first and then replaced by each argument, so a null argument stays null
     * and writeTo drops its tag.
     */
    public AddDeviceRelationReq(int eAddFriendType, DeviceRelationBaseInfo deviceRelationBaseInfo, int eAcctType, String strAcctAppId, String strAcctId)
    {
         this.eAddFriendType = 2;
         this.deviceRelationBaseInfo = null;
         this.eAcctType = 3;
         this.strAcctAppId = "";
         this.strAcctId = "";
        this.eAddFriendType = eAddFriendType;
        this.deviceRelationBaseInfo = deviceRelationBaseInfo;
        this.eAcctType = eAcctType;
        this.strAcctAppId = strAcctAppId;
        this.strAcctId = strAcctId;
    }

	/// <summary>
	/// 添加好友类型
	/// </summary>
	public int eAddFriendType; 

	/// <summary>
	/// 设备信息
	/// </summary>
	public DeviceRelationBaseInfo deviceRelationBaseInfo; 

	/// <summary>
	/// 账号类型
	/// </summary>
	public int eAcctType; 

	/// <summary>
	/// 应用ID
	/// </summary>
	public String strAcctAppId; 

	/// <summary>
	/// 账号ID
	/// </summary>
	public String strAcctId; 
    public void writeTo(JceOutputStream _os)
    {
        // Tag numbers must match readFrom: 0 add type, 1 device info, 2 account type, 3 app id, 4
        // account id.
        _os.write(eAddFriendType, 0);
        if (null != deviceRelationBaseInfo)
        {
            _os.write(deviceRelationBaseInfo, 1);
        }
        _os.write(eAcctType, 2);
        if (null != strAcctAppId)
        {
            _os.write(strAcctAppId, 3);
        }
        if (null != strAcctId)
        {
            _os.write(strAcctId, 4);
        }
    }
    static int cache_eAddFriendType; 
    static DeviceRelationBaseInfo cache_deviceRelationBaseInfo; 
    static int cache_eAcctType; 
    public void readFrom(JceInputStream _is)
    {
        // Passing false marks the tag optional, and the current value is passed as the fallback,
        // so a missing numeric tag keeps its constructor default.
        eAddFriendType = _is.read(eAddFriendType, 0, false);
        // The static instance is a type template that tells the stream which struct to build for
        // tag 1.
        deviceRelationBaseInfo = (DeviceRelationBaseInfo) _is.read(cache_deviceRelationBaseInfo, 1, false);
        eAcctType = _is.read(eAcctType, 2, false);
        strAcctAppId = _is.readString(3, false);
        strAcctId = _is.readString(4, false);
    }
    static 
    {
        cache_deviceRelationBaseInfo = new DeviceRelationBaseInfo();
        cache_eAcctType = 0;
    }
}
