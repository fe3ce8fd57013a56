/*
 * Holds an account type and two account strings, and moves them to and from JCE tagged binary form
 * at tags 0 to 2.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIAcctInfo extends JceStruct {
    static int cache_eAcctType;
    public int eAcctType = 3;
    public String strAcctId = "";
    public String strAcctAppId = "";

    public AIAcctInfo() {
    }

    public AIAcctInfo(int eAcctType, String strAcctId, String strAcctAppId) {
        this.eAcctType = eAcctType;
        this.strAcctId = strAcctId;
        this.strAcctAppId = strAcctAppId;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.eAcctType, 0);
        jceOutputStream.write(this.strAcctId, 1);
        jceOutputStream.write(this.strAcctAppId, 2);
    }

    /**
     * All three tags are read as required, so input missing any of them makes the stream throw
     * instead of keeping defaults; the default eAcctType of 3 lasts only until a successful read.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.eAcctType = jceInputStream.read(this.eAcctType, 0, true);
        this.strAcctId = jceInputStream.readString(1, true);
        this.strAcctAppId = jceInputStream.readString(2, true);
    }
}
