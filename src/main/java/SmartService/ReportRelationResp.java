/*
 * Holds a result code and an error message for a relation report, as JCE tags 0 and 1.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportRelationResp extends JceStruct {

    public int retCode = 0;
    public String errMsg = "";

    public ReportRelationResp() {
    }

    public ReportRelationResp(int iRetCode, String sErrMsg) {
        retCode = iRetCode;
        errMsg = sErrMsg;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(retCode, 0);
        jceOutputStream.write(errMsg, 1);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Unlike the other responses in this package, both tags are required here, so a reply
        // missing tag 0 or tag 1 fails to decode.
        retCode = jceInputStream.read(retCode, 0, true);
        errMsg = jceInputStream.readString(1, true);
    }
}
