/*
 * Carries the device half of a request as four JCE strings at tags 0 to 3. They are written and
 * read in the same tag order, so both sides agree on which value is which.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Device sent with the AppLogicServer requests: guid, app key and app access token (the two halves
 * of a productId "key:token") and serial number. Every tag is optional; null strings are left out.
 */
public final class AIDeviceBaseInfo extends JceStruct {
    public String strGuid = "";
    public String strAppKey = "";
    public String strAppAccessToken = "";
    public String strDeviceSerialNum = "";

    public AIDeviceBaseInfo() {
    }

    /**
     * Each string is written only when non-null, so the receiver sees a null field the same way as
     * a field that was never sent.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.strGuid != null) {
            jceOutputStream.write(this.strGuid, 0);
        }
        if (this.strAppKey != null) {
            jceOutputStream.write(this.strAppKey, 1);
        }
        if (this.strAppAccessToken != null) {
            jceOutputStream.write(this.strAppAccessToken, 2);
        }
        if (this.strDeviceSerialNum != null) {
            jceOutputStream.write(this.strDeviceSerialNum, 3);
        }
    }

    /**
     * Every read is optional, so a stream with fewer tags still decodes instead of throwing.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.strGuid = jceInputStream.readString(0, false);
        this.strAppKey = jceInputStream.readString(1, false);
        this.strAppAccessToken = jceInputStream.readString(2, false);
        this.strDeviceSerialNum = jceInputStream.readString(3, false);
    }
}
