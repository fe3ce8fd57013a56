/*
 * Holds the account half of a request and moves it to and from a JCE tag stream. writeTo puts each
 * field at a fixed tag from 0 to 4, and readFrom pulls the fields back by the same tags. The two
 * methods must change together whenever a field is added or renumbered.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Account sent with the AppLogicServer requests: account type, id, app id, access token and token
 * type. Every tag is optional on read; null strings are left out.
 */
public final class AIAccountBaseInfo extends JceStruct {
    public int eAcctType = 0;
    public String strAcctId = "";
    public String strAppId = "";
    public String strAccessToken = "";
    public int iTokenType = 0;

    public AIAccountBaseInfo() {
    }

    /**
     * The two ints are always written. A string set to null writes nothing, so a receiver cannot
     * tell it from a field the sender never filled.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.eAcctType, 0);
        if (this.strAcctId != null) {
            jceOutputStream.write(this.strAcctId, 1);
        }
        if (this.strAppId != null) {
            jceOutputStream.write(this.strAppId, 2);
        }
        if (this.strAccessToken != null) {
            jceOutputStream.write(this.strAccessToken, 3);
        }
        jceOutputStream.write(this.iTokenType, 4);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Passing the current value as the default keeps it when tag 0 is absent, so a fresh
        // object reads back 0.
        this.eAcctType = jceInputStream.read(this.eAcctType, 0, false);
        this.strAcctId = jceInputStream.readString(1, false);
        this.strAppId = jceInputStream.readString(2, false);
        this.strAccessToken = jceInputStream.readString(3, false);
        this.iTokenType = jceInputStream.read(this.iTokenType, 4, false);
    }
}
