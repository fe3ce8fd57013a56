package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Nickname at tag 0 and head image URL at tag 1. Either may be null, and a null field is then
 * omitted.
 */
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
    public void writeTo(JceOutputStream paramJceOutputStream) {
        if (null != this.strNickName) {
            paramJceOutputStream.write(this.strNickName, 0);
        }
        if (null != this.strHeadImageURL) {
            paramJceOutputStream.write(this.strHeadImageURL, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream paramJceInputStream) {
        // Neither tag is required when read.
        this.strNickName = paramJceInputStream.readString(0, false);
        this.strHeadImageURL = paramJceInputStream.readString(1, false);
    }

}
