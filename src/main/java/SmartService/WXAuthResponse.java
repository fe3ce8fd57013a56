/*
 * Auth reply struct bundling an IDCenterResponseHeader with an open id, a refresh token, an access
 * token, an expiry, a scope and a union id at tags 0 to 6. writeTo emits all seven fields with no
 * null checks, and readFrom requires every tag, so a reply missing any field fails to decode
 * rather than falling back to defaults.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WXAuthResponse extends JceStruct {

    public IDCenterResponseHeader stRspHeader = null;

    public String sOpenID = "";

    public String sRefreshToken = "";

    public String sAccessToken = "";

    /**
     * iExpire is a plain int carried as given, and no unit conversion or time arithmetic happens
     * in this class.
     */
    public int iExpire = 0;

    public String sScope = "";

    public String sUnionID = "";

    public WXAuthResponse() {

    }

    public WXAuthResponse(IDCenterResponseHeader stRspHeader, String sOpenID, String sRefreshToken,
            String sAccessToken, int iExpire, String sScope, String sUnionID) {
        this.stRspHeader = stRspHeader;
        this.sOpenID = sOpenID;
        this.sRefreshToken = sRefreshToken;
        this.sAccessToken = sAccessToken;
        this.iExpire = iExpire;
        this.sScope = sScope;
        this.sUnionID = sUnionID;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.stRspHeader, 0);
        _os.write(this.sOpenID, 1);
        _os.write(this.sRefreshToken, 2);
        _os.write(this.sAccessToken, 3);
        _os.write(this.iExpire, 4);
        _os.write(this.sScope, 5);
        _os.write(this.sUnionID, 6);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.stRspHeader = (IDCenterResponseHeader) _is.read(cache_stRspHeader, 0, true);
        this.sOpenID = _is.readString(1, true);
        this.sRefreshToken = _is.readString(2, true);
        this.sAccessToken = _is.readString(3, true);
        this.iExpire = _is.read(this.iExpire, 4, true);
        this.sScope = _is.readString(5, true);
        this.sUnionID = _is.readString(6, true);
    }

    /**
     * Template passed to the stream so that tag 0 decodes as an IDCenterResponseHeader.
     */
    static IDCenterResponseHeader cache_stRspHeader = new IDCenterResponseHeader();
}
