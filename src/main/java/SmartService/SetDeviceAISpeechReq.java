/*
 * Carries a speech setting for one device: a product ID, a DSN, a nested TVSOCMSAcctBaseInfo
 * account struct, and a speech ID, as tags 0 to 3. Each field is written only when non-null and
 * read as optional, so any of them may be absent.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetDeviceAISpeechReq extends JceStruct {

    /**
     * This prototype instance is passed to the JCE reader so it knows which struct type to decode
     * at tag 2, and it is shared by every readFrom call.
     */
    static TVSOCMSAcctBaseInfo userAcctInfoCache = new TVSOCMSAcctBaseInfo();
    public String strProductID = "";
    public String strDSN = "";
    public TVSOCMSAcctBaseInfo userAcctInfo = null;
    public String strSpeechID = "";

    public SetDeviceAISpeechReq() {
    }

    public SetDeviceAISpeechReq(
            String strProductID_,
            String strDSN_,
            TVSOCMSAcctBaseInfo userAcctInfo_,
            String strSpeechID_) {
        strProductID = strProductID_;
        strDSN = strDSN_;
        userAcctInfo = userAcctInfo_;
        strSpeechID = strSpeechID_;
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        if (null != strProductID) {
            jceoutputstream.write(strProductID, 0);
        }
        if (null != strDSN) {
            jceoutputstream.write(strDSN, 1);
        }
        if (null != userAcctInfo) {
            jceoutputstream.write(userAcctInfo, 2);
        }
        if (null != strSpeechID) {
            jceoutputstream.write(strSpeechID, 3);
        }
    }

    public void readFrom(JceInputStream jceinputstream) {
        strProductID = jceinputstream.readString(0, false);
        strDSN = jceinputstream.readString(1, false);
        // The cast is needed because the generic read returns a JceStruct, and the nested struct's
        // own readFrom decodes its fields.
        userAcctInfo = (TVSOCMSAcctBaseInfo) jceinputstream.read(userAcctInfoCache, 2, false);
        strSpeechID = jceinputstream.readString(3, false);
    }
}
