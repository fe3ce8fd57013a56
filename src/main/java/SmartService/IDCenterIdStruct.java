/*
 * Pairs an ID string with an int type code as a JCE struct; both tags are always written and both
 * are required when read.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class IDCenterIdStruct extends JceStruct {
    static int eTypeCache;
    public String sId = "";
    public int eType = 0;

    public IDCenterIdStruct() {
    }

    public IDCenterIdStruct(String sId, int eType) {
        this.sId = sId;
        this.eType = eType;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.write(sId, 0);
        output.write(eType, 1);
    }

    @Override
    public void readFrom(JceInputStream input) {
        // The true flag makes decoding fail when tag 0 or 1 is missing, so a stream holding only
        // one of the two is rejected.
        this.sId = input.readString(0, true);
        this.eType = input.read(this.eType, 1, true);
    }
}
