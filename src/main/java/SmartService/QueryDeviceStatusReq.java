/*
 * Request to query device status with a member type, an account type and six strings of account,
 * token, ID, key and device data on JCE tags 0 to 7. Unlike the other structs here, every field is
 * written unconditionally and required when read, so a successfully decoded instance has all eight
 * tags present.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QueryDeviceStatusReq extends JceStruct {
    static int eAcctTypeCache;
    static int eMemberTypeCache;
    public int eMemberType = 0;
    public int eAcctType = 0;
    public String sAcctAppId = "";
    public String sAcctOpenId = "";
    public String sAcctToken = "";
    public String sQBId = "";
    public String sAppKey = "";
    public String sDevId = "";

    public QueryDeviceStatusReq() {
    }

    public QueryDeviceStatusReq(int eMemberType, int eAcctType, String sAcctAppId, String sAcctOpenId, String sAcctToken, String sQBId, String sAppKey, String sDevId) {
        this.eMemberType = eMemberType;
        this.eAcctType = eAcctType;
        this.sAcctAppId = sAcctAppId;
        this.sAcctOpenId = sAcctOpenId;
        this.sAcctToken = sAcctToken;
        this.sQBId = sQBId;
        this.sAppKey = sAppKey;
        this.sDevId = sDevId;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        // No string is null-checked before writing, so each string field must hold a value when
        // writeTo is called; the empty-string defaults meet this on a new instance.
        output.write(this.eMemberType, 0);
        output.write(this.eAcctType, 1);
        output.write(this.sAcctAppId, 2);
        output.write(this.sAcctOpenId, 3);
        output.write(this.sAcctToken, 4);
        output.write(this.sQBId, 5);
        output.write(this.sAppKey, 6);
        output.write(this.sDevId, 7);
    }

    @Override
    public void readFrom(JceInputStream input) {
        // The true flag makes each tag mandatory, so a stream missing any of tags 0 to 7 fails to
        // decode instead of falling back to defaults.
        this.eMemberType = input.read(this.eMemberType, 0, true);
        this.eAcctType = input.read(this.eAcctType, 1, true);
        this.sAcctAppId = input.readString(2, true);
        this.sAcctOpenId = input.readString(3, true);
        this.sAcctToken = input.readString(4, true);
        this.sQBId = input.readString(5, true);
        this.sAppKey = input.readString(6, true);
        this.sDevId = input.readString(7, true);
    }
}
