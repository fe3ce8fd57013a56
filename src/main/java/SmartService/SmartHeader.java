/*
 * Four-string header struct for JCE transfer. writeTo emits businessName, guid, botKey and
 * botToken as tags 0 to 3, and readFrom requires all four tags back in that order.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SmartHeader extends JceStruct {

    public String businessName = "";
    // 用户标识

    public String guid = "";
    public String botKey = "";

    public String botToken = "";

    public SmartHeader() {

    }

    public SmartHeader(String businessName, String guid, String botKey, String botToken) {
        this.businessName = businessName;
        this.guid = guid;
        this.botKey = botKey;
        this.botToken = botToken;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Unlike the optional fields of other structs here, these strings are written with no null
        // check, and readFrom treats each tag as required, so a receiver expects all four.
        _os.write(this.businessName, 0);
        _os.write(this.guid, 1);
        _os.write(this.botKey, 2);
        _os.write(this.botToken, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.businessName = _is.readString(0, true);
        this.guid = _is.readString(1, true);
        this.botKey = _is.readString(2, true);
        this.botToken = _is.readString(3, true);
    }

}
