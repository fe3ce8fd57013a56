/*
 * Carries an id struct, a map of tokens keyed by integer, a phone number and a captcha on JCE tags
 * 0 to 3. writeTo writes every field unconditionally and readFrom marks every tag required, so all
 * four must be set. The static block prepares templates for the id struct and for the map. The
 * map's single sample entry gives the key and value types to decode.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class BindPhoneNumberReq extends JceStruct
{

	/**
	 * stId and mapTokens start null and must be assigned before encoding.
	 */
	public BindPhoneNumberReq()
    {
         stId = null;
         mapTokens = null;
         sPhoneNumber = "";
         sCaptcha = "";
    }
    public BindPhoneNumberReq(IDCenterIdStruct stId, Map<Integer, IDCenterTokenStruct> mapTokens, String sPhoneNumber, String sCaptcha)
    {
         this.stId = null;
         this.mapTokens = null;
         this.sPhoneNumber = "";
         this.sCaptcha = "";
        this.stId = stId;
        this.mapTokens = mapTokens;
        this.sPhoneNumber = sPhoneNumber;
        this.sCaptcha = sCaptcha;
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

	/// <summary>
	/// 验证码
	/// </summary>
	public String sCaptcha; 
    public void writeTo(JceOutputStream _os)
    {
        _os.write(stId, 0);
        _os.write(mapTokens, 1);
        _os.write(sPhoneNumber, 2);
        _os.write(sCaptcha, 3);
    }
    static IDCenterIdStruct cache_stId; 
    static Map<Integer, IDCenterTokenStruct> cache_mapTokens; 
    public void readFrom(JceInputStream _is)
    {
        stId = (IDCenterIdStruct) _is.read(cache_stId, 0, true);
        // The unchecked cast is needed because the stream returns the decoded map as a plain
        // Object.
        mapTokens = (Map<Integer, IDCenterTokenStruct>) _is.read(cache_mapTokens, 1, true);
        sPhoneNumber = _is.readString(2, true);
        sCaptcha = _is.readString(3, true);
    }
    static 
    {
        cache_stId = new IDCenterIdStruct();
        cache_mapTokens = new HashMap<Integer, IDCenterTokenStruct>();
        // One entry with key 0 and an empty IDCenterTokenStruct fixes the map's key type as
        // Integer and its value type as IDCenterTokenStruct. It is a template, not data.
        Integer _tmp_cache_mapTokens_key = 0;
        IDCenterTokenStruct _tmp_cache_mapTokens_value = new IDCenterTokenStruct();
        cache_mapTokens.put(_tmp_cache_mapTokens_key, _tmp_cache_mapTokens_value);
    }
}
