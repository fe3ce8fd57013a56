/*
 * Carries a public key string, its version and a byte-array signature as a JCE struct. writeTo
 * encodes them under tags 1 to 3 and readFrom reads them back. All three tags are required when
 * reading, and writeTo writes each one without null checks. cache_vtMd5Signature is a static
 * byte-array decode template, built on first read and shared by all instances.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SecPublicKeyRsp extends JceStruct
  implements Cloneable
{
  static byte[] cache_vtMd5Signature;
  public int iPubKeyVer = 0;
  public String sPublicKey = "";
  public byte[] vtMd5Signature = null;

  /**
   * Calls each setter with the field's own initial value, so a new instance keeps "", 0 and null.
   */
  public SecPublicKeyRsp()
  {
    setSPublicKey(this.sPublicKey);
    setIPubKeyVer(this.iPubKeyVer);
    setVtMd5Signature(this.vtMd5Signature);
  }

  public SecPublicKeyRsp(String sPublicKey, int iPubKeyVer, byte[] vtMd5Signature)
  {
    setSPublicKey(sPublicKey);
    setIPubKeyVer(iPubKeyVer);
    setVtMd5Signature(vtMd5Signature);
  }

  public final String className()
  {
    return "TRom.SecPublicKeyRsp";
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
    displayer.display(this.sPublicKey, "sPublicKey");
    displayer.display(this.iPubKeyVer, "iPubKeyVer");
    displayer.display(this.vtMd5Signature, "vtMd5Signature");
  }

  public final boolean equals(Object o)
  {
    if (o == null)
      return false;
    SecPublicKeyRsp other = (SecPublicKeyRsp)o;
    return (JceUtil.equals(this.sPublicKey, other.sPublicKey)) && (JceUtil.equals(this.iPubKeyVer, other.iPubKeyVer)) && (JceUtil.equals(this.vtMd5Signature, other.vtMd5Signature));
  }

  public final String fullClassName()
  {
    return "TRom.SecPublicKeyRsp";
  }

  public final int getIPubKeyVer()
  {
    return this.iPubKeyVer;
  }

  public final String getSPublicKey()
  {
    return this.sPublicKey;
  }

  public final byte[] getVtMd5Signature()
  {
    return this.vtMd5Signature;
  }

  /**
   * Returns 0 for every instance after printing a stack trace; the constant hash stays consistent
   * with equals.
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
   * No tag 0 is used: fields start at tag 1, and the numbers must match writeTo. A missing tag 1,
   * 2 or 3 makes the stream reject the buffer.
   */
  public final void readFrom(JceInputStream stream)
  {
    this.sPublicKey = stream.readString(1, true);
    this.iPubKeyVer = stream.read(this.iPubKeyVer, 2, true);
    if (cache_vtMd5Signature == null)
    {
      // Sample array telling the stream to decode tag 3 as bytes; only its type matters.
      cache_vtMd5Signature = new byte[1];
      cache_vtMd5Signature[0] = 0;
    }
    this.vtMd5Signature = stream.read(cache_vtMd5Signature, 3, true);
  }

  public final void setIPubKeyVer(int iPubKeyVer)
  {
    this.iPubKeyVer = iPubKeyVer;
  }

  public final void setSPublicKey(String sPublicKey)
  {
    this.sPublicKey = sPublicKey;
  }

  public final void setVtMd5Signature(byte[] vtMd5Signature)
  {
    this.vtMd5Signature = vtMd5Signature;
  }

  public final void writeTo(JceOutputStream stream)
  {
    stream.write(this.sPublicKey, 1);
    stream.write(this.iPubKeyVer, 2);
    stream.write(this.vtMd5Signature, 3);
  }
}
