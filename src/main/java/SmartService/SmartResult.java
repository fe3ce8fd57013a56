/*
 * Code-and-message result struct. code is always written as tag 0 and read as required, while
 * message is written only when non-null and read as optional, so a result may carry just its code.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SmartResult extends JceStruct {

    public int code = 0;
    public String message = "";

    public SmartResult() {

    }

    public SmartResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.code, 0);
        if (null != this.message) {
            _os.write(this.message, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.code = _is.read(this.code, 0, true);
        this.message = _is.readString(1, false);
    }

}
