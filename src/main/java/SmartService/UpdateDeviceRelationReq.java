/*
 * Request struct for changing a device relation: a nested DeviceRelationBaseInfo plus an account
 * type, an app id, an account id and a remark string at tags 0 to 4. Nullable fields are skipped
 * on write and every tag is optional on read, so whatever is left out keeps its default.
 */
package SmartService;

public final class UpdateDeviceRelationReq extends com.qq.taf.jce.JceStruct {

    /**
     * Template instance the stream uses to decode the nested struct at tag 0.
     */
    static DeviceRelationBaseInfo cache_deviceRelationBaseInfo = new DeviceRelationBaseInfo();
    static int cache_eAcctType = 0;
    public DeviceRelationBaseInfo deviceRelationBaseInfo = null;
    /**
     * Defaults to 3, not 0. Because readFrom passes the current value as its fallback, a fresh
     * instance that reads a message without tag 1 ends up with eAcctType 3.
     */
    public int eAcctType = 0x00000003;
    public String strAcctAppId = "";
    public String strAcctId = "";
    public String strRemark = "";

    public UpdateDeviceRelationReq() {

    }

    public UpdateDeviceRelationReq(DeviceRelationBaseInfo deviceRelationBaseInfo, int eAcctType, String strAcctAppId,
            String strAcctId, String strRemark) {
        this.deviceRelationBaseInfo = deviceRelationBaseInfo;
        this.eAcctType = eAcctType;
        this.strAcctAppId = strAcctAppId;
        this.strAcctId = strAcctId;
        this.strRemark = strRemark;
    }

    @Override
    public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
        if (null != this.deviceRelationBaseInfo) {
            _os.write(this.deviceRelationBaseInfo, 0);
        }
        _os.write(this.eAcctType, 1);
        if (null != this.strAcctAppId) {
            _os.write(this.strAcctAppId, 2);
        }
        if (null != this.strAcctId) {
            _os.write(this.strAcctId, 3);
        }
        if (null != this.strRemark) {
            _os.write(this.strRemark, 4);
        }

    }

    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        this.deviceRelationBaseInfo = (DeviceRelationBaseInfo) _is.read(cache_deviceRelationBaseInfo,
                0, false);
        this.eAcctType = _is.read(this.eAcctType, 1, false);
        this.strAcctAppId = _is.readString(2, false);
        this.strAcctId = _is.readString(3, false);
        this.strRemark = _is.readString(4, false);
    }

}
