/*
 * Reply struct with a result code, an error message and an optional JSON string at tags 0 to 2.
 * Strings are written only when non-null, and readFrom treats all three tags as optional, whereas
 * SetUserInfoResp requires its retCode tag.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TskmResponse extends JceStruct {

    // 结果码
    public int retCode = 0;
    // 错误信息
    public String errMsg = "";
    // JSON 字符串，可选
    public String strJsonBlobInfo = "";

    public TskmResponse() {

    }

    public TskmResponse(int retCode, String errMsg, String strJsonBlobInfo) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.strJsonBlobInfo = strJsonBlobInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.retCode, 0);
        if (null != this.errMsg) {
            _os.write(this.errMsg, 1);
        }
        if (null != this.strJsonBlobInfo) {
            _os.write(this.strJsonBlobInfo, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // If tag 0 is absent, retCode keeps its current value, which is 0 on a fresh instance.
        this.retCode = _is.read(this.retCode, 0, false);
        this.errMsg = _is.readString(1, false);
        this.strJsonBlobInfo = _is.readString(2, false);
    }

}
