/*
 * Holds a result code, an error message and a returned add-friend type on JCE tags 0, 1 and 2.
 * writeTo writes these tags and readFrom decodes them, and none is required.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AddDeviceRelationResp extends JceStruct
{

	/**
	 * All fields start at zero or empty, so a response that was never filled in encodes retCode 0.
	 */
	public AddDeviceRelationResp()
    {
         retCode = 0;
         errMsg = "";
         eAddFriendType = 0;
    }
    public AddDeviceRelationResp(int retCode, String errMsg, int eAddFriendType)
    {
         this.retCode = 0;
         this.errMsg = "";
         this.eAddFriendType = 0;
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.eAddFriendType = eAddFriendType;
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
	/// 添加好友后返回的类型
	/// </summary>
	public int eAddFriendType; 
    public void writeTo(JceOutputStream _os)
    {
        _os.write(retCode, 0);
        // A null errMsg omits tag 1, while the two numeric tags are always written.
        if (null != errMsg)
        {
            _os.write(errMsg, 1);
        }
        _os.write(eAddFriendType, 2);
    }
    static int cache_eAddFriendType; 
    public void readFrom(JceInputStream _is)
    {
        retCode = _is.read(retCode, 0, false);
        errMsg = _is.readString(1, false);
        eAddFriendType = _is.read(eAddFriendType, 2, false);
    }
}
