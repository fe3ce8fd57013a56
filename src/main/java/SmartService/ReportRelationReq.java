/*
 * Carries a relation report made of a guid, a product ID, a DSN, a second guid, an account type,
 * an account app ID and an account ID, in tags 0 to 6. Each string is written only when non-null
 * and read as optional, while eAcctType is always written. A decoder therefore accepts any subset
 * of these tags.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportRelationReq extends JceStruct {
    static int eAcctTypeCache;
    public String strGuid = "";
    public String strProductId = "";
    public String strDSN = "";
    public String strQBGuid = "";
    /**
     * The value -1 marks an account type that was never set, and it is still sent at tag 4 because
     * writeTo writes eAcctType unconditionally.
     */
    public int eAcctType = -1;
    public String strAcctAppId = "";
    public String strAcctId = "";

    public ReportRelationReq() {
    }

    /**
     * The arguments overwrite the defaults, so null strings are kept as null and later skipped by
     * writeTo.
     */
    public ReportRelationReq(
            String strGuid, String strProductId, String strDSN, String strQBGuid, int eAcctType, String strAcctAppId,
            String strAcctId) {
        this.strGuid = "";
        this.strProductId = "";
        this.strDSN = "";
        this.strQBGuid = "";
        this.eAcctType = -1;
        this.strAcctAppId = "";
        this.strAcctId = "";
        this.strGuid = strGuid;
        this.strProductId = strProductId;
        this.strDSN = strDSN;
        this.strQBGuid = strQBGuid;
        this.eAcctType = eAcctType;
        this.strAcctAppId = strAcctAppId;
        this.strAcctId = strAcctId;
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        if (null != this.strGuid) {
            jceoutputstream.write(this.strGuid, 0);
        }
        if (null != this.strProductId) {
            jceoutputstream.write(this.strProductId, 1);
        }
        if (null != this.strDSN) {
            jceoutputstream.write(this.strDSN, 2);
        }
        if (null != this.strQBGuid) {
            jceoutputstream.write(this.strQBGuid, 3);
        }
        jceoutputstream.write(this.eAcctType, 4);
        if (null != this.strAcctAppId) {
            jceoutputstream.write(this.strAcctAppId, 5);
        }
        if (null != this.strAcctId) {
            jceoutputstream.write(this.strAcctId, 6);
        }
    }

    public void readFrom(JceInputStream jceinputstream) {
        this.strGuid = jceinputstream.readString(0, false);
        this.strProductId = jceinputstream.readString(1, false);
        this.strDSN = jceinputstream.readString(2, false);
        this.strQBGuid = jceinputstream.readString(3, false);
        // Passing this.eAcctType as the default means an absent tag 4 keeps the current value, so
        // a new object that decodes a stream without tag 4 ends with eAcctType -1.
        this.eAcctType = jceinputstream.read(this.eAcctType, 4, false);
        this.strAcctAppId = jceinputstream.readString(5, false);
        this.strAcctId = jceinputstream.readString(6, false);
    }
}
