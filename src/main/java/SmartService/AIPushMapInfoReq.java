/*
 * A request that carries account fields, a platform type, a guid, device id fields and an optional
 * nested AIDeviceInfo, encoded as JCE tags 0 to 8. The tag numbers follow the constructor's
 * argument order rather than the order the fields are declared in. Every field is optional on
 * read. On write, null strings and a null devInfo are skipped, while the three ints are always
 * written.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushMapInfoReq extends JceStruct {
    static int cache_eAcctType;
    static int cache_eIdType;
    static int cache_ePlatformType;
    /**
     * Template that tells the decoder which struct type to build for the nested value at tag 8; it
     * is static and shared.
     */
    static AIDeviceInfo cache_devInfo = new AIDeviceInfo();
    public int eAcctType = 0;
    public int eIdType = 0;
    /**
     * Unlike the other ints this defaults to 1, and a decode that lacks tag 3 keeps that 1.
     */
    public int ePlatformType = 1;
    public String strAcctAppId = "";
    public String strAcctId = "";
    public String strGuid = "";
    public String strId = "";
    public String strIdExtra = "";
    public AIDeviceInfo devInfo = null;

    public AIPushMapInfoReq() {
    }

    public AIPushMapInfoReq(int eAcctType, String strAcctId, String strAcctAppId, int ePlatformType, String strGuid, int eIdType, String strId, String strIdExtra, AIDeviceInfo devInfo) {
        this.eAcctType = eAcctType;
        this.strAcctId = strAcctId;
        this.strAcctAppId = strAcctAppId;
        this.ePlatformType = ePlatformType;
        this.strGuid = strGuid;
        this.eIdType = eIdType;
        this.strId = strId;
        this.strIdExtra = strIdExtra;
        this.devInfo = devInfo;
    }

    /**
     * Output runs in tag order 0 to 8, with the strings between the ints: for example eAcctType at
     * 0, ePlatformType at 3 and eIdType at 5.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.eAcctType, 0);
        if (this.strAcctId != null) {
            jceOutputStream.write(this.strAcctId, 1);
        }
        if (this.strAcctAppId != null) {
            jceOutputStream.write(this.strAcctAppId, 2);
        }
        jceOutputStream.write(this.ePlatformType, 3);
        if (this.strGuid != null) {
            jceOutputStream.write(this.strGuid, 4);
        }
        jceOutputStream.write(this.eIdType, 5);
        if (this.strId != null) {
            jceOutputStream.write(this.strId, 6);
        }
        if (this.strIdExtra != null) {
            jceOutputStream.write(this.strIdExtra, 7);
        }
        if (this.devInfo != null) {
            jceOutputStream.write(this.devInfo, 8);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.eAcctType = jceInputStream.read(this.eAcctType, 0, false);
        this.strAcctId = jceInputStream.readString(1, false);
        this.strAcctAppId = jceInputStream.readString(2, false);
        this.ePlatformType = jceInputStream.read(this.ePlatformType, 3, false);
        this.strGuid = jceInputStream.readString(4, false);
        this.eIdType = jceInputStream.read(this.eIdType, 5, false);
        this.strId = jceInputStream.readString(6, false);
        this.strIdExtra = jceInputStream.readString(7, false);
        // Leaves devInfo null when tag 8 is absent.
        this.devInfo = (AIDeviceInfo) jceInputStream.read(cache_devInfo, 8, false);
    }
}
