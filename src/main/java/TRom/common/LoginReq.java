/*
 * Holds one RomBaseInfo at tag 0, set through setStBaseInfo, and encodes, decodes and prints it.
 */
package TRom.common;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Login request of the push service: the ROM base info (GUID, QUA, IMEI) at tag 0, required on
 * read.
 */
public final class LoginReq extends JceStruct
{
    /**
     * Prototype that tells readFrom that tag 0 holds a RomBaseInfo.
     */
    static RomBaseInfo cache_stBaseInfo = new RomBaseInfo();
    public RomBaseInfo stBaseInfo = null;

    public LoginReq()
    {
    }

    public final void setStBaseInfo(RomBaseInfo stBaseInfo)
    {
        this.stBaseInfo = stBaseInfo;
    }

    public final void writeTo(JceOutputStream _os)
    {
        // The field is written without a null check and read as required. So stBaseInfo must be
        // set before writing, and a stream without tag 0 fails to decode.
        _os.write(this.stBaseInfo, 0);
    }

    public final void readFrom(JceInputStream _is)
    {
        this.stBaseInfo = (RomBaseInfo) _is.read(cache_stBaseInfo, 0, true);
    }

    public final void display(StringBuilder _os, int _level)
    {
        new JceDisplayer(_os, _level).display(this.stBaseInfo, "stBaseInfo");
    }
}
