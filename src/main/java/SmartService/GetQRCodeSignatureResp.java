/*
 * A response with a return code, an error message and a signature string on tags 0 to 2.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetQRCodeSignatureResp extends JceStruct{

	public GetQRCodeSignatureResp()
	{
		retCode = 0;
		errMsg = "";
		strSignature = "";
	}

	public GetQRCodeSignatureResp(int retCode, String errMsg, String strSignature)
	{
		this.retCode = retCode;
		this.errMsg = errMsg;
		this.strSignature = strSignature;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(retCode, 0);
		// errMsg has no null check because readFrom treats tags 0 and 1 as required. Only the
		// signature at tag 2 is optional.
		_os.write(errMsg, 1);
		if(null != strSignature)
		{
			_os.write(strSignature, 2);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		retCode = _is.read(retCode, 0, true);
		errMsg = _is.readString(1, true);
		strSignature = _is.readString(2, false);
	}

	public int retCode;
	public String errMsg;
	public String strSignature;

}
