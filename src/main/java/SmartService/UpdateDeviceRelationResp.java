/*
 * Result code and error text struct. errMsg is written only when non-null, and tags 0 and 1 are
 * both optional on read, so a missing retCode leaves the current value, which is 0 by default.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UpdateDeviceRelationResp extends JceStruct {

    public int retCode = 0;
    public String errMsg = "";

    public UpdateDeviceRelationResp() {

    }

    public UpdateDeviceRelationResp(int retCode, String errMsg) {
        this.retCode = retCode;
        this.errMsg = errMsg;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.retCode, 0);
        if (null != this.errMsg) {
            _os.write(this.errMsg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.retCode = _is.read(this.retCode, 0, false);
        this.errMsg = _is.readString(1, false);
    }

}
