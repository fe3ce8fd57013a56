/*
 * Carries a location query made of an ID string at JCE tag 0 and an account type at tag 1. The
 * tags follow write order, not field declaration order.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QueryLocationReq extends JceStruct {
    static int eAcctTypeCache;
    public int eAcctType;
    public String sQBId;

    public QueryLocationReq() {
        this.sQBId = "";
        this.eAcctType = 0;
    }

    public QueryLocationReq(String sQBId, int eAcctType) {
        this.sQBId = "";
        this.eAcctType = 0;
        this.sQBId = sQBId;
        this.eAcctType = eAcctType;
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.sQBId, 0);
        jceoutputstream.write(this.eAcctType, 1);
    }

    public void readFrom(JceInputStream jceinputstream) {
        // Both tags are required, so a stream lacking either one does not decode.
        this.sQBId = jceinputstream.readString(0, true);
        this.eAcctType = jceinputstream.read(this.eAcctType, 1, true);
    }
}
