/*
 * Carries speaker details for one device: a product ID, a DSN, an account type, an account ID, an
 * account app ID and a nickname, in tags 0 to 5. writeTo skips null strings but always writes
 * eAcctType at tag 2. readFrom treats every tag as optional, so a partial request still decodes.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetSpeakerInfoReq extends JceStruct {
    static int eAcctTypeCache;
    public String strProductID = "";
    public String strDSN = "";
    public int eAcctType = 0;
    public String strAcctId = "";
    public String strAcctAppId = "";
    public String strNickName = "";

    public SetSpeakerInfoReq() {
    }

    /**
     * The arguments are stored directly, so null strings pass through and are then left out of the
     * output.
     */
    public SetSpeakerInfoReq(
            String strProductID_, String strDSN_, int eAcctType_, String strAcctId_,
            String strAcctAppId_, String strNickName_) {
        strProductID = strProductID_;
        strDSN = strDSN_;
        eAcctType = eAcctType_;
        strAcctId = strAcctId_;
        strAcctAppId = strAcctAppId_;
        strNickName = strNickName_;
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        if (null != strProductID) {
            jceoutputstream.write(strProductID, 0);
        }
        if (null != strDSN) {
            jceoutputstream.write(strDSN, 1);
        }
        // eAcctType is a primitive and is always written, so its default of 0 is sent when no
        // account type was given.
        jceoutputstream.write(eAcctType, 2);
        if (null != strAcctId) {
            jceoutputstream.write(strAcctId, 3);
        }
        if (null != strAcctAppId) {
            jceoutputstream.write(strAcctAppId, 4);
        }
        if (null != strNickName) {
            jceoutputstream.write(this.strNickName, 5);
        }
    }

    public void readFrom(JceInputStream jceinputstream) {
        strProductID = jceinputstream.readString(0, false);
        strDSN = jceinputstream.readString(1, false);
        // Without tag 2, eAcctType keeps its current value, which is 0 on a new object.
        eAcctType = jceinputstream.read(eAcctType, 2, false);
        strAcctId = jceinputstream.readString(3, false);
        strAcctAppId = jceinputstream.readString(4, false);
        strNickName = jceinputstream.readString(5, false);
    }
}
