/*
 * Holds a result code and an error message as JCE tags 0 and 1, both optional on read.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportEndStateResponse extends JceStruct {

    public int retCode = 0;
    public String errMsg = "";

    public ReportEndStateResponse() {
    }

    public ReportEndStateResponse(int iRetCode, String sErrMsg) {
        retCode = iRetCode;
        errMsg = sErrMsg;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(retCode, 0);
        // A null errMsg is left out of the output, and readFrom accepts the missing tag 1.
        if (errMsg != null)
            jceOutputStream.write(errMsg, 1);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Because require is false, an absent tag 0 leaves retCode at its current value, which is
        // 0 for a new object.
        retCode = jceInputStream.read(retCode, 0, false);
        errMsg = jceInputStream.readString(1, false);
    }
}
