/*
 * Refresh reply struct with the same tags 0 to 5 as WXAuthResponse but with no union id field.
 * writeTo emits all six fields unconditionally, and readFrom reads each as required, decoding the
 * header at tag 0 through the shared static template.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WXRefreshResponse extends JceStruct {

    /**
     * Left null by the no-argument constructor and filled in by readFrom or by the caller, then
     * passed to the stream as is by writeTo.
     */
    public IDCenterResponseHeader stRspHeader = null;

    public String sOpenID = "";

    public String sRefreshToken = "";

    public String sAccessToken = "";

    /**
     * Read with the current value as the default argument, but the required flag means the tag
     * must still be present.
     */
    public int iExpire = 0;

    public String sScope = "";

    public WXRefreshResponse() {

    }

    public WXRefreshResponse(IDCenterResponseHeader stRspHeader, String sOpenID, String sRefreshToken,
            String sAccessToken, int iExpire, String sScope) {
        this.stRspHeader = stRspHeader;
        this.sOpenID = sOpenID;
        this.sRefreshToken = sRefreshToken;
        this.sAccessToken = sAccessToken;
        this.iExpire = iExpire;
        this.sScope = sScope;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.stRspHeader, 0);
        _os.write(this.sOpenID, 1);
        _os.write(this.sRefreshToken, 2);
        _os.write(this.sAccessToken, 3);
        _os.write(this.iExpire, 4);
        _os.write(this.sScope, 5);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.stRspHeader = (IDCenterResponseHeader) _is.read(cache_stRspHeader, 0, true);
        this.sOpenID = _is.readString(1, true);
        this.sRefreshToken = _is.readString(2, true);
        this.sAccessToken = _is.readString(3, true);
        this.iExpire = _is.read(this.iExpire, 4, true);
        this.sScope = _is.readString(5, true);
    }

    static IDCenterResponseHeader cache_stRspHeader = new IDCenterResponseHeader();
}
