/*
 * A response that pairs a return code and an error message with one AISpeechItem, on optional tags
 * 0 to 2. The item stays null until it is set or decoded.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetDeviceAISpeechResp extends JceStruct{

	public GetDeviceAISpeechResp()
	{
		retCode = 0;
		errMsg = "";
		aiSpeechItem = null;
	}

	public GetDeviceAISpeechResp(int retCode, String errMsg, AISpeechItem aiSpeechItem)
	{
		this.retCode = retCode;
		this.errMsg = errMsg;
		this.aiSpeechItem = aiSpeechItem;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(retCode, 0);
		if(null != errMsg)
		{
			_os.write(errMsg, 1);
		}
		if(null != aiSpeechItem)
		{
			_os.write(aiSpeechItem, 2);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		retCode = _is.read(retCode, 0, false);
		errMsg = _is.readString(1, false);
		// aiSpeechItemCache is a shared static prototype that tells the stream which struct type
		// to decode at tag 2.
		aiSpeechItem = (AISpeechItem) _is.read(aiSpeechItemCache, 2, false);
	}

	public int retCode;
	public String errMsg;
	public AISpeechItem aiSpeechItem;

	static AISpeechItem aiSpeechItemCache;

	static 
	{
		aiSpeechItemCache = new AISpeechItem();
	}
}
