/*
 * Wraps an account and a list of message ids into one JCE struct. The static cache_ objects only
 * serve as type prototypes handed to the reader, while the instance fields hold the real values.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * Asks for the push cards with the given message ids on behalf of an account. Both fields go out
 * only when set and are optional on read.
 */
public final class GetPushCardRequest extends JceStruct {
    /**
     * Shared prototype that tells readFrom to decode tag 0 as an AIAccountBaseInfo. The shown code
     * never sends it.
     */
    static AIAccountBaseInfo cache_sAccountBaseInfo = new AIAccountBaseInfo();
    static ArrayList<String> cache_strIdVec = new ArrayList<>();
    public AIAccountBaseInfo sAccountBaseInfo = null;
    public ArrayList<String> strIdVec = null;

    static {
        // The list prototype needs one element so the reader knows the element type to decode.
        cache_strIdVec.add("");
    }

    public GetPushCardRequest() {
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.sAccountBaseInfo != null) {
            jceOutputStream.write(this.sAccountBaseInfo, 0);
        }
        if (this.strIdVec != null) {
            jceOutputStream.write(this.strIdVec, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.sAccountBaseInfo = (AIAccountBaseInfo) jceInputStream.read(cache_sAccountBaseInfo, 0, false);
        // The cast is unchecked. The element type comes from the prototype's single String
        // element, not from the declared generic type.
        this.strIdVec = (ArrayList) jceInputStream.read(cache_strIdVec, 1, false);
    }
}
