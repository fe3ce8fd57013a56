/*
 * A request carrying an app ID, a nonce string and a timestamp, all as strings on optional tags 0,
 * 1 and 2. The timestamp travels on the wire as a string, not as a number.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetQRCodeSignatureReq extends JceStruct{

	public GetQRCodeSignatureReq()
	{
		strAppID = "";
		stNoncestr = "";
		strTimestamp = "";
	}

	public GetQRCodeSignatureReq(String strAppID, String stNoncestr, String strTimestamp)
	{
		this.strAppID = strAppID;
		this.stNoncestr = stNoncestr;
		this.strTimestamp = strTimestamp;
	}

	public void writeTo(JceOutputStream _os)
	{
		// Each field is written only when it is non-null. The tags follow field order, so readFrom
		// can read them back in the same sequence.
		if(null != strAppID)
		{
			_os.write(strAppID, 0);
		}
		if(null != stNoncestr)
		{
			_os.write(stNoncestr, 1);
		}
		if(null != strTimestamp)
		{
			_os.write(strTimestamp, 2);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		strAppID = _is.readString(0, false);
		stNoncestr = _is.readString(1, false);
		strTimestamp = _is.readString(2, false);
	}

	public String strAppID;
	public String stNoncestr;
	public String strTimestamp;

}
