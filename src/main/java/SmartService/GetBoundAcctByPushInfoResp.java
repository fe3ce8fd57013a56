/*
 * A response holding a return code, an error message and one AIAcctInfo, encoded as optional tags
 * 0, 1 and 2. acctInfo starts as null and is written only when present.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetBoundAcctByPushInfoResp extends JceStruct{

	public GetBoundAcctByPushInfoResp()
	{
		retCode = 0;
		errMsg = "";
		acctInfo = null;
	}

	public GetBoundAcctByPushInfoResp(int retCode, String errMsg, AIAcctInfo acctInfo)
	{
		this.retCode = retCode;
		this.errMsg = errMsg;
		this.acctInfo = acctInfo;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(retCode, 0);
		if(null != errMsg)
		{
			_os.write(errMsg, 1);
		}
		if(null != acctInfo)
		{
			_os.write(acctInfo, 2);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		retCode = _is.read(retCode, 0, false);
		errMsg = _is.readString(1, false);
		// acctInfoCache is a prototype instance that tells the stream which struct type to build
		// for tag 2. The result is cast back to AIAcctInfo.
		acctInfo = (AIAcctInfo) _is.read(acctInfoCache, 2, false);
	}

	public int retCode;
	public String errMsg;
	public AIAcctInfo acctInfo;

	static AIAcctInfo acctInfoCache;

	static 
	{
		acctInfoCache = new AIAcctInfo();
	}
}
