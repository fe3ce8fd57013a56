/*
 * Refresh request struct. sRefreshToken is always written at tag 0 and required on read, while
 * sAppID at tag 1 is skipped when null and optional on read, the same layout as WXAuthRequest.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WXRefreshRequest extends JceStruct {

    public String sRefreshToken = "";
	public String sAppID = "";

    public WXRefreshRequest() {

    }

    public WXRefreshRequest(String sRefreshToken, String sAppID) {
        this.sRefreshToken = sRefreshToken;
		this.sAppID = sAppID;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.sRefreshToken, 0);
		if (null != this.sAppID) {
			_os.write(this.sAppID, 1);
		}
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sRefreshToken = _is.readString(0, true);
		this.sAppID = _is.readString(1, false);
    }

}
