/*
 * Carries the reply to a QR-code state and account lookup as a JCE struct: a return code, an error
 * message, the QR state as an int, and thirteen further strings of account, token, device and
 * profile data. writeTo emits each field under a fixed tag from 0 to 15, and readFrom reads the
 * same tags back in the same ascending order, so the two methods must change together. No tag is
 * required when reading, and null strings are skipped when writing.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetQRCodeStateAndAcctInfoResp extends JceStruct {
    static int eQRCodeStateCache;
    /**
     * Only the two int fields keep their defaults through a read, because readFrom passes their
     * current value as the fallback; string fields are reassigned from readString's result whether
     * or not their tag is present.
     */
    public int retCode = 0;
    public String errMsg = "";
    public int eQRCodeState = 0;
    public String strBusName = "";
    public String strClientID = "";
    public String strAcctType = "";
    public String strAppId = "";
    public String strOpenID = "";
    public String strAccessToken = "";
    public String strRefreshToken = "";
    public String strTVSId = "";
    public String strExpiredTime = "";
    public String strProductId = "";
    public String strDSN = "";
    public String strNickName = "";
    public String strHeadImageURL = "";

    public GetQRCodeStateAndAcctInfoResp() {}

    /**
     * Stores every argument as given, in the same order as wire tags 0 to 15; a null string is
     * accepted and just produces no tag in writeTo.
     */
    public GetQRCodeStateAndAcctInfoResp(int retCode, String errMsg, int eQRCodeState, String strBusName, String strClientID, String strAcctType, String strAppId, String strOpenID, String strAccessToken, String strRefreshToken, String strTVSId, String strExpiredTime, String strProductId, String strDSN, String strNickName, String strHeadImageURL) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.eQRCodeState = eQRCodeState;
        this.strBusName = strBusName;
        this.strClientID = strClientID;
        this.strAcctType = strAcctType;
        this.strAppId = strAppId;
        this.strOpenID = strOpenID;
        this.strAccessToken = strAccessToken;
        this.strRefreshToken = strRefreshToken;
        this.strTVSId = strTVSId;
        this.strExpiredTime = strExpiredTime;
        this.strProductId = strProductId;
        this.strDSN = strDSN;
        this.strNickName = strNickName;
        this.strHeadImageURL = strHeadImageURL;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        // The two int fields are written unconditionally, so tags 0 and 2 are always present in
        // the output.
        output.write(this.retCode, 0);
        // Each string is written only when non-null; a skipped string leaves a gap in the tag
        // sequence, which readFrom tolerates because it reads every tag as optional.
        if (this.errMsg != null) {
            output.write(this.errMsg, 1);
        }
        output.write(this.eQRCodeState, 2);
        if (this.strBusName != null) {
            output.write(this.strBusName, 3);
        }
        if (this.strClientID != null) {
            output.write(this.strClientID, 4);
        }
        if (this.strAcctType != null) {
            output.write(this.strAcctType, 5);
        }
        if (this.strAppId != null) {
            output.write(this.strAppId, 6);
        }
        if (this.strOpenID != null) {
            output.write(this.strOpenID, 7);
        }
        if (this.strAccessToken != null) {
            output.write(this.strAccessToken, 8);
        }
        if (this.strRefreshToken != null) {
            output.write(this.strRefreshToken, 9);
        }
        if (this.strTVSId != null) {
            output.write(this.strTVSId, 10);
        }
        if (this.strExpiredTime != null) {
            output.write(this.strExpiredTime, 11);
        }
        if (this.strProductId != null) {
            output.write(this.strProductId, 12);
        }
        if (this.strDSN != null) {
            output.write(this.strDSN, 13);
        }
        if (this.strNickName != null) {
            output.write(this.strNickName, 14);
        }
        if (this.strHeadImageURL != null) {
            output.write(this.strHeadImageURL, 15);
        }
    }

    @Override
    public void readFrom(JceInputStream input) {
        // The false flag makes each tag optional; for ints the current field value is the
        // fallback, so a new instance yields 0 when tag 0 or 2 is missing.
        this.retCode = input.read(this.retCode, 0, false);
        this.errMsg = input.readString(1, false);
        this.eQRCodeState = input.read(this.eQRCodeState, 2, false);
        this.strBusName = input.readString(3, false);
        this.strClientID = input.readString(4, false);
        this.strAcctType = input.readString(5, false);
        this.strAppId = input.readString(6, false);
        this.strOpenID = input.readString(7, false);
        this.strAccessToken = input.readString(8, false);
        this.strRefreshToken = input.readString(9, false);
        this.strTVSId = input.readString(10, false);
        this.strExpiredTime = input.readString(11, false);
        this.strProductId = input.readString(12, false);
        this.strDSN = input.readString(13, false);
        this.strNickName = input.readString(14, false);
        this.strHeadImageURL = input.readString(15, false);
    }
}
