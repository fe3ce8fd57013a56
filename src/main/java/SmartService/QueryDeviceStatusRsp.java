/*
 * Holds a device-status reply as a JCE struct: a result code, an error message, a status value,
 * and an amount with its unit. writeTo emits the five fields under tags 0 to 4 and readFrom
 * decodes the same tags, so both methods must keep the same tag-to-field mapping.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QueryDeviceStatusRsp extends JceStruct {
    static int eAmtUnitCache;

    public int iCode;
    public String sErrMsg;
    public int iStatus;
    public int iAmt;
    public int eAmtUnit;

    public QueryDeviceStatusRsp() {
        this.iCode = 0;
        this.sErrMsg = "";
        this.iStatus = 0;
        this.iAmt = 0;
        this.eAmtUnit = 0;
    }

    /**
     * Each argument overwrites the default set just above it, so a null sErrMsg is stored as null
     * rather than as an empty string.
     */
    public QueryDeviceStatusRsp(int iCode, String sErrMsg, int iStatus, int iAmt, int eAmtUnit) {
        this.iCode = 0;
        this.sErrMsg = "";
        this.iStatus = 0;
        this.iAmt = 0;
        this.eAmtUnit = 0;
        this.iCode = iCode;
        this.sErrMsg = sErrMsg;
        this.iStatus = iStatus;
        this.iAmt = iAmt;
        this.eAmtUnit = eAmtUnit;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.iCode, 0);
        jceOutputStream.write(this.sErrMsg, 1);
        jceOutputStream.write(this.iStatus, 2);
        jceOutputStream.write(this.iAmt, 3);
        jceOutputStream.write(this.eAmtUnit, 4);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Tags 0 to 2 are read as required, so input lacking any of them fails to decode, while
        // tags 3 and 4 may be absent.
        this.iCode = jceInputStream.read(this.iCode, 0, true);
        this.sErrMsg = jceInputStream.readString(1, true);
        this.iStatus = jceInputStream.read(this.iStatus, 2, true);
        // When tag 3 or 4 is missing, read returns the value passed in, so iAmt and eAmtUnit keep
        // what they held, which is 0 on a fresh object.
        this.iAmt = jceInputStream.read(this.iAmt, 3, false);
        this.eAmtUnit = jceInputStream.read(this.eAmtUnit, 4, false);
    }
}
