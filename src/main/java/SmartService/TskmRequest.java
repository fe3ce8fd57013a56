package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Every field is optional in both directions: nulls are skipped on write, and no tag is required
 * on read.
 */
public final class TskmRequest extends JceStruct {

    public AIAccountBaseInfo sAccountBaseInfo = null;
    public AIDeviceBaseInfo sDeviceBaseInfo = null;
    // 域信息
    public String strDomain = "";
    // 意图名
    public String strIntent = "";
    // JSON字符串，可选
    public String strJsonBlobInfo = "";

    public TskmRequest() {

    }

    public TskmRequest(AIAccountBaseInfo sAccountBaseInfo, AIDeviceBaseInfo sDeviceBaseInfo, String strDomain,
            String strIntent, String strJsonBlobInfo) {
        this.sAccountBaseInfo = sAccountBaseInfo;
        this.sDeviceBaseInfo = sDeviceBaseInfo;
        this.strDomain = strDomain;
        this.strIntent = strIntent;
        this.strJsonBlobInfo = strJsonBlobInfo;
    }

    @Override
    public void writeTo(JceOutputStream paramJceOutputStream) {
        // The two nested structs default to null, so a request built with the no-arg constructor
        // carries only the three strings.
        if (null != this.sAccountBaseInfo) {
            paramJceOutputStream.write(this.sAccountBaseInfo, 0);
        }
        if (null != this.sDeviceBaseInfo) {
            paramJceOutputStream.write(this.sDeviceBaseInfo, 1);
        }
        if (null != this.strDomain) {
            paramJceOutputStream.write(this.strDomain, 2);
        }
        if (null != this.strIntent) {
            paramJceOutputStream.write(this.strIntent, 3);
        }
        if (null != this.strJsonBlobInfo) {
            paramJceOutputStream.write(this.strJsonBlobInfo, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream paramJceInputStream) {
        // The static cache objects serve only as type templates for decoding tags 0 and 1.
        this.sAccountBaseInfo = (AIAccountBaseInfo) paramJceInputStream.read(cache_sAccountBaseInfo, 0, false);
        this.sDeviceBaseInfo = (AIDeviceBaseInfo) paramJceInputStream.read(cache_sDeviceBaseInfo, 1, false);
        this.strDomain = paramJceInputStream.readString(2, false);
        this.strIntent = paramJceInputStream.readString(3, false);
        this.strJsonBlobInfo = paramJceInputStream.readString(4, false);
    }

    static AIAccountBaseInfo cache_sAccountBaseInfo = new AIAccountBaseInfo();
    static AIDeviceBaseInfo cache_sDeviceBaseInfo = new AIDeviceBaseInfo();
}
