/*
 * Reply to a speaker-info request: a return code, an error message and a nickname on JCE tags 0, 1
 * and 2.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetSpeakerInfoResp extends JceStruct {
    public int retCode = 0;
    public String errMsg = "";
    public String strNickName = "";

    public GetSpeakerInfoResp() {
    }

    public GetSpeakerInfoResp(int retCode, String errMsg, String strNickName) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.strNickName = strNickName;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        // errMsg is written with no null check, matching readFrom, which requires tags 0 and 1;
        // only the nickname may be left out.
        output.write(this.retCode, 0);
        output.write(this.errMsg, 1);
        if (this.strNickName != null) {
            output.write(this.strNickName, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream input) {
        // Tags 0 and 1 are read as required, so a stream lacking either fails to decode, while tag
        // 2 may be absent.
        this.retCode = input.read(this.retCode, 0, true);
        this.errMsg = input.readString(1, true);
        this.strNickName = input.readString(2, false);
    }
}
