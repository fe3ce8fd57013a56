/*
 * Request to query device relations, naming a friend-query type, product and DSN strings, an
 * account type and account IDs on JCE tags 0 to 5.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QueryDeviceRelationReq extends JceStruct {
    static int eAcctTypeCache;
    static int eQueryFriendTypeCache;
    /**
     * Unlike most ints in these structs, the two int fields start at non-zero defaults,
     * eQueryFriendType 1 and eAcctType 3; because readFrom passes the current value as the
     * fallback, a new instance decoded from a stream lacking tag 0 or 3 keeps these values.
     */
    public int eQueryFriendType = 1;
    public String strProductID = "";
    public String strDSN = "";
    public int eAcctType = 3;
    public String strAcctAppId = "";
    public String strAcctId = "";

    public QueryDeviceRelationReq() {
    }

    public QueryDeviceRelationReq(int eQueryFriendType, String strProductID, String strDSN, int eAcctType, String strAcctAppId, String strAcctId) {
        this.eQueryFriendType = eQueryFriendType;
        this.strProductID = strProductID;
        this.strDSN = strDSN;
        this.eAcctType = eAcctType;
        this.strAcctAppId = strAcctAppId;
        this.strAcctId = strAcctId;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        // Both ints are always written, so a receiver sees 1 and 3 unless they were changed;
        // strings are skipped when null.
        output.write(this.eQueryFriendType, 0);
        if (this.strProductID != null) {
            output.write(this.strProductID, 1);
        }
        if (this.strDSN != null) {
            output.write(this.strDSN, 2);
        }
        output.write(this.eAcctType, 3);
        if (this.strAcctAppId != null) {
            output.write(this.strAcctAppId, 4);
        }
        if (this.strAcctId != null) {
            output.write(this.strAcctId, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream input) {
        // Tags are read in the same ascending order writeTo emits them, and none is required.
        this.eQueryFriendType = input.read(this.eQueryFriendType, 0, false);
        this.strProductID = input.readString(1, false);
        this.strDSN = input.readString(2, false);
        this.eAcctType = input.read(this.eAcctType, 3, false);
        this.strAcctAppId = input.readString(4, false);
        this.strAcctId = input.readString(5, false);
    }
}
