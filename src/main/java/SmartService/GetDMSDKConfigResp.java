/*
 * A response with a return code, an error message and the config on tags 0 to 2. The config is
 * carried as a single opaque string, not as a nested struct.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetDMSDKConfigResp extends JceStruct{

	public GetDMSDKConfigResp()
	{
		retCode = 0;
		errMsg = "";
		dmsdkConfig = "";
	}

	public GetDMSDKConfigResp(int retCode, String errMsg, String dmsdkConfig)
	{
		this.retCode = retCode;
		this.errMsg = errMsg;
		this.dmsdkConfig = dmsdkConfig;
	}

	public void writeTo(JceOutputStream _os)
	{
		// Only retCode is always written; the two strings are dropped when they are null.
		_os.write(retCode, 0);
		if(null != errMsg)
		{
			_os.write(errMsg, 1);
		}
		if(null != dmsdkConfig)
		{
			_os.write(dmsdkConfig, 2);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		retCode = _is.read(retCode, 0, false);
		errMsg = _is.readString(1, false);
		dmsdkConfig = _is.readString(2, false);
	}

	public int retCode;
	public String errMsg;
	public String dmsdkConfig;

}
