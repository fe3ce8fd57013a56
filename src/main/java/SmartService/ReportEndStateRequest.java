/*
 * Bundles an account, a device and a JSON string into one JCE request at tags 0 to 2. The two
 * static prototypes exist only so that readFrom knows which struct class each nested tag holds.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Same layout as AcctRequest without the login type: account, device and a JSON blob telling the
 * business type and ids. Every field goes out only when set and is optional on read.
 */
public final class ReportEndStateRequest extends JceStruct {
    /**
     * Type prototypes for tags 0 and 1. They are passed to the stream on read and are never
     * written.
     */
    static AIAccountBaseInfo cache_sAccountBaseInfo = new AIAccountBaseInfo();
    static AIDeviceBaseInfo cache_sDeviceBaseInfo = new AIDeviceBaseInfo();
    public AIAccountBaseInfo sAccountBaseInfo = null;
    public AIDeviceBaseInfo sDeviceBaseInfo = null;
    public String strJsonBlobInfo = "";

    public ReportEndStateRequest() {
    }

    /**
     * Each field is skipped when null, so a request that has only the blob set still encodes.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.sAccountBaseInfo != null) {
            jceOutputStream.write(this.sAccountBaseInfo, 0);
        }
        if (this.sDeviceBaseInfo != null) {
            jceOutputStream.write(this.sDeviceBaseInfo, 1);
        }
        if (this.strJsonBlobInfo != null) {
            jceOutputStream.write(this.strJsonBlobInfo, 2);
        }
    }

    /**
     * The tag order here must match writeTo, with the account at 0, the device at 1 and the blob
     * at 2. Nothing is required, so a short stream still decodes.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.sAccountBaseInfo = (AIAccountBaseInfo) jceInputStream.read(cache_sAccountBaseInfo, 0, false);
        this.sDeviceBaseInfo = (AIDeviceBaseInfo) jceInputStream.read(cache_sDeviceBaseInfo, 1, false);
        this.strJsonBlobInfo = jceInputStream.readString(2, false);
    }
}
