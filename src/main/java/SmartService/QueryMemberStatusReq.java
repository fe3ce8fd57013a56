/*
 * Carries a membership-status query: member type, account type, then account app ID, open ID,
 * token, an ID string, app key and device ID. Tags follow the constructor's parameter order, not
 * the field declaration order, so eMemberType is tag 0 and eAcctType is tag 1 even though
 * sAcctAppId is declared first. All eight tags are written unconditionally and read as required,
 * so every one must be present to decode.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QueryMemberStatusReq extends JceStruct {
    static int eAcctTypeCache;
    static int eMemberTypeCache;
    public String sAcctAppId = "";
    public int eAcctType;
    public int eMemberType;
    public String sAcctOpenId = "";
    public String sQBId = "";
    public String sAcctToken = "";
    public String sAppKey = "";
    public String sDevId = "";

    public QueryMemberStatusReq() {
    }

    /**
     * The arguments overwrite the defaults assigned just before them, so any null string argument
     * is stored as null.
     */
    public QueryMemberStatusReq(
            int eMemberType, int eAcctType, String sAcctAppId, String sAcctOpenId, String sAcctToken, String sQBId,
            String sAppKey, String sDevId) {
        this.eMemberType = 0;
        this.eAcctType = 0;
        this.sAcctAppId = "";
        this.sAcctOpenId = "";
        this.sAcctToken = "";
        this.sQBId = "";
        this.sAppKey = "";
        this.sDevId = "";
        this.eMemberType = eMemberType;
        this.eAcctType = eAcctType;
        this.sAcctAppId = sAcctAppId;
        this.sAcctOpenId = sAcctOpenId;
        this.sAcctToken = sAcctToken;
        this.sQBId = sQBId;
        this.sAppKey = sAppKey;
        this.sDevId = sDevId;
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        // The tag numbers here must match those in readFrom and those used by the other end of the
        // exchange, because renumbering one of them breaks decoding.
        jceoutputstream.write(this.eMemberType, 0);
        jceoutputstream.write(this.eAcctType, 1);
        jceoutputstream.write(this.sAcctAppId, 2);
        jceoutputstream.write(this.sAcctOpenId, 3);
        jceoutputstream.write(this.sAcctToken, 4);
        jceoutputstream.write(this.sQBId, 5);
        jceoutputstream.write(this.sAppKey, 6);
        jceoutputstream.write(this.sDevId, 7);
    }

    public void readFrom(JceInputStream jceinputstream) {
        // Each read passes the current value as a default, but because every tag is required, a
        // missing tag fails the decode instead of falling back to that value.
        this.eMemberType = jceinputstream.read(this.eMemberType, 0, true);
        this.eAcctType = jceinputstream.read(this.eAcctType, 1, true);
        this.sAcctAppId = jceinputstream.readString(2, true);
        this.sAcctOpenId = jceinputstream.readString(3, true);
        this.sAcctToken = jceinputstream.readString(4, true);
        this.sQBId = jceinputstream.readString(5, true);
        this.sAppKey = jceinputstream.readString(6, true);
        this.sDevId = jceinputstream.readString(7, true);
    }
}
