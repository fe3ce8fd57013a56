/*
 * Wraps a result code, an error message and an optional list of AIPushDeviceInfo entries for JCE
 * transfer; retCode and errMsg are required on read, the list is not.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AIPushDeviceInfoResp extends JceStruct {
    /**
     * Holds one empty entry, added in the static block, so the decoder has an element type when it
     * reads the list at tag 2.
     */
    static ArrayList<AIPushDeviceInfo> cache_devInfoList = new ArrayList<>();
    public String errMsg = "";
    public ArrayList<AIPushDeviceInfo> devInfoList = null;
    public int retCode = 0;

    static {
        cache_devInfoList.add(new AIPushDeviceInfo());
    }

    public AIPushDeviceInfoResp() {
    }

    public AIPushDeviceInfoResp(int retCode, String errMsg, ArrayList<AIPushDeviceInfo> devInfoList) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.devInfoList = devInfoList;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.retCode, 0);
        jceOutputStream.write(this.errMsg, 1);
        if (this.devInfoList != null) {
            jceOutputStream.write(this.devInfoList, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.retCode = jceInputStream.read(this.retCode, 0, true);
        this.errMsg = jceInputStream.readString(1, true);
        // A missing tag 2 yields a null list, not an empty one.
        this.devInfoList = (ArrayList) jceInputStream.read(cache_devInfoList, 2, false);
    }
}
