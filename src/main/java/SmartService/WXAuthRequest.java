/*
 * Auth request struct with a code at tag 0 and an app id at tag 1. sCode is always written and
 * required on read, whereas sAppID is skipped when null and optional on read.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WXAuthRequest extends JceStruct {

    public String sCode = "";
    public String sAppID = "";

    public WXAuthRequest() {

    }

    public WXAuthRequest(String sCode, String sAppID) {
        this.sCode = sCode;
        this.sAppID = sAppID;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.sCode, 0);
        if (null != this.sAppID) {
            _os.write(this.sAppID, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sCode = _is.readString(0, true);
        this.sAppID = _is.readString(1, false);
    }

}
