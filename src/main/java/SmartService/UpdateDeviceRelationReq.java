package SmartService;

/**
 * All five fields are optional on read. The nested relation info and the three strings are skipped
 * on write when null.
 */
public final class UpdateDeviceRelationReq extends com.qq.taf.jce.JceStruct {

    static DeviceRelationBaseInfo cache_deviceRelationBaseInfo = new DeviceRelationBaseInfo();
    static int cache_eAcctType = 0;
    public DeviceRelationBaseInfo deviceRelationBaseInfo = null;
    /**
     * New instances start with eAcctType set to 3, not 0, and cache_eAcctType has no effect on
     * this default.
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
    public void writeTo(com.qq.taf.jce.JceOutputStream paramJceOutputStream) {
        if (null != this.deviceRelationBaseInfo) {
            paramJceOutputStream.write(this.deviceRelationBaseInfo, 0);
        }
        paramJceOutputStream.write(this.eAcctType, 1);
        if (null != this.strAcctAppId) {
            paramJceOutputStream.write(this.strAcctAppId, 2);
        }
        if (null != this.strAcctId) {
            paramJceOutputStream.write(this.strAcctId, 3);
        }
        if (null != this.strRemark) {
            paramJceOutputStream.write(this.strRemark, 4);
        }

    }

    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream paramJceInputStream) {
        // cache_deviceRelationBaseInfo is the type template for tag 0.
        this.deviceRelationBaseInfo = (DeviceRelationBaseInfo) paramJceInputStream.read(cache_deviceRelationBaseInfo,
                0, false);
        // The current eAcctType, which is 3 unless set, is passed as the fallback for tag 1.
        this.eAcctType = paramJceInputStream.read(this.eAcctType, 1, false);
        this.strAcctAppId = paramJceInputStream.readString(2, false);
        this.strAcctId = paramJceInputStream.readString(3, false);
        this.strRemark = paramJceInputStream.readString(4, false);
    }

}
