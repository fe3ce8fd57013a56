/*
 * Holds a location-query reply: a result code, an error message, and optional lists of home and
 * company GeoLocation entries. writeTo always writes tags 0 and 1 and writes the lists at tags 2
 * and 3 only when they are non-null. readFrom treats tags 0 and 1 as required and the lists as
 * optional, so a reply without lists still decodes.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class QueryLocationRsp extends JceStruct {
    /**
     * Each static list is passed to the JCE reader as a prototype, which tells it what element
     * type to build for tags 2 and 3.
     */
    static ArrayList<GeoLocation> homeLocationCache = new ArrayList<>();
    static ArrayList<GeoLocation> companyLocationCache;
    public int iCode = 0;
    public String sErrMsg = "";
    public ArrayList<GeoLocation> vHomeLocation = null;
    public ArrayList<GeoLocation> vCompanyLocation = null;

    static {
        // The prototype lists are filled with one GeoLocation each when the class loads, before
        // any readFrom call can use them.
        homeLocationCache.add(new GeoLocation());
        companyLocationCache = new ArrayList<>();
        companyLocationCache.add(new GeoLocation());
    }

    public QueryLocationRsp() {
    }

    public QueryLocationRsp(
            int iCode, String sErrMsg, ArrayList<GeoLocation> vHomeLocation, ArrayList<GeoLocation> vCompanyLocation) {
        this.iCode = iCode;
        this.sErrMsg = sErrMsg;
        this.vHomeLocation = vHomeLocation;
        this.vCompanyLocation = vCompanyLocation;
    }


    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.iCode, 0);
        jceOutputStream.write(this.sErrMsg, 1);
        // Null lists are left out of the output, which matches the optional reads of tags 2 and 3.
        if (null != this.vHomeLocation) {
            jceOutputStream.write(this.vHomeLocation, 2);
        }
        if (null != this.vCompanyLocation) {
            jceOutputStream.write(this.vCompanyLocation, 3);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.iCode = jceInputStream.read(this.iCode, 0, true);
        this.sErrMsg = jceInputStream.readString(1, true);
        this.vHomeLocation = (ArrayList) jceInputStream.read(homeLocationCache, 2, false);
        this.vCompanyLocation = (ArrayList) jceInputStream.read(companyLocationCache, 3, false);
    }
}
