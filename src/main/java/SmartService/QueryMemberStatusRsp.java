/*
 * Holds a membership-status reply made of a result code, an error message, a VIP value, and start
 * and expire time strings, written under tags 0 to 4 in that order. All five tags are required on
 * read, so a reply missing any of them fails to decode. The times stay as strings and are not
 * parsed here.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QueryMemberStatusRsp extends JceStruct {

    public int iCode;
    public String sErrMsg;
    public int iVIP;
    public String sStartTime;
    public String sExpireTime;

    public QueryMemberStatusRsp() {
        this.iCode = 0;
        this.sErrMsg = "";
        this.iVIP = 0;
        this.sStartTime = "";
        this.sExpireTime = "";
    }

    /**
     * The arguments overwrite the defaults set just above, and null strings are kept as null.
     */
    public QueryMemberStatusRsp(int iCode, String sErrMsg, int iVIP, String sStartTime, String sExpireTime) {
        this.iCode = 0;
        this.sErrMsg = "";
        this.iVIP = 0;
        this.sStartTime = "";
        this.sExpireTime = "";
        this.iCode = iCode;
        this.sErrMsg = sErrMsg;
        this.iVIP = iVIP;
        this.sStartTime = sStartTime;
        this.sExpireTime = sExpireTime;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.iCode, 0);
        jceOutputStream.write(this.sErrMsg, 1);
        jceOutputStream.write(this.iVIP, 2);
        jceOutputStream.write(this.sStartTime, 3);
        jceOutputStream.write(this.sExpireTime, 4);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.iCode = jceInputStream.read(this.iCode, 0, true);
        this.sErrMsg = jceInputStream.readString(1, true);
        this.iVIP = jceInputStream.read(this.iVIP, 2, true);
        this.sStartTime = jceInputStream.readString(3, true);
        this.sExpireTime = jceInputStream.readString(4, true);
    }
}
