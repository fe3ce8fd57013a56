/*
 * Holds one IP list entry as a JCE struct: an IP type code, a list of strings, and APN and network
 * type codes. writeTo and readFrom map these four fields to tags 0 to 3 in matching order, and
 * both display methods follow that same order. A static list prototype for tag 1 is created on the
 * first readFrom call and is shared afterwards by all instances.
 */
package TRom.common;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class JoinIPInfo extends JceStruct implements Cloneable 
{
	/**
	 * Lazily built prototype for decoding tag 1, shared across all instances.
	 */
	static ArrayList cache_vIPList;

    public int eIPType;
    public ArrayList vIPList;
    public int eApnType;
    public int eNetType;

    /**
     * With vIPList left null, a default instance writes only tags 0, 2 and 3.
     */
    public JoinIPInfo() 
    {
        this.eIPType = 0;
        this.vIPList = null;
        this.eApnType = 0;
        this.eNetType = 0;
    }

    public JoinIPInfo(int eIPType, ArrayList vIPList, int eApnType, int eNetType) 
    {
        this.eIPType = eIPType;
        this.vIPList = vIPList;
        this.eApnType = eApnType;
        this.eNetType = eNetType;
    }

    public final void setEIPType(int eIPType) 
    {
        this.eIPType = eIPType;
    }

    public final int getEIPType() 
    {
        return this.eIPType;
    }

    public final void setVIPList(ArrayList vIPList) 
    {
        this.vIPList = vIPList;
    }

    public final ArrayList getVIPList() 
    {
        return this.vIPList;
    }

    public final void setEApnType(int eApnType) 
    {
        this.eApnType = eApnType;
    }

    public final int getEApnType() 
    {
        return this.eApnType;
    }

    public final void setENetType(int eNetType) 
    {
        this.eNetType = eNetType;
    }

    public final int getENetType() 
    {
        return this.eNetType;
    }


    /**
     * Compares the four fields in tag order through JceUtil.equals.
     */
    public final boolean equals(Object o) 
    {
        if (o == null)
        {
            return false;
        }
        JoinIPInfo other = (JoinIPInfo) o;
        return (JceUtil.equals(this.eIPType, other.eIPType) && JceUtil.equals(this.vIPList, other.vIPList) && JceUtil.equals(this.eApnType, other.eApnType) && JceUtil.equals(this.eNetType, other.eNetType));
    }


    public final int hashCode() 
    {
        try 
		{
            throw new Exception("Need define key first!");
        }
		catch (Exception e) 
		{
            e.printStackTrace();
        }
        return 0;// ensure we return something here...
    }


    /**
     * Shallow copy through Object.clone, so the clone and this instance share one vIPList.
     */
    public final Object clone() 
    {
        Object o = null;
        try 
		{
            o = super.clone();
        }
		catch (CloneNotSupportedException e) 
		{
        }
        return o;
    }


    /**
     * Tag 1 is skipped when vIPList is null, while tags 0, 2 and 3 are always written, and each
     * tag number must match the one readFrom uses.
     */
    public final void writeTo(JceOutputStream _os) 
    {
        _os.write(this.eIPType, 0);
        if (null != this.vIPList) 
        {
            _os.write(this.vIPList, 1);
        }
        _os.write(this.eApnType, 2);
        _os.write(this.eNetType, 3);
    }

    public final void readFrom(JceInputStream _is) 
    {
        this.eIPType = _is.read(this.eIPType, 0, false);
        if(cache_vIPList == null)
		{
			cache_vIPList = new ArrayList();
			// The empty-string element marks tag 1 as a list of strings for decoding.
			cache_vIPList.add("");
		}
        this.vIPList = (ArrayList) _is.read(cache_vIPList, 1, false);
        this.eApnType = _is.read(this.eApnType, 2, false);
        this.eNetType = _is.read(this.eNetType, 3, false);
    }


    /**
     * Each field is passed in with its own name as the label.
     */
    public final void display(StringBuilder _os, int _level) 
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.eIPType, "eIPType");
        _ds.display(this.vIPList, "vIPList");
        _ds.display(this.eApnType, "eApnType");
        _ds.display(this.eNetType, "eNetType");
    }

    public final String className() 
    {
        return "TRom.JoinIPInfo";
    }

    public final String fullClassName() 
    {
        return "TRom.JoinIPInfo";
    }

    /**
     * eNetType, the last field, is the only one passed false.
     */
    public final void displaySimple(StringBuilder _os, int _level) 
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.eIPType, true);
        _ds.displaySimple(this.vIPList, true);
        _ds.displaySimple(this.eApnType, true);
        _ds.displaySimple(this.eNetType, false);
    }

}
