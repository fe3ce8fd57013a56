/*
 * A request holding a single app key string as optional JCE tag 0. writeTo skips the tag when the
 * key is null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetBotAISpeechOptionReq extends JceStruct{

	public GetBotAISpeechOptionReq()
	{
		strAppKey = "";
	}

	public GetBotAISpeechOptionReq(String strAppKey)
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
