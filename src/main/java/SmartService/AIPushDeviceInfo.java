/*
 * Pairs an id type, an id string and an extra string with a nested AIDeviceInfo and a platform
 * type, and encodes them as JCE tags 0 to 4. The nested struct is written only when present and is
 * decoded through a shared template instance.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushDeviceInfo extends JceStruct {
    /**
     * Template that tells the decoder which struct type to build for tag 3; it is static and
     * shared by all instances.
     */
    static AIDeviceInfo cache_devInfo = new AIDeviceInfo();
    static int cache_eIdType;
    static int cache_ePlatformType = 0;
    public AIDeviceInfo devInfo = null;
    public int eIdType = 0;
    public int ePlatformType = 0;
    public String strId = "";
    public String strIdExtra = "";

    public AIPushDeviceInfo() {
    }

    public AIPushDeviceInfo(int eIdType, String strId, String strIdExtra, AIDeviceInfo devInfo, int ePlatformType) {
        this.eIdType = eIdType;
        this.strId = strId;
        this.strIdExtra = strIdExtra;
        this.devInfo = devInfo;
        this.ePlatformType = ePlatformType;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.eIdType, 0);
        if (this.strId != null) {
            jceOutputStream.write(this.strId, 1);
        }
        if (this.strIdExtra != null) {
            jceOutputStream.write(this.strIdExtra, 2);
        }
        if (this.devInfo != null) {
            jceOutputStream.write(this.devInfo, 3);
        }
        jceOutputStream.write(this.ePlatformType, 4);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.eIdType = jceInputStream.read(this.eIdType, 0, false);
        this.strId = jceInputStream.readString(1, false);
        this.strIdExtra = jceInputStream.readString(2, false);
        // When tag 3 is absent, devInfo comes back null, which matches its null default and the
        // null check in writeTo.
        this.devInfo = (AIDeviceInfo) jceInputStream.read(cache_devInfo, 3, false);
        this.ePlatformType = jceInputStream.read(this.ePlatformType, 4, false);
    }
}
