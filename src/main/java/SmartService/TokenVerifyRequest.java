/*
 * Token verification request struct. sId, sToken and iTokenType are written and read back as
 * required tags, while sAppID is optional on both sides.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TokenVerifyRequest extends JceStruct {

    public String sId = "";
    public String sToken = "";
    public int iTokenType = 0;
    public String sAppID = "";

    public TokenVerifyRequest() {

    }

    public TokenVerifyRequest(String sId, String sToken, int iTokenType, String sAppID) {
        this.sId = sId;
        this.sToken = sToken;
        this.iTokenType = iTokenType;
        this.sAppID = sAppID;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.sId, 0);
        _os.write(this.sToken, 1);
        // Tag 2 is not used and iTokenType goes at tag 3, so readFrom must use the same tag or the
        // required field will not be found.
        _os.write(this.iTokenType, 3);
        if (null != this.sAppID) {
            _os.write(this.sAppID, 4);
        }

    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sId = _is.readString(0, true);
        this.sToken = _is.readString(1, true);
        this.iTokenType = _is.read(this.iTokenType, 3, true);
        this.sAppID = _is.readString(4, false);
    }

}
