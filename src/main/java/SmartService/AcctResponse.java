/*
 * A response holding a result code, an error message, a login type and a blob string at JCE tags 0
 * to 3. The int is always written and the strings only when non-null. All four are optional on
 * read.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AcctResponse extends JceStruct {
    public String errMsg = "";
    public String strJsonBlobInfo = "";
    public String strLoginType = "";
    public int retCode = 0;

    public AcctResponse() {
    }

    /**
     * The argument order matches tag order, though the fields are declared in a different order.
     */
    public AcctResponse(int retCode, String errMsg, String strLoginType, String strJsonBlobInfo) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.strLoginType = strLoginType;
        this.strJsonBlobInfo = strJsonBlobInfo;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.retCode, 0);
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 1);
        }
        if (this.strLoginType != null) {
            jceOutputStream.write(this.strLoginType, 2);
        }
        if (this.strJsonBlobInfo != null) {
            jceOutputStream.write(this.strJsonBlobInfo, 3);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // A missing tag 0 leaves retCode at its prior value, 0 for a fresh object.
        this.retCode = jceInputStream.read(this.retCode, 0, false);
        this.errMsg = jceInputStream.readString(1, false);
        this.strLoginType = jceInputStream.readString(2, false);
        this.strJsonBlobInfo = jceInputStream.readString(3, false);
    }
}
