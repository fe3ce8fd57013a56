/*
 * Wraps a single ticket string as a JCE struct stored at tag 0, which is written, read back and
 * printed through the JCE stream and displayer classes.
 */
package TRom.log;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetTicketRsp extends JceStruct
    implements Cloneable
{
    public String sTicket = "";

    public GetTicketRsp()
    {
        setSTicket(this.sTicket);
    }
    public GetTicketRsp(String sTicket) {
        setSTicket(sTicket);
    }
    public final String getSTicket() {
        return this.sTicket;
    }
    public final void setSTicket(String sTicket) {
        this.sTicket = sTicket;
    }

    public final boolean equals(Object o)
    {
        if (o == null)
            return false;
        // Equality depends only on sTicket, compared with JceUtil.equals.
        GetTicketRsp other = (GetTicketRsp)o;
        return JceUtil.equals(this.sTicket, other.sTicket);
    }

    public final int hashCode()
    {
        // Prints a stack trace on every call and returns 0.
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }
    public final Object clone() {
        Object copy = null;
        try {
            // Makes a shallow copy via Object.clone. A CloneNotSupportedException is swallowed and
            // null is returned instead of the exception propagating.
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }
    public final void writeTo(JceOutputStream stream) {
        // A null ticket writes nothing, and readFrom treats tag 0 as optional, so both sides allow
        // the field to be absent.
        if (this.sTicket != null)
            stream.write(this.sTicket, 0);
    }
    public final void readFrom(JceInputStream stream) {
        this.sTicket = stream.readString(0, false);
    }
    public final void display(StringBuilder builder, int level) {
        new JceDisplayer(builder, level).display(this.sTicket, "sTicket");
    }
    public final void displaySimple(StringBuilder builder, int level) {
        // Unlike display, prints the ticket value without its field label.
        new JceDisplayer(builder, level).displaySimple(this.sTicket, false);
    }
    public final String className() {
        return "TRom.GetTicketRsp";
    }
    public final String fullClassName() {
        return "TRom.GetTicketRsp";
    }
}
