package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Same first six tags as WXAuthResponse but without sUnionID. All fields are written without a
 * guard and required on read.
 */
public final class WXRefreshResponse extends JceStruct {

    public IDCenterResponseHeader stRspHeader = null;

    public String sOpenID = "";

    public String sRefreshToken = "";

    public String sAccessToken = "";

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
    public void writeTo(JceOutputStream paramJceOutputStream) {
        // The tag numbers here must stay equal to those in readFrom.
        paramJceOutputStream.write(this.stRspHeader, 0);
        paramJceOutputStream.write(this.sOpenID, 1);
        paramJceOutputStream.write(this.sRefreshToken, 2);
        paramJceOutputStream.write(this.sAccessToken, 3);
        paramJceOutputStream.write(this.iExpire, 4);
        paramJceOutputStream.write(this.sScope, 5);
    }

    @Override
    public void readFrom(JceInputStream paramJceInputStream) {
        // cache_stRspHeader only names the struct type to decode at tag 0.
        this.stRspHeader = (IDCenterResponseHeader) paramJceInputStream.read(cache_stRspHeader, 0, true);
        this.sOpenID = paramJceInputStream.readString(1, true);
        this.sRefreshToken = paramJceInputStream.readString(2, true);
        this.sAccessToken = paramJceInputStream.readString(3, true);
        // The current iExpire is the fallback value passed for tag 4.
        this.iExpire = paramJceInputStream.read(this.iExpire, 4, true);
        this.sScope = paramJceInputStream.readString(5, true);
    }

    static IDCenterResponseHeader cache_stRspHeader = new IDCenterResponseHeader();
}
