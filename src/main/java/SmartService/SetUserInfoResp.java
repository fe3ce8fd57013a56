/*
 * Result struct made of a code and an error string. writeTo always emits retCode at tag 0 and
 * errMsg at tag 1, and readFrom expects both tags as required, reading them in that order.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetUserInfoResp extends JceStruct {

    public int retCode = 0;
    public String errMsg = "";

    public SetUserInfoResp() {

    }

    public SetUserInfoResp(int retCode, String errMsg) {
        this.retCode = retCode;
        this.errMsg = errMsg;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.retCode, 0);
        _os.write(this.errMsg, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.retCode = _is.read(this.retCode, 0, true);
        this.errMsg = _is.readString(1, true);
    }

}
