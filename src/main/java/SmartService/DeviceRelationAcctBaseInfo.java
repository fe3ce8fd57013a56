/*
 * Describes one account in a device relation on JCE tags 0 to 7: account type, app id, account id,
 * remark, head image URL, add-friend type, nickname and a permission string. writeTo always writes
 * the two numeric tags and writes each string tag only when it is not null. readFrom treats all
 * eight tags as optional. It has no nested structs, so it needs no decode templates.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DeviceRelationAcctBaseInfo extends JceStruct
{

	/**
	 * Defaults match AddDeviceRelationReq: account type 3, add-friend type 2 and all strings
	 * empty, so a fresh instance encodes all eight tags.
	 */
	public DeviceRelationAcctBaseInfo()
    {
         eAcctType = 3;
         strAcctAppId = "";
         strAcctId = "";
         strRemark = "";
         strHeadimageURL = "";
         eAddFriendType = 2;
         strNickName = "";
         strPermissionJson = "";
    }
    /**
     * Field defaults are set first and then replaced by each argument in turn.
     */
    public DeviceRelationAcctBaseInfo(int eAcctType, String strAcctAppId, String strAcctId, String strRemark, String strHeadimageURL, int eAddFriendType, String strNickName, String strPermissionJson)
    {
         this.eAcctType = 3;
         this.strAcctAppId = "";
         this.strAcctId = "";
         this.strRemark = "";
         this.strHeadimageURL = "";
         this.eAddFriendType = 2;
         this.strNickName = "";
         this.strPermissionJson = "";
        this.eAcctType = eAcctType;
        this.strAcctAppId = strAcctAppId;
        this.strAcctId = strAcctId;
        this.strRemark = strRemark;
        this.strHeadimageURL = strHeadimageURL;
        this.eAddFriendType = eAddFriendType;
        this.strNickName = strNickName;
        this.strPermissionJson = strPermissionJson;
    }

	/// <summary>
	/// 账号类型
	/// </summary>
	public int eAcctType; 

	/// <summary>
	/// 账号应用id
	/// </summary>
	public String strAcctAppId; 

	/// <summary>
	/// 账号id
	/// </summary>
	public String strAcctId; 

	/// <summary>
	/// 账号备注
	/// </summary>
	public String strRemark; 

	/// <summary>
	/// 账号头像URL
	/// </summary>
	public String strHeadimageURL; 

	/// <summary>
	/// 添加好友类型
	/// </summary>
	public int eAddFriendType; 

	/// <summary>
	/// 对象nickname
	/// </summary>
	public String strNickName; 

	/// <summary>
	/// 账号权限
	/// </summary>
	public String strPermissionJson; 
    public void writeTo(JceOutputStream _os)
    {
        // Tags must match readFrom: 0 type, 1 app id, 2 id, 3 remark, 4 head image, 5 add type, 6
        // nickname, 7 permissions.
        _os.write(eAcctType, 0);
        if (null != strAcctAppId)
        {
            _os.write(strAcctAppId, 1);
        }
        if (null != strAcctId)
        {
            _os.write(strAcctId, 2);
        }
        if (null != strRemark)
        {
            _os.write(strRemark, 3);
        }
        if (null != strHeadimageURL)
        {
            _os.write(strHeadimageURL, 4);
        }
        _os.write(eAddFriendType, 5);
        if (null != strNickName)
        {
            _os.write(strNickName, 6);
        }
        if (null != strPermissionJson)
        {
            // strPermissionJson is sent as a plain string, and this class does not parse it.
            _os.write(strPermissionJson, 7);
        }
    }
    static int cache_eAcctType; 
    public void readFrom(JceInputStream _is)
    {
        // With required set to false, a missing numeric tag keeps the current value, for example 3
        // for tag 0 on a default instance.
        eAcctType = _is.read(eAcctType, 0, false);
        strAcctAppId = _is.readString(1, false);
        strAcctId = _is.readString(2, false);
        strRemark = _is.readString(3, false);
        strHeadimageURL = _is.readString(4, false);
        eAddFriendType = _is.read(eAddFriendType, 5, false);
        strNickName = _is.readString(6, false);
        strPermissionJson = _is.readString(7, false);
    }
}
