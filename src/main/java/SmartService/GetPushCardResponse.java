/*
 * Carries a result code, an error text and a list of AIPushMsg back from the push-card lookup,
 * encoded at tags 0 to 2 in the order readFrom expects them.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * retCode and errMsg are required on read, while the message list is optional and null when
 * absent.
 */
public final class GetPushCardResponse extends JceStruct {
    static ArrayList<AIPushMsg> cache_msgVec = new ArrayList<>();
    public int retCode = 0;
    public String errMsg = "";
    public ArrayList<AIPushMsg> msgVec = null;

    static {
        // The list prototype needs one element so the reader knows the element type to decode.
        cache_msgVec.add(new AIPushMsg());
    }

    public GetPushCardResponse() {
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.retCode, 0);
        // errMsg has no null guard, and the reader also requires tag 1, so callers keep it
        // non-null.
        jceOutputStream.write(this.errMsg, 1);
        if (this.msgVec != null) {
            jceOutputStream.write(this.msgVec, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Because these reads are required, a stream lacking tag 0 or tag 1 fails to decode
        // instead of falling back to defaults.
        this.retCode = jceInputStream.read(this.retCode, 0, true);
        this.errMsg = jceInputStream.readString(1, true);
        this.msgVec = (ArrayList) jceInputStream.read(cache_msgVec, 2, false);
    }
}
