/*
 * Holds one response envelope and converts it to and from the JCE tagged binary format: a result
 * code, package name, inner response bytes and zip flag under tags 1 to 4. readFrom and writeTo
 * must agree on tags and order. The display methods render the same fields in tag order.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SecureRsp
  extends JceStruct
  implements Cloneable
{
  /**
   * One-byte array lazily created on the first readFrom and passed to the stream's byte-array read
   * as a type prototype. It is shared by all instances.
   */
  static byte[] cache_vRealRsp;
  public boolean bZip = false;
  /**
   * Tag 1 is optional on read. A message without it keeps the current value, which is 0 on a fresh
   * instance.
   */
  public int iRet = 0;
  public String sPackageName = "";
  public byte[] vRealRsp = null;
  
  public SecureRsp() {}
  
  public SecureRsp(int iRet, String sPackageName, byte[] vRealRsp, boolean bZip)
  {
    this.iRet = iRet;
    this.sPackageName = sPackageName;
    this.vRealRsp = vRealRsp;
    this.bZip = bZip;
  }
  
  public final String className()
  {
    return "TRom.SecureRsp";
  }
  
  /**
   * Shallow copy; the byte array and string are shared with the original instance.
   */
  public final Object clone()
  {
    Object copy = null;
    try
    {
      copy = super.clone();
    }
    catch (CloneNotSupportedException e) {}
    return copy;
  }
  
  public final void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.iRet, "iRet");
    displayer.display(this.sPackageName, "sPackageName");
    displayer.display(this.vRealRsp, "vRealRsp");
    displayer.display(this.bZip, "bZip");
  }
  
  /**
   * Tag order again; only the last field, bZip, passes false for the separator flag.
   */
  public final void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.iRet, true);
    displayer.displaySimple(this.sPackageName, true);
    displayer.displaySimple(this.vRealRsp, true);
    displayer.displaySimple(this.bZip, false);
  }
  
  /**
   * Compares the four fields in tag order and stops at the first mismatch.
   */
  public final boolean equals(Object o)
  {
    if (o == null) {
      return false;
    }
    SecureRsp other = (SecureRsp)o;
    return JceUtil.equals(this.iRet, other.iRet) && JceUtil.equals(this.sPackageName, other.sPackageName) && JceUtil.equals(this.vRealRsp, other.vRealRsp) && JceUtil.equals(this.bZip, other.bZip);
  }
  
  public final String fullClassName()
  {
    return "TRom.SecureRsp";
  }
  
  public final boolean getBZip()
  {
    return this.bZip;
  }
  
  public final int getIRet()
  {
    return this.iRet;
  }
  
  public final String getSPackageName()
  {
    return this.sPackageName;
  }
  
  public final byte[] getVRealRsp()
  {
    return this.vRealRsp;
  }
  
  /**
   * Always prints a stack trace and returns 0, giving every instance the same hash value.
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
   * Only sPackageName at tag 2 is required. iRet, vRealRsp and bZip are optional, so a message
   * carrying just a package name still decodes.
   */
  public final void readFrom(JceInputStream stream)
  {
    this.iRet = stream.read(this.iRet, 1, false);
    this.sPackageName = stream.readString(2, true);
    if (cache_vRealRsp == null)
    {
      cache_vRealRsp = new byte[1];
      cache_vRealRsp[0] = 0;
    }
    this.vRealRsp = stream.read(cache_vRealRsp, 3, false);
    this.bZip = stream.read(this.bZip, 4, false);
  }
  
  public final void setBZip(boolean bZip)
  {
    this.bZip = bZip;
  }
  
  public final void setIRet(int iRet)
  {
    this.iRet = iRet;
  }
  
  public final void setSPackageName(String sPackageName)
  {
    this.sPackageName = sPackageName;
  }
  
  public final void setVRealRsp(byte[] vRealRsp)
  {
    this.vRealRsp = vRealRsp;
  }
  
  public final void writeTo(JceOutputStream stream)
  {
    stream.write(this.iRet, 1);
    stream.write(this.sPackageName, 2);
    // A null payload is left out of the output instead of written. readFrom accepts this because
    // tag 3 is read as optional.
    if (this.vRealRsp != null) {
      stream.write(this.vRealRsp, 3);
    }
    stream.write(this.bZip, 4);
  }
}
