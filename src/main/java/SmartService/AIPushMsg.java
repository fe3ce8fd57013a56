/*
 * Holds a message id at JCE tag 0 and message text at tag 1. Either is skipped on write when null,
 * and either may come back null on read when its tag is absent.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushMsg extends JceStruct {
    public String strMessage = "";
    public String strMsgId = "";

    public AIPushMsg() {
    }

    /**
     * Takes the id first to match tag order, though strMessage is declared first.
     */
    public AIPushMsg(String strMsgId, String strMessage) {
        this.strMsgId = strMsgId;
        this.strMessage = strMessage;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.strMsgId != null) {
            jceOutputStream.write(this.strMsgId, 0);
        }
        if (this.strMessage != null) {
            jceOutputStream.write(this.strMessage, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.strMsgId = jceInputStream.readString(0, false);
        this.strMessage = jceInputStream.readString(1, false);
    }
}
