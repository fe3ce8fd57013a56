/*
 * Encodes the same three account fields as AIAcctInfo (type at tag 0, id at tag 1, app id at tag
 * 2), but every field is optional on read and null strings are skipped on write.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushAcctInfo extends JceStruct {
    static int cache_eAcctType;
    /**
     * Starts at 0, and readFrom keeps the current value when tag 0 is absent.
     */
    public int eAcctType = 0;
    /**
     * Declared before strAcctId but encoded at tag 2; the tags, not the declaration order, fix the
     * layout.
     */
    public String strAcctAppId = "";
    public String strAcctId = "";

    public AIPushAcctInfo() {
    }

    public AIPushAcctInfo(int eAcctType, String strAcctId, String strAcctAppId) {
        this.eAcctType = eAcctType;
        this.strAcctId = strAcctId;
        this.strAcctAppId = strAcctAppId;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.eAcctType, 0);
        if (this.strAcctId != null) {
            jceOutputStream.write(this.strAcctId, 1);
        }
        if (this.strAcctAppId != null) {
            jceOutputStream.write(this.strAcctAppId, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.eAcctType = jceInputStream.read(this.eAcctType, 0, false);
        this.strAcctId = jceInputStream.readString(1, false);
        this.strAcctAppId = jceInputStream.readString(2, false);
    }
}
