package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Four string fields at tags 0 to 3, all written unconditionally and all required when read.
 */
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
    public void writeTo(JceOutputStream paramJceOutputStream) {
        // Tags follow declaration order, and renumbering them breaks decoding by any peer that
        // uses the current tags.
        paramJceOutputStream.write(this.businessName, 0);
        paramJceOutputStream.write(this.guid, 1);
        paramJceOutputStream.write(this.botKey, 2);
        paramJceOutputStream.write(this.botToken, 3);
    }

    @Override
    public void readFrom(JceInputStream paramJceInputStream) {
        this.businessName = paramJceInputStream.readString(0, true);
        this.guid = paramJceInputStream.readString(1, true);
        this.botKey = paramJceInputStream.readString(2, true);
        this.botToken = paramJceInputStream.readString(3, true);
    }

}
