/*
 * Carries an id struct, an integer-keyed token map and a phone number on JCE tags 0 to 2. These
 * match the first three tags of BindPhoneNumberReq, without the captcha. All tags are written
 * unconditionally and required on read. The static block builds the id template and a one-entry
 * map template for decoding.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class CaptchaReq extends JceStruct
{

	/**
	 * stId and mapTokens start null, and both must be assigned before writeTo.
	 */
	public CaptchaReq()
    {
         stId = null;
         mapTokens = null;
         sPhoneNumber = "";
    }
    public CaptchaReq(IDCenterIdStruct stId, Map<Integer, IDCenterTokenStruct> mapTokens, String sPhoneNumber)
    {
         this.stId = null;
         this.mapTokens = null;
         this.sPhoneNumber = "";
        this.stId = stId;
        this.mapTokens = mapTokens;
        this.sPhoneNumber = sPhoneNumber;
    }

	/// <summary>
	/// 用户Id结构体
	/// </summary>
	public IDCenterIdStruct stId; 

	/// <summary>
	/// 用户Token信息Map
	/// </summary>
	public Map<Integer, IDCenterTokenStruct> mapTokens; 

	/// <summary>
	/// 待绑定手机号码
	/// </summary>
	public String sPhoneNumber; 
    public void writeTo(JceOutputStream _os)
    {
        _os.write(stId, 0);
        _os.write(mapTokens, 1);
        _os.write(sPhoneNumber, 2);
    }
    static IDCenterIdStruct cache_stId; 
    static Map<Integer, IDCenterTokenStruct> cache_mapTokens; 
    public void readFrom(JceInputStream _is)
    {
        stId = (IDCenterIdStruct) _is.read(cache_stId, 0, true);
        mapTokens = (Map<Integer, IDCenterTokenStruct>) _is.read(cache_mapTokens, 1, true);
        sPhoneNumber = _is.readString(2, true);
    }
    static 
    {
        cache_stId = new IDCenterIdStruct();
        cache_mapTokens = new HashMap<Integer, IDCenterTokenStruct>();
        // The sample key 0 and its value give the map template its key and value types.
        Integer _tmp_cache_mapTokens_key = 0;
        IDCenterTokenStruct _tmp_cache_mapTokens_value = new IDCenterTokenStruct();
        cache_mapTokens.put(_tmp_cache_mapTokens_key, _tmp_cache_mapTokens_value);
    }
}
