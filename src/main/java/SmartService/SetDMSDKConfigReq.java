/*
 * Carries an app key and a config string as JCE tags 0 and 1. Each is written only when non-null
 * and read as optional, so either one may be missing on the wire.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetDMSDKConfigReq extends JceStruct {

    public String strAppKey = "";
    public String dmsdkConfig = "";

    public SetDMSDKConfigReq() {
    }

    /**
     * Null arguments are stored as they are, and writeTo then leaves them out.
     */
    public SetDMSDKConfigReq(String strAppKey, String dmsdkConfig) {
        this.strAppKey = strAppKey;
        this.dmsdkConfig = dmsdkConfig;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (null != strAppKey) {
            jceOutputStream.write(strAppKey, 0);
        }
        if (null != dmsdkConfig) {
            jceOutputStream.write(dmsdkConfig, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.strAppKey = jceInputStream.readString(0, false);
        this.dmsdkConfig = jceInputStream.readString(1, false);
    }
}
