/*
 * Carries a QR-code state for a device and a named business: a product ID, a DSN, a bus name and a
 * state, in tags 0 to 3. Strings are written only when non-null, the state is always written, and
 * every tag is optional on read.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetQRCodeStateReq extends JceStruct {

    static int eQRCodeStateCache;
    public String strProductID = "";
    public String strDSN = "";
    public String strBusName = "";
    /**
     * This defaults to 1, and because it is written unconditionally, a request built with the
     * no-argument constructor sends state 1.
     */
    public int eQRCodeState = 1;

    public SetQRCodeStateReq() {
    }

    public SetQRCodeStateReq(
            String strProductID_,
            String strDSN_,
            String strBusName_,
            int eQRCodeState_) {
        strProductID = strProductID_;
        strDSN = strDSN_;
        strBusName = strBusName_;
        eQRCodeState = eQRCodeState_;
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        if (null != strProductID) {
            jceoutputstream.write(strProductID, 0);
        }
        if (null != strDSN) {
            jceoutputstream.write(strDSN, 1);
        }
        if (null != strBusName) {
            jceoutputstream.write(strBusName, 2);
        }
        jceoutputstream.write(eQRCodeState, 3);
    }

    public void readFrom(JceInputStream jceinputstream) {
        strProductID = jceinputstream.readString(0, false);
        strDSN = jceinputstream.readString(1, false);
        strBusName = jceinputstream.readString(2, false);
        // An absent tag 3 keeps the current eQRCodeState, for example 1 on a new object.
        eQRCodeState = jceinputstream.read(eQRCodeState, 3, false);
    }
}
