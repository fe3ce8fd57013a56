/*
 * Wraps one app key string as optional JCE tag 0. For a null key, writeTo emits nothing, which
 * leaves the struct body empty.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetDMSDKConfigReq extends JceStruct{

	public GetDMSDKConfigReq()
	{
		strAppKey = "";
	}

	public GetDMSDKConfigReq(String strAppKey)
	{
		this.strAppKey = strAppKey;
	}

	public void writeTo(JceOutputStream _os)
	{
		if(null != strAppKey)
		{
			_os.write(strAppKey, 0);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		strAppKey = _is.readString(0, false);
	}

	public String strAppKey;

}
