package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Seven fields at tags 0 to 6, each written without a null guard and required when read.
 */
public final class WXAuthResponse extends JceStruct {

    public IDCenterResponseHeader stRspHeader = null;

    public String sOpenID = "";

    public String sRefreshToken = "";

    public String sAccessToken = "";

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
    public void writeTo(JceOutputStream paramJceOutputStream) {
        // Tags 0 to 5 match WXRefreshResponse; sUnionID at tag 6 appears only in this type.
        paramJceOutputStream.write(this.stRspHeader, 0);
        paramJceOutputStream.write(this.sOpenID, 1);
        paramJceOutputStream.write(this.sRefreshToken, 2);
        paramJceOutputStream.write(this.sAccessToken, 3);
        paramJceOutputStream.write(this.iExpire, 4);
        paramJceOutputStream.write(this.sScope, 5);
        paramJceOutputStream.write(this.sUnionID, 6);
    }

    @Override
    public void readFrom(JceInputStream paramJceInputStream) {
        // The static cache_stRspHeader serves only as the type template for tag 0.
        this.stRspHeader = (IDCenterResponseHeader) paramJceInputStream.read(cache_stRspHeader, 0, true);
        this.sOpenID = paramJceInputStream.readString(1, true);
        this.sRefreshToken = paramJceInputStream.readString(2, true);
        this.sAccessToken = paramJceInputStream.readString(3, true);
        // The current iExpire is passed as the fallback value for tag 4.
        this.iExpire = paramJceInputStream.read(this.iExpire, 4, true);
        this.sScope = paramJceInputStream.readString(5, true);
        this.sUnionID = paramJceInputStream.readString(6, true);
    }

    static IDCenterResponseHeader cache_stRspHeader = new IDCenterResponseHeader();
}
