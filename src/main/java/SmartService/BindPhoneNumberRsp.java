/*
 * Holds an ID-center response header and a bind result on JCE tags 0 and 1. Both are always
 * written and both are required on read.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BindPhoneNumberRsp extends JceStruct
{

	public BindPhoneNumberRsp()
    {
         // The header starts null and must be set before writeTo, since readers require tag 0.
         stRspHeader = null;
         iBindOK = 0;
    }
    public BindPhoneNumberRsp(IDCenterResponseHeader stRspHeader, int iBindOK)
    {
         this.stRspHeader = null;
         this.iBindOK = 0;
        this.stRspHeader = stRspHeader;
        this.iBindOK = iBindOK;
    }

	/// <summary>
	/// IDCenterHeader头
	/// </summary>
	public IDCenterResponseHeader stRspHeader; 

	/// <summary>
	/// 绑定结果
	/// </summary>
	public int iBindOK; 
    public void writeTo(JceOutputStream _os)
    {
        _os.write(stRspHeader, 0);
        _os.write(iBindOK, 1);
    }
    static IDCenterResponseHeader cache_stRspHeader; 
    public void readFrom(JceInputStream _is)
    {
        stRspHeader = (IDCenterResponseHeader) _is.read(cache_stRspHeader, 0, true);
        iBindOK = _is.read(iBindOK, 1, true);
    }
    static 
    {
        // Template telling the stream to build an IDCenterResponseHeader for tag 0.
        cache_stRspHeader = new IDCenterResponseHeader();
    }
}
