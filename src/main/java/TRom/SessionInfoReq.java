/*
 * Carries four session strings as a JCE struct, serialized under tags 1 to 4. writeTo and readFrom
 * must use the same tag for each field, because the tag, not the field order in the class, links a
 * written value to the field it is read back into. display and displaySimple render the same four
 * fields as text.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SessionInfoReq extends JceStruct
    implements Cloneable
{
	/**
	 * Starts every field as an empty string, so a default instance has a value under each tag that
	 * writeTo emits.
	 */
	public SessionInfoReq()
	{
		this.sApp = "";
		this.sAppToken = "";
		this.sSessionId = "";
		this.sUserKey = "";
	}

	public SessionInfoReq(String sApp, String sAppToken, String sSessionId, String sUserKey)
	{
		this.sApp = sApp;
		this.sAppToken = sAppToken;
		this.sSessionId = sSessionId;
		this.sUserKey = sUserKey;
	}

    public String getSApp()
    {
        return sApp;
    }

    public void setSApp(String sApp)
    {
        this.sApp = sApp;
    }

    public String getSAppToken()
    {
        return sAppToken;
    }

    public void setSAppToken(String sAppToken)
    {
        this.sAppToken = sAppToken;
    }

    public String getSSessionId()
    {
        return sSessionId;
    }

    public void setSSessionId(String sSessionId)
    {
        this.sSessionId = sSessionId;
    }

    public String getSUserKey()
    {
        return sUserKey;
    }

    public void setSUserKey(String sUserKey)
    {
        this.sUserKey = sUserKey;
    }

    /**
     * Equal only when all four fields match pairwise through JceUtil.equals.
     */
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        SessionInfoReq t = (SessionInfoReq) o;
        return (JceUtil.equals(sApp, t.sApp)) && (JceUtil.equals(sAppToken, t.sAppToken)) && (JceUtil.equals(sSessionId, t.sSessionId)) && (JceUtil.equals(sUserKey, t.sUserKey));
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
        }
        return o;
    }

    /**
     * Writes each field without a null check, so the fields are expected to hold values, as both
     * constructors can leave them.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(sApp, 1);
        _os.write(sAppToken, 2);
        _os.write(sSessionId, 3);
        _os.write(sUserKey, 4);
    }

    /**
     * Each read passes true as the required flag, so the input must carry all four tags; reading
     * replaces every field.
     */
    public void readFrom(JceInputStream _is)
    {
        this.sApp = _is.readString(1, true);
        this.sAppToken = _is.readString(2, true);
        this.sSessionId = _is.readString(3, true);
        this.sUserKey = _is.readString(4, true);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sApp, "sApp");
        _ds.display(sAppToken, "sAppToken");
        _ds.display(sSessionId, "sSessionId");
        _ds.display(sUserKey, "sUserKey");
    }

    /**
     * The flag is true for every field but the last, so separators fall only between values.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sApp, true);
        _ds.displaySimple(sAppToken, true);
        _ds.displaySimple(sSessionId, true);
        _ds.displaySimple(sUserKey, false);
    }

    public String className()
    {
        return "TRom.SessionInfoReq";
    }

    public String fullClassName()
    {
        return "TRom.SessionInfoReq";
    }
    public String sApp;
    public String sAppToken;
    public String sSessionId;
    public String sUserKey;
}
