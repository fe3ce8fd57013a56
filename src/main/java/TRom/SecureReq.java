/*
 * Holds one request envelope and converts it to and from the JCE tagged binary format. writeTo
 * emits the session id, GUID bytes, package name, inner request bytes and zip flag under tags 1 to
 * 5, and readFrom reads them back under the same tags in the same order. The display methods
 * render the same fields in tag order for text output, and the getters and setters expose each
 * field.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SecureReq
  extends JceStruct
  implements Cloneable
{
  /**
   * Shared one-byte arrays passed to the stream's byte-array read as type prototypes. They are
   * created lazily on the first readFrom and shared by every instance.
   */
  static byte[] cache_vGUID;
  static byte[] cache_vRealReq;
  /**
   * Tag 5 is optional on read. readFrom passes the current value as the fallback, so a message
   * without tag 5 leaves it unchanged (false on a fresh instance).
   */
  public boolean bZip = false;
  public String sPackageName = "";
  public String sSessionId = "";
  public byte[] vGUID = null;
  public byte[] vRealReq = null;
  
  public SecureReq() {}
  
  /**
   * Stores the given references as they are without copying the arrays, so later changes to the
   * caller's arrays show through this object.
   */
  public SecureReq(String sSessionId, byte[] vGUID, String sPackageName, byte[] vRealReq, boolean bZip)
  {
    this.sSessionId = sSessionId;
    this.vGUID = vGUID;
    this.sPackageName = sPackageName;
    this.vRealReq = vRealReq;
    this.bZip = bZip;
  }
  
  public final String className()
  {
    return "TRom.SecureReq";
  }
  
  /**
   * Shallow copy through Object.clone, so the copy shares the same strings and byte arrays as this
   * instance.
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
    displayer.display(this.sSessionId, "sSessionId");
    displayer.display(this.vGUID, "vGUID");
    displayer.display(this.sPackageName, "sPackageName");
    displayer.display(this.vRealReq, "vRealReq");
    displayer.display(this.bZip, "bZip");
  }
  
  /**
   * Fields go out in tag order with the separator flag true for each field except the last, bZip.
   */
  public final void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.sSessionId, true);
    displayer.displaySimple(this.vGUID, true);
    displayer.displaySimple(this.sPackageName, true);
    displayer.displaySimple(this.vRealReq, true);
    displayer.displaySimple(this.bZip, false);
  }
  
  /**
   * Compares the five fields in tag order through JceUtil.equals and stops at the first mismatch.
   */
  public final boolean equals(Object o)
  {
    if (o == null) {
      return false;
    }
    SecureReq other = (SecureReq)o;
    return JceUtil.equals(this.sSessionId, other.sSessionId) && JceUtil.equals(this.vGUID, other.vGUID) && JceUtil.equals(this.sPackageName, other.sPackageName) && JceUtil.equals(this.vRealReq, other.vRealReq) && JceUtil.equals(this.bZip, other.bZip);
  }
  
  public final String fullClassName()
  {
    return "TRom.SecureReq";
  }
  
  public final boolean getBZip()
  {
    return this.bZip;
  }
  
  public final String getSPackageName()
  {
    return this.sPackageName;
  }
  
  public final String getSSessionId()
  {
    return this.sSessionId;
  }
  
  public final byte[] getVGUID()
  {
    return this.vGUID;
  }
  
  public final byte[] getVRealReq()
  {
    return this.vRealReq;
  }
  
  /**
   * Prints a stack trace and then returns 0 on every call, so all instances share one hash value.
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
   * Tags 1 to 4 are read as required, so the stream rejects a message missing any of them. Only
   * bZip at tag 5 may be absent. The tag numbers here must match writeTo.
   */
  public final void readFrom(JceInputStream stream)
  {
    this.sSessionId = stream.readString(1, true);
    // The prototype is only built once; later calls reuse the shared array.
    if (cache_vGUID == null)
    {
      cache_vGUID = new byte[1];
      cache_vGUID[0] = 0;
    }
    this.vGUID = stream.read(cache_vGUID, 2, true);
    this.sPackageName = stream.readString(3, true);
    if (cache_vRealReq == null)
    {
      cache_vRealReq = new byte[1];
      cache_vRealReq[0] = 0;
    }
    this.vRealReq = stream.read(cache_vRealReq, 4, true);
    this.bZip = stream.read(this.bZip, 5, false);
  }
  
  public final void setBZip(boolean bZip)
  {
    this.bZip = bZip;
  }
  
  public final void setSPackageName(String sPackageName)
  {
    this.sPackageName = sPackageName;
  }
  
  public final void setSSessionId(String sSessionId)
  {
    this.sSessionId = sSessionId;
  }
  
  public final void setVGUID(byte[] vGUID)
  {
    this.vGUID = vGUID;
  }
  
  public final void setVRealReq(byte[] vRealReq)
  {
    this.vRealReq = vRealReq;
  }
  
  /**
   * Writes all five fields in ascending tag order, mirroring readFrom.
   */
  public final void writeTo(JceOutputStream stream)
  {
    stream.write(this.sSessionId, 1);
    stream.write(this.vGUID, 2);
    stream.write(this.sPackageName, 3);
    stream.write(this.vRealReq, 4);
    stream.write(this.bZip, 5);
  }
}
