/*
 * Carries eighteen device fields, sixteen strings and two longs, and maps each one to a fixed JCE
 * tag from 0 to 17. writeTo and readFrom must agree on these tag numbers. The tags, not the field
 * order, set the wire layout, so a new field needs a new tag rather than a renumbering. Every
 * field is optional on both sides, so a sender may leave any of them out.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIDeviceInfo extends JceStruct {
    public String strQua = "";
    public String strIMEI = "";
    public String strLC = "";
    public String strMAC = "";
    public String strQIMEI = "";
    /**
     * enrollTime and bindTime are primitives, so they always hold a value and are written on every
     * call, as 0 if never set.
     */
    public long enrollTime = 0;
    public long bindTime = 0;
    public String strGuid = "";
    public String strDeviceName = "";
    public String strDeviceOEMUrl = "";
    public String strDeviceOEM = "";
    public String strDeviceType = "";
    public String strDeviceSerial = "";
    public String strDeviceId = "";
    public String strDeviceMark = "";
    public String strProductID = "";
    public String strDSN = "";
    public String strDeviceExtra = "";

    public AIDeviceInfo() {
    }

    /**
     * Stores each argument as given, including null; writeTo then leaves a null string out rather
     * than encoding it.
     */
    public AIDeviceInfo(String strQua, String strIMEI, String strLC, String strMAC, String strQIMEI, long enrollTime, long bindTime, String strGuid, String strDeviceName, String strDeviceOEMUrl, String strDeviceOEM, String strDeviceType, String strDeviceSerial, String strDeviceId, String strDeviceMark, String strProductID, String strDSN, String strDeviceExtra) {
        this.strQua = strQua;
        this.strIMEI = strIMEI;
        this.strLC = strLC;
        this.strMAC = strMAC;
        this.strQIMEI = strQIMEI;
        this.enrollTime = enrollTime;
        this.bindTime = bindTime;
        this.strGuid = strGuid;
        this.strDeviceName = strDeviceName;
        this.strDeviceOEMUrl = strDeviceOEMUrl;
        this.strDeviceOEM = strDeviceOEM;
        this.strDeviceType = strDeviceType;
        this.strDeviceSerial = strDeviceSerial;
        this.strDeviceId = strDeviceId;
        this.strDeviceMark = strDeviceMark;
        this.strProductID = strProductID;
        this.strDSN = strDSN;
        this.strDeviceExtra = strDeviceExtra;
    }

    /**
     * Writes fields in ascending tag order, the same order readFrom reads them. A null string is
     * skipped, so it produces no bytes for its tag, while an empty string is still written.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.strQua != null) {
            jceOutputStream.write(this.strQua, 0);
        }
        if (this.strIMEI != null) {
            jceOutputStream.write(this.strIMEI, 1);
        }
        if (this.strLC != null) {
            jceOutputStream.write(this.strLC, 2);
        }
        if (this.strMAC != null) {
            jceOutputStream.write(this.strMAC, 3);
        }
        if (this.strQIMEI != null) {
            jceOutputStream.write(this.strQIMEI, 4);
        }
        // The longs are written unconditionally, so a value of 0 still goes out as tag 5 and tag
        // 6.
        jceOutputStream.write(this.enrollTime, 5);
        jceOutputStream.write(this.bindTime, 6);
        if (this.strGuid != null) {
            jceOutputStream.write(this.strGuid, 7);
        }
        if (this.strDeviceName != null) {
            jceOutputStream.write(this.strDeviceName, 8);
        }
        if (this.strDeviceOEMUrl != null) {
            jceOutputStream.write(this.strDeviceOEMUrl, 9);
        }
        if (this.strDeviceOEM != null) {
            jceOutputStream.write(this.strDeviceOEM, 10);
        }
        if (this.strDeviceType != null) {
            jceOutputStream.write(this.strDeviceType, 11);
        }
        if (this.strDeviceSerial != null) {
            jceOutputStream.write(this.strDeviceSerial, 12);
        }
        if (this.strDeviceId != null) {
            jceOutputStream.write(this.strDeviceId, 13);
        }
        if (this.strDeviceMark != null) {
            jceOutputStream.write(this.strDeviceMark, 14);
        }
        if (this.strProductID != null) {
            jceOutputStream.write(this.strProductID, 15);
        }
        if (this.strDSN != null) {
            jceOutputStream.write(this.strDSN, 16);
        }
        if (this.strDeviceExtra != null) {
            jceOutputStream.write(this.strDeviceExtra, 17);
        }
    }

    /**
     * Reads every tag as optional, so input that lacks any of tags 0 to 17 still decodes. For a
     * missing string tag, readString yields null in place of the empty-string default, so decoded
     * strings may be null.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.strQua = jceInputStream.readString(0, false);
        this.strIMEI = jceInputStream.readString(1, false);
        this.strLC = jceInputStream.readString(2, false);
        this.strMAC = jceInputStream.readString(3, false);
        this.strQIMEI = jceInputStream.readString(4, false);
        // For the long fields the current value is passed as the fallback, so a missing tag 5 or 6
        // leaves enrollTime or bindTime unchanged, for example 0 in a fresh object.
        this.enrollTime = jceInputStream.read(this.enrollTime, 5, false);
        this.bindTime = jceInputStream.read(this.bindTime, 6, false);
        this.strGuid = jceInputStream.readString(7, false);
        this.strDeviceName = jceInputStream.readString(8, false);
        this.strDeviceOEMUrl = jceInputStream.readString(9, false);
        this.strDeviceOEM = jceInputStream.readString(10, false);
        this.strDeviceType = jceInputStream.readString(11, false);
        this.strDeviceSerial = jceInputStream.readString(12, false);
        this.strDeviceId = jceInputStream.readString(13, false);
        this.strDeviceMark = jceInputStream.readString(14, false);
        this.strProductID = jceInputStream.readString(15, false);
        this.strDSN = jceInputStream.readString(16, false);
        this.strDeviceExtra = jceInputStream.readString(17, false);
    }
}
