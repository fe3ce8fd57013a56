/*
 * Holds a result code and an error message as JCE tags 0 and 1. The message is omitted on write
 * when it is null, and both tags are optional on read.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetDMSDKConfigResp extends JceStruct {
    public int retCode = 0;
    public String errMsg = "";

    public SetDMSDKConfigResp() {
    }

    public SetDMSDKConfigResp(int iRetCode, String sErrMsg) {
        retCode = iRetCode;
        errMsg = sErrMsg;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(retCode, 0);
        if (errMsg != null)
            jceOutputStream.write(errMsg, 1);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // An absent tag 0 leaves retCode unchanged, which is 0 on a newly built object.
        retCode = jceInputStream.read(retCode, 0, false);
        errMsg = jceInputStream.readString(1, false);
    }
}
