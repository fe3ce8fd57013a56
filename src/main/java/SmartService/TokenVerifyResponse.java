/*
 * Token verification reply holding an IDCenterResponseHeader at tag 0 and an integer iTokenOk at
 * tag 1. Both are written unconditionally and read back as required.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TokenVerifyResponse extends JceStruct {

    public IDCenterResponseHeader stRspHeader = null;
    public int iTokenOk = 0;

    public TokenVerifyResponse() {

    }

    public TokenVerifyResponse(IDCenterResponseHeader stRspHeader, int iTokenOk) {
        this.stRspHeader = stRspHeader;
        this.iTokenOk = iTokenOk;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.stRspHeader, 0);
        _os.write(this.iTokenOk, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The static cache_stRspHeader instance is passed to the stream as the template that tells
        // it which struct class to decode tag 0 into.
        this.stRspHeader = (IDCenterResponseHeader) _is.read(cache_stRspHeader, 0, true);
        this.iTokenOk = _is.read(this.iTokenOk, 1, true);
    }

    static IDCenterResponseHeader cache_stRspHeader = new IDCenterResponseHeader();
}
