/*
 * Result of a map request, with a result code at JCE tag 0 and an error message at tag 1. Both are
 * optional on read, and a null errMsg is not written.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushMapInfoResp extends JceStruct {
    public String errMsg = "";
    public int retCode = 0;

    public AIPushMapInfoResp() {
    }

    public AIPushMapInfoResp(int retCode, String errMsg) {
        this.retCode = retCode;
        this.errMsg = errMsg;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.retCode, 0);
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // retCode keeps its current value, 0 when new, if tag 0 is missing.
        this.retCode = jceInputStream.read(this.retCode, 0, false);
        this.errMsg = jceInputStream.readString(1, false);
    }
}
