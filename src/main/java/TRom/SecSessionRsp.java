/*
 * Wraps a single optional session id string as a JCE struct, written and read under tag 1.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SecSessionRsp extends JceStruct
  implements Cloneable
{
  public String sSessionId = "";

  /**
   * Reassigns the default "" through the setter, so a new instance holds an empty id.
   */
  public SecSessionRsp()
  {
    setSSessionId(this.sSessionId);
  }

  public SecSessionRsp(String sSessionId)
  {
    setSSessionId(sSessionId);
  }

  public final String className()
  {
    return "TRom.SecSessionRsp";
  }

  public final Object clone()
  {
    Object copy = null;
    try
    {
      copy = super.clone();
    }
    catch (CloneNotSupportedException e)
    {
    }
    return copy;
  }

  public final void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.sSessionId, "sSessionId");
  }

  /**
   * Returns false for null; otherwise equal when the ids match under JceUtil.equals.
   */
  public final boolean equals(Object o)
  {
    if (o == null)
      return false;
    SecSessionRsp other = (SecSessionRsp)o;
    return JceUtil.equals(this.sSessionId, other.sSessionId);
  }

  public final String fullClassName()
  {
    return "TRom.SecSessionRsp";
  }

  public final String getSSessionId()
  {
    return this.sSessionId;
  }

  /**
   * Returns 0 for every instance after printing a stack trace.
   */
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
    return 0;
  }

  /**
   * Tag 1 is optional, so a buffer without it still decodes.
   */
  public final void readFrom(JceInputStream stream)
  {
    this.sSessionId = stream.readString(1, false);
  }

  public final void setSSessionId(String sSessionId)
  {
    this.sSessionId = sSessionId;
  }

  /**
   * A null id writes nothing, giving an empty encoding that readFrom still accepts.
   */
  public final void writeTo(JceOutputStream stream)
  {
    if (this.sSessionId != null)
      stream.write(this.sSessionId, 1);
  }
}
