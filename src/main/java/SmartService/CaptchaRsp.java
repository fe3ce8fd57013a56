/*
 * Wraps a single ID-center response header on required JCE tag 0, with a static template used to
 * decode it.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CaptchaRsp extends JceStruct
{

	public CaptchaRsp()
    {
         // Starts null; set it before encoding, because readers require tag 0.
         stRspHeader = null;
    }
    public CaptchaRsp(IDCenterResponseHeader stRspHeader)
    {
         this.stRspHeader = null;
        this.stRspHeader = stRspHeader;
    }

	/// <summary>
	/// IDCenterHeader头
	/// </summary>
	public IDCenterResponseHeader stRspHeader; 
    public void writeTo(JceOutputStream _os)
    {
        _os.write(stRspHeader, 0);
    }
    static IDCenterResponseHeader cache_stRspHeader; 
    public void readFrom(JceInputStream _is)
    {
        stRspHeader = (IDCenterResponseHeader) _is.read(cache_stRspHeader, 0, true);
    }
    static 
    {
        cache_stRspHeader = new IDCenterResponseHeader();
    }
}
