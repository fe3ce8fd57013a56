/*
 * Holds four strings at optional JCE tags 0 to 3: an id, a name, an enum value and a
 * default-option flag.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AISpeechItem extends JceStruct {
    /**
     * The default-option flag is kept as a string, so its value is whatever text the sender put
     * in; no boolean conversion happens here.
     */
    public String strIsDefaultOption = "";
    public String strSpeechEnum = "";
    public String strSpeechID = "";
    public String strSpeechName = "";

    public AISpeechItem() {
    }

    public AISpeechItem(String strSpeechID, String strSpeechName, String strSpeechEnum, String strIsDefaultOption) {
        this.strSpeechID = strSpeechID;
        this.strSpeechName = strSpeechName;
        this.strSpeechEnum = strSpeechEnum;
        this.strIsDefaultOption = strIsDefaultOption;
    }

    /**
     * Writes in tag order. A null field leaves its tag out entirely, and the matching readString
     * then yields null on the receiving side.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.strSpeechID != null) {
            jceOutputStream.write(this.strSpeechID, 0);
        }
        if (this.strSpeechName != null) {
            jceOutputStream.write(this.strSpeechName, 1);
        }
        if (this.strSpeechEnum != null) {
            jceOutputStream.write(this.strSpeechEnum, 2);
        }
        if (this.strIsDefaultOption != null) {
            jceOutputStream.write(this.strIsDefaultOption, 3);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.strSpeechID = jceInputStream.readString(0, false);
        this.strSpeechName = jceInputStream.readString(1, false);
        this.strSpeechEnum = jceInputStream.readString(2, false);
        this.strIsDefaultOption = jceInputStream.readString(3, false);
    }
}
