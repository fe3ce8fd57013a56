/*
 * Holds a result code, an error message and the delete type on JCE tags 0 to 2, all optional on
 * read. writeTo omits the message when it is null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DeleteDeviceRelationResp extends JceStruct
{

	public DeleteDeviceRelationResp()
    {
         // Numeric fields start at zero, so a missing numeric tag on read leaves 0 in place.
         retCode = 0;
         errMsg = "";
         eDeleteFriendType = 0;
    }
    public DeleteDeviceRelationResp(int retCode, String errMsg, int eDeleteFriendType)
    {
         this.retCode = 0;
         this.errMsg = "";
         this.eDeleteFriendType = 0;
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.eDeleteFriendType = eDeleteFriendType;
    }

	/// <summary>
	/// 错误码
	/// </summary>
	public int retCode; 

	/// <summary>
	/// 错误信息
	/// </summary>
	public String errMsg; 

	/// <summary>
	/// 删除类型
	/// </summary>
	public int eDeleteFriendType; 
    public void writeTo(JceOutputStream _os)
    {
        _os.write(retCode, 0);
        if (null != errMsg)
        {
            _os.write(errMsg, 1);
        }
        // The numeric tags are always written, unlike tag 1.
        _os.write(eDeleteFriendType, 2);
    }
    static int cache_eDeleteFriendType; 
    public void readFrom(JceInputStream _is)
    {
        retCode = _is.read(retCode, 0, false);
        errMsg = _is.readString(1, false);
        eDeleteFriendType = _is.read(eDeleteFriendType, 2, false);
    }
}
