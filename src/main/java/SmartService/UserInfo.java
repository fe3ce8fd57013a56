/*
 * Profile struct holding a nickname and a head image URL as JCE tags 0 and 1. Each string is
 * written only when non-null and read as optional, and SetUserInfoReq nests this struct at tag 5,
 * decoding it through a shared template instance.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UserInfo extends JceStruct {

    public String strNickName = "";
    public String strHeadImageURL = "";

    public UserInfo() {

    }

    public UserInfo(String strNickName, String strHeadImageURL) {
        this.strNickName = strNickName;
        this.strHeadImageURL = strHeadImageURL;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.strNickName) {
            _os.write(this.strNickName, 0);
        }
        if (null != this.strHeadImageURL) {
            _os.write(this.strHeadImageURL, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.strNickName = _is.readString(0, false);
        this.strHeadImageURL = _is.readString(1, false);
    }

}
