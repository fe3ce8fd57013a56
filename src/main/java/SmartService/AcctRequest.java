/*
 * A request that bundles an account struct and a device struct with a login-type string and a blob
 * string, as JCE tags 0 to 3. The nested structs are decoded through static template instances.
 * Every field is optional, and null fields are left out on write.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AcctRequest extends JceStruct {
    /**
     * The two cache instances only tell readFrom which struct classes to build for tags 0 and 1;
     * they are static and shared by all requests.
     */
    static AIAccountBaseInfo cache_sAccountBaseInfo = new AIAccountBaseInfo();
    static AIDeviceBaseInfo cache_sDeviceBaseInfo = new AIDeviceBaseInfo();
    public AIAccountBaseInfo sAccountBaseInfo = null;
    public AIDeviceBaseInfo sDeviceBaseInfo = null;
    public String strJsonBlobInfo = "";
    public String strLoginType = "";

    public AcctRequest() {
    }

    public AcctRequest(AIAccountBaseInfo sAccountBaseInfo, AIDeviceBaseInfo sDeviceBaseInfo, String strLoginType, String strJsonBlobInfo) {
        this.sAccountBaseInfo = sAccountBaseInfo;
        this.sDeviceBaseInfo = sDeviceBaseInfo;
        this.strLoginType = strLoginType;
        this.strJsonBlobInfo = strJsonBlobInfo;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.sAccountBaseInfo != null) {
            jceOutputStream.write(this.sAccountBaseInfo, 0);
        }
        if (this.sDeviceBaseInfo != null) {
            jceOutputStream.write(this.sDeviceBaseInfo, 1);
        }
        if (this.strLoginType != null) {
            jceOutputStream.write(this.strLoginType, 2);
        }
        if (this.strJsonBlobInfo != null) {
            jceOutputStream.write(this.strJsonBlobInfo, 3);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.sAccountBaseInfo = (AIAccountBaseInfo) jceInputStream.read(cache_sAccountBaseInfo, 0, false);
        this.sDeviceBaseInfo = (AIDeviceBaseInfo) jceInputStream.read(cache_sDeviceBaseInfo, 1, false);
        this.strLoginType = jceInputStream.readString(2, false);
        // The blob is carried as an opaque string, and nothing here parses it.
        this.strJsonBlobInfo = jceInputStream.readString(3, false);
    }
}
