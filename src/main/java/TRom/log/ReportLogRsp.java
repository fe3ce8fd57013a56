/*
 * Wraps a single int result at tag 0 and encodes, decodes and prints it.
 */
package TRom.log;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Answer to ReportLogReq: the ticket check result (an ECheckTicketRetCode value), optional.
 */
public final class ReportLogRsp extends JceStruct
{
    public int iRet = 0;

    public ReportLogRsp()
    {
    }

    public final void writeTo(JceOutputStream stream)
    {
        stream.write(this.iRet, 0);
    }

    public final void readFrom(JceInputStream stream)
    {
        // Passing iRet as the default means a missing tag keeps the current value, which is 0 on a
        // fresh object.
        this.iRet = stream.read(this.iRet, 0, false);
    }

    public final void display(StringBuilder builder, int level)
    {
        new JceDisplayer(builder, level).display(this.iRet, "iRet");
    }
}
