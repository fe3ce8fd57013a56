/*
 * Holds a speaker-info request as a JCE struct with four strings and one account-type int on tags
 * 0 to 4; writeTo and readFrom use the same tag numbers, which is what keeps an encoded request
 * readable.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetSpeakerInfoReq extends JceStruct {
    static int eAcctTypeCache;
    public String strProductID = "";
    public String strDSN = "";
    public int eAcctType = 0;
    public String strAcctId = "";
    public String strAcctAppId = "";

    public GetSpeakerInfoReq() {
    }

    public GetSpeakerInfoReq(String strProductID, String strDSN, int eAcctType, String strAcctId, String strAcctAppId) {
        this.strProductID = strProductID;
        this.strDSN = strDSN;
        this.eAcctType = eAcctType;
        this.strAcctId = strAcctId;
        this.strAcctAppId = strAcctAppId;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        // Null strings are skipped rather than written, so only non-null strings produce tags,
        // while eAcctType on tag 2 is always written.
        if (this.strProductID != null) {
            output.write(this.strProductID, 0);
        }
        if (this.strDSN != null) {
            output.write(this.strDSN, 1);
        }
        output.write(this.eAcctType, 2);
        if (this.strAcctId != null) {
            output.write(this.strAcctId, 3);
        }
        if (this.strAcctAppId != null) {
            output.write(this.strAcctAppId, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream input) {
        // All five tags are optional on read; eAcctType falls back to its current value when tag 2
        // is missing, while each string is replaced by readString's result.
        this.strProductID = input.readString(0, false);
        this.strDSN = input.readString(1, false);
        this.eAcctType = input.read(this.eAcctType, 2, false);
        this.strAcctId = input.readString(3, false);
        this.strAcctAppId = input.readString(4, false);
    }
}
