/*
 * Holds an error code, an error message and a bind result on JCE tags 0, 1 and 2. writeTo always
 * writes all three, and readFrom requires all three.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BindLocationRsp extends JceStruct
{

	public BindLocationRsp()
    {
         // Defaults are 0, empty and 0, so a fresh response encodes a zero code and an empty
         // message.
         iCode = 0;
         sErrMsg = "";
         iBindOK = 0;
    }
    public BindLocationRsp(int iCode, String sErrMsg, int iBindOK)
    {
         this.iCode = 0;
         this.sErrMsg = "";
         this.iBindOK = 0;
        this.iCode = iCode;
        this.sErrMsg = sErrMsg;
        this.iBindOK = iBindOK;
    }

	/// <summary>
	/// 错误码
	/// </summary>
	public int iCode; 

	/// <summary>
	/// 错误信息
	/// </summary>
	public String sErrMsg; 

	/// <summary>
	/// 绑定结果
	/// </summary>
	public int iBindOK; 
    public void writeTo(JceOutputStream _os)
    {
        _os.write(iCode, 0);
        _os.write(sErrMsg, 1);
        _os.write(iBindOK, 2);
    }
    public void readFrom(JceInputStream _is)
    {
        iCode = _is.read(iCode, 0, true);
        sErrMsg = _is.readString(1, true);
        iBindOK = _is.read(iBindOK, 2, true);
    }
}
