/*
 * Encodes and decodes a list of JoinIPInfo entries at tag 0 and an address string at tag 1. It
 * offers getters for both fields and a display method for debug text.
 */
package TRom.common;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * Answer to IPListReq: the server lists by IP type, APN and net type, and the client IP the server
 * saw. Both tags are optional and read back as null when absent.
 */
public final class IPListRsp extends JceStruct
{
    /**
     * Prototype list holding one JoinIPInfo, so that readFrom can tell the reader which element
     * type tag 0 contains. The instance list itself starts out null.
     */
    static ArrayList<JoinIPInfo> cache_vJoinIPInfo = new ArrayList<JoinIPInfo>();
    public ArrayList<JoinIPInfo> vJoinIPInfo = null;
    public String sClientIp = "";

    static
    {
        // The list prototype needs one element so the reader knows the element type to decode.
        cache_vJoinIPInfo.add(new JoinIPInfo());
    }

    public IPListRsp()
    {
    }

    /**
     * Returns the field itself, so a caller that changes the list changes this object.
     */
    public final ArrayList<JoinIPInfo> getVJoinIPInfo()
    {
        return this.vJoinIPInfo;
    }

    public final String getSClientIp()
    {
        return this.sClientIp;
    }

    public final void writeTo(JceOutputStream _os)
    {
        if (this.vJoinIPInfo != null)
            _os.write(this.vJoinIPInfo, 0);
        if (this.sClientIp != null)
            _os.write(this.sClientIp, 1);
    }

    public final void readFrom(JceInputStream _is)
    {
        // The cast is unchecked: the element type is fixed by the prototype and is not verified at
        // runtime.
        this.vJoinIPInfo = (ArrayList<JoinIPInfo>) _is.read(cache_vJoinIPInfo, 0, false);
        this.sClientIp = _is.readString(1, false);
    }

    /**
     * Prints both fields in tag order at the given indentation level.
     */
    public final void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vJoinIPInfo, "vJoinIPInfo");
        _ds.display(this.sClientIp, "sClientIp");
    }
}
