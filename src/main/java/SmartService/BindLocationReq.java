/*
 * Holds a binding id, an account type and two GeoLocation values for home and company on JCE tags
 * 0 to 3. writeTo writes every tag without a null check and readFrom requires every tag, so input
 * missing any one of them does not decode. Two separate static GeoLocation templates serve tags 2
 * and 3.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BindLocationReq extends JceStruct
{

	/**
	 * Both locations start null; assign them before writeTo, since the reader treats tags 2 and 3
	 * as mandatory.
	 */
	public BindLocationReq()
    {
         sQBId = "";
         eAcctType = 0;
         stHomeLocation = null;
         stCompanyLocation = null;
    }
    public BindLocationReq(String sQBId, int eAcctType, GeoLocation stHomeLocation, GeoLocation stCompanyLocation)
    {
         this.sQBId = "";
         this.eAcctType = 0;
         this.stHomeLocation = null;
         this.stCompanyLocation = null;
        this.sQBId = sQBId;
        this.eAcctType = eAcctType;
        this.stHomeLocation = stHomeLocation;
        this.stCompanyLocation = stCompanyLocation;
    }

	/// <summary>
	/// 智能设备绑定ID
	/// </summary>
	public String sQBId; 

	/// <summary>
	/// 用户类型
	/// </summary>
	public int eAcctType; 

	/// <summary>
	/// 家庭位置
	/// </summary>
	public GeoLocation stHomeLocation; 

	/// <summary>
	/// 公司位置
	/// </summary>
	public GeoLocation stCompanyLocation; 
    public void writeTo(JceOutputStream _os)
    {
        _os.write(sQBId, 0);
        _os.write(eAcctType, 1);
        _os.write(stHomeLocation, 2);
        _os.write(stCompanyLocation, 3);
    }
    static int cache_eAcctType; 
    static GeoLocation cache_stHomeLocation; 
    static GeoLocation cache_stCompanyLocation; 
    public void readFrom(JceInputStream _is)
    {
        // All four reads pass true, so tags 0 to 3 must all be present in the input.
        sQBId = _is.readString(0, true);
        eAcctType = _is.read(eAcctType, 1, true);
        stHomeLocation = (GeoLocation) _is.read(cache_stHomeLocation, 2, true);
        stCompanyLocation = (GeoLocation) _is.read(cache_stCompanyLocation, 3, true);
    }
    static 
    {
        cache_stHomeLocation = new GeoLocation();
        cache_stCompanyLocation = new GeoLocation();
    }
}
