/*
 * Holds the fields of a relation-delete request: a delete type, device info, account type, app id
 * and account id on JCE tags 0 to 4. It mirrors AddDeviceRelationReq tag for tag, with the delete
 * type in place of the add type. No tag is required on read, and writeTo skips device info and
 * both strings when they are null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DeleteDeviceRelationReq extends JceStruct
{

	/**
	 * The delete type defaults to 101 and the account type to 3. Device info starts null, so a
	 * fresh request omits tag 1.
	 */
	public DeleteDeviceRelationReq()
    {
         eDeleteFriendType = 101;
         deviceRelationBaseInfo = null;
         eAcctType = 3;
         strAcctAppId = "";
         strAcctId = "";
    }
    /**
     * Defaults are assigned first and then overwritten by the arguments, so each argument, null
     * included, ends up in its field.
     */
    public DeleteDeviceRelationReq(int eDeleteFriendType, DeviceRelationBaseInfo deviceRelationBaseInfo, int eAcctType, String strAcctAppId, String strAcctId)
    {
         this.eDeleteFriendType = 101;
         this.deviceRelationBaseInfo = null;
         this.eAcctType = 3;
         this.strAcctAppId = "";
         this.strAcctId = "";
        this.eDeleteFriendType = eDeleteFriendType;
        this.deviceRelationBaseInfo = deviceRelationBaseInfo;
        this.eAcctType = eAcctType;
        this.strAcctAppId = strAcctAppId;
        this.strAcctId = strAcctId;
    }

	/// <summary>
	/// 删除类型
	/// </summary>
	public int eDeleteFriendType; 

	/// <summary>
	/// Device信息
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
	/// 账号id
	/// </summary>
	public String strAcctId; 
    public void writeTo(JceOutputStream _os)
    {
        // Tag numbers must stay in step with readFrom below.
        _os.write(eDeleteFriendType, 0);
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
    static int cache_eDeleteFriendType; 
    static DeviceRelationBaseInfo cache_deviceRelationBaseInfo; 
    static int cache_eAcctType; 
    public void readFrom(JceInputStream _is)
    {
        // Optional reads pass the current value as the fallback, so a missing tag keeps the
        // constructor default, for example 101 for tag 0 on a default-built instance.
        eDeleteFriendType = _is.read(eDeleteFriendType, 0, false);
        deviceRelationBaseInfo = (DeviceRelationBaseInfo) _is.read(cache_deviceRelationBaseInfo, 1, false);
        eAcctType = _is.read(eAcctType, 2, false);
        strAcctAppId = _is.readString(3, false);
        strAcctId = _is.readString(4, false);
    }
    static 
    {
        // Template instance telling the stream which struct to build for tag 1.
        cache_deviceRelationBaseInfo = new DeviceRelationBaseInfo();
        cache_eAcctType = 0;
    }
}
