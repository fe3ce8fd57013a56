/*
 * Account identity struct holding a type, an id and an app id, serialized with JCE tags 1 to 3, so
 * numbering starts at tag 1 rather than 0. Both strings are skipped when null on write, and all
 * three tags are optional on read.
 */
package SmartService;

public final class TVSOCMSAcctBaseInfo extends com.qq.taf.jce.JceStruct {

    public int eAcctType = 0;
    public String strAcctId = "";
    public String strAcctAppId = "";

    public TVSOCMSAcctBaseInfo() {
    }

    public TVSOCMSAcctBaseInfo(int eAcctType, String strAcctId, String strAcctAppId) {
        this.eAcctType = eAcctType;
        this.strAcctId = strAcctId;
        this.strAcctAppId = strAcctAppId;
    }

    @Override
    public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
        _os.write(this.eAcctType, 1);
        if (null != this.strAcctId) {
            _os.write(this.strAcctId, 2);
        }
        if (null != this.strAcctAppId) {
            _os.write(this.strAcctAppId, 3);
        }

    }

    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        // If tag 1 is missing, the existing eAcctType is kept as the fallback.
        this.eAcctType = _is.read(this.eAcctType, 1, false);
        this.strAcctId = _is.readString(2, false);
        this.strAcctAppId = _is.readString(3, false);
    }

    static int cache_eAcctType;
}
