/*
 * Request struct carrying account and device base info plus a domain, an intent and an optional
 * JSON string. Every field is written only when non-null and read back as optional, at tags 0 to 4
 * in declaration order, so any subset of fields can be sent and absent tags are simply skipped.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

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
    public void writeTo(JceOutputStream _os) {
        if (null != this.sAccountBaseInfo) {
            _os.write(this.sAccountBaseInfo, 0);
        }
        if (null != this.sDeviceBaseInfo) {
            _os.write(this.sDeviceBaseInfo, 1);
        }
        if (null != this.strDomain) {
            _os.write(this.strDomain, 2);
        }
        if (null != this.strIntent) {
            _os.write(this.strIntent, 3);
        }
        if (null != this.strJsonBlobInfo) {
            _os.write(this.strJsonBlobInfo, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The two static cache instances below serve as type templates for decoding the nested
        // structs at tags 0 and 1.
        this.sAccountBaseInfo = (AIAccountBaseInfo) _is.read(cache_sAccountBaseInfo, 0, false);
        this.sDeviceBaseInfo = (AIDeviceBaseInfo) _is.read(cache_sDeviceBaseInfo, 1, false);
        this.strDomain = _is.readString(2, false);
        this.strIntent = _is.readString(3, false);
        // strJsonBlobInfo is taken as raw text, and no JSON parsing happens in this class.
        this.strJsonBlobInfo = _is.readString(4, false);
    }

    /**
     * Shared by all instances and referenced here only as arguments to the stream's read calls.
     */
    static AIAccountBaseInfo cache_sAccountBaseInfo = new AIAccountBaseInfo();
    static AIDeviceBaseInfo cache_sDeviceBaseInfo = new AIDeviceBaseInfo();
}
