/*
 * Carries a byte array at tag 0, exposes it through a getter, and encodes it only when it is
 * non-null.
 */
package TRom.common;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Login answer of the push service: the GUID the server gives the device. Tag 0 is optional, so a
 * missing GUID reads as null.
 */
public final class LoginRsp extends JceStruct
{
    /**
     * One-byte prototype that tells the reader tag 0 holds a byte array. Its content is never used
     * as a value.
     */
    static byte[] cache_vGUID = new byte[1];
    public byte[] vGUID = null;

    public LoginRsp()
    {
    }

    public final byte[] getVGUID()
    {
        return this.vGUID;
    }

    public final void writeTo(JceOutputStream _os)
    {
        if (this.vGUID != null)
            _os.write(this.vGUID, 0);
    }

    public final void readFrom(JceInputStream _is)
    {
        this.vGUID = _is.read(cache_vGUID, 0, false);
    }

    public final void display(StringBuilder _os, int _level)
    {
        new JceDisplayer(_os, _level).display(this.vGUID, "vGUID");
    }
}
