/*
 * Encodes ROM info at tag 0 and a business name at tag 1 as a JCE struct. It reads them back by
 * the same tags and prints them for debugging.
 */
package TRom.log;

import TRom.RomBaseInfo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks for a log-report ticket (answered by GetTicketRsp) for a business, with the ROM info as in
 * ReportLogReq. Both tags are optional and left out when null.
 */
public final class GetTicketReq extends JceStruct
{
    /**
     * Prototype passed to readFrom so that tag 0 decodes as a RomBaseInfo. It is never a value of
     * any request.
     */
    static RomBaseInfo cache_stRomBaseInfo = new RomBaseInfo();
    public RomBaseInfo stRomBaseInfo = null;
    public String sBussName = "";

    public GetTicketReq()
    {
    }

    /**
     * Either field may be null and is then left out. With both null, the struct writes no tags at
     * all.
     */
    public final void writeTo(JceOutputStream stream)
    {
        if (this.stRomBaseInfo != null)
            stream.write(this.stRomBaseInfo, 0);
        if (this.sBussName != null)
            stream.write(this.sBussName, 1);
    }

    /**
     * Both reads are optional, so a stream without either tag still decodes.
     */
    public final void readFrom(JceInputStream stream)
    {
        this.stRomBaseInfo = (RomBaseInfo) stream.read(cache_stRomBaseInfo, 0, false);
        this.sBussName = stream.readString(1, false);
    }

    public final void display(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.stRomBaseInfo, "stRomBaseInfo");
        displayer.display(this.sBussName, "sBussName");
    }
}
