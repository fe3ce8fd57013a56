/*
 * Pairs an id with its profile text and encodes them at tags 0 and 1 for the ID center exchange.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The id the ID center gives an account (sQBId) and the profile JSON that comes with it (sIdInfo:
 * head image, nickname, sex, unionid). sQBId is required on read.
 */
public final class IDCenterQBIdStruct extends JceStruct {
    public String sQBId = "";
    public String sIdInfo = "";

    public IDCenterQBIdStruct() {
    }

    @Override
    public void writeTo(JceOutputStream output) {
        // sQBId is written without a guard and read as required, so it must not be null; sIdInfo
        // may be null.
        output.write(sQBId, 0);
        if (sIdInfo != null) {
            output.write(sIdInfo, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream input) {
        this.sQBId = input.readString(0, true);
        this.sIdInfo = input.readString(1, false);
    }
}
