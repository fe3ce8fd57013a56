/*
 * Request struct that pairs an account identity with a nested UserInfo for JCE transfer. writeTo
 * emits tags 2 through 5 and skips any null string or struct, and readFrom decodes the same tags
 * as optional, so a partial message still decodes.
 */
package SmartService;

public final class SetUserInfoReq extends com.qq.taf.jce.JceStruct {

    public int eAcctType = 0;
    public String strAcctId = "";
    public String strAcctAppId = "";
    public UserInfo userInfo = null;

    public SetUserInfoReq() {

    }

    public SetUserInfoReq(int eAcctType, String strAcctId, String strAcctAppId, UserInfo userInfo) {
        this.eAcctType = eAcctType;
        this.strAcctId = strAcctId;
        this.strAcctAppId = strAcctAppId;
        this.userInfo = userInfo;
    }

    @Override
    public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
        _os.write(this.eAcctType, 2);
        if (null != this.strAcctId) {
            _os.write(this.strAcctId, 3);
        }
        if (null != this.strAcctAppId) {
            _os.write(this.strAcctAppId, 4);
        }
        if (null != this.userInfo) {
            _os.write(this.userInfo, 5);
        }

    }

    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        // When tag 2 is absent, the current field value is kept as the fallback, which is 0 on a
        // fresh instance.
        this.eAcctType = _is.read(this.eAcctType, 2, false);
        this.strAcctId = _is.readString(3, false);
        this.strAcctAppId = _is.readString(4, false);
        // The shared static UserInfo instance tells the stream which struct type to decode tag 5
        // as.
        this.userInfo = (UserInfo) _is.read(cache_userInfo, 5, false);
    }

    static int cache_eAcctType = 0;
    static UserInfo cache_userInfo = new UserInfo();
}
