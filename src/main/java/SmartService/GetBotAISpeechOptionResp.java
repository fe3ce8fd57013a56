/*
 * A response to a speech-option query: a return code, an error message and a list of AISpeechItem
 * entries on tags 0, 1 and 2. The list defaults to null and is written only when set, so on the
 * wire an empty list that is present differs from an absent one.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetBotAISpeechOptionResp extends JceStruct{

	public GetBotAISpeechOptionResp()
	{
		retCode = 0;
		errMsg = "";
		aiSpeechLists = null;
	}

	public GetBotAISpeechOptionResp(int retCode, String errMsg, ArrayList<AISpeechItem> aiSpeechLists)
	{
		this.retCode = retCode;
		this.errMsg = errMsg;
		this.aiSpeechLists = aiSpeechLists;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(retCode, 0);
		if(null != errMsg)
		{
			_os.write(errMsg, 1);
		}
		if(null != aiSpeechLists)
		{
			_os.write(aiSpeechLists, 2);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		// retCode is passed as its own default, so a stream without tag 0 leaves the current value
		// in place.
		retCode = _is.read(retCode, 0, false);
		errMsg = _is.readString(1, false);
		aiSpeechLists = (ArrayList<AISpeechItem>) _is.read(aiSpeechListsCache, 2, false);
	}

	public int retCode;
	public String errMsg;
	public ArrayList<AISpeechItem> aiSpeechLists;

	static ArrayList<AISpeechItem> aiSpeechListsCache;

	// one sample element tells the stream which element type to decode
	static 
	{
		aiSpeechListsCache = new ArrayList<AISpeechItem>();
		AISpeechItem tmpAISpeechItem = new AISpeechItem();
		aiSpeechListsCache.add(tmpAISpeechItem);
	}
}
