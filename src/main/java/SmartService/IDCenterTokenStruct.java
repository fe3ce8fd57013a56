/*
 * Encodes one token record as three JCE strings at tags 0 to 2. writeTo and readFrom use the same
 * tags, so they must change together.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One login token of the ID center requests, kept in their mapTokens under the token type: the
 * token, the app id and the open id it was issued for. The token is required on read.
 */
public final class IDCenterTokenStruct extends JceStruct {
    public String sToken = "";
    public String sAppID = "";
    public String sOpenID = "";

    public IDCenterTokenStruct() {
    }

    @Override
    public void writeTo(JceOutputStream output) {
        // Only the token is mandatory: it is written without a null check and read as required.
        // The app id and open id are skipped when null and are optional on read.
        output.write(sToken, 0);
        if (sAppID != null) {
            output.write(sAppID, 1);
        }
        if (sOpenID != null) {
            output.write(sOpenID, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream input) {
        this.sToken = input.readString(0, true);
        this.sAppID = input.readString(1, false);
        this.sOpenID = input.readString(2, false);
    }
}
