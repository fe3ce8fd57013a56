/*
 * Builds a session request as a JCE struct. It holds an optional nested RomBaseInfo under tag 0,
 * then sApp, vtGuid, iAppPubKeyVer and vtEncryptedActiveKey under tags 1 to 4, all of which are
 * required on read. writeTo encodes the fields in tag order and readFrom decodes them in the same
 * order, handing tag 0 to RomBaseInfo's own encoding. The static cache_ fields are decode
 * templates, created on first read and shared by all instances.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SecSessionReq extends JceStruct
  implements Cloneable
{
  static RomBaseInfo cache_stRomBaseInfo;
  static byte[] cache_vtEncryptedActiveKey;
  static byte[] cache_vtGuid;
  /**
   * Defaults to 1 rather than 0. readFrom treats tag 3 as required, so a decoded value always
   * replaces it.
   */
  public int iAppPubKeyVer = 1;
  public String sApp = "";
  public RomBaseInfo stRomBaseInfo = null;
  public byte[] vtEncryptedActiveKey = null;
  public byte[] vtGuid = null;

  /**
   * Passes each field's initial value back through its setter, leaving null, "", null, 1 and null.
   */
  public SecSessionReq()
  {
    setStRomBaseInfo(this.stRomBaseInfo);
    setSApp(this.sApp);
    setVtGuid(this.vtGuid);
    setIAppPubKeyVer(this.iAppPubKeyVer);
    setVtEncryptedActiveKey(this.vtEncryptedActiveKey);
  }

  public SecSessionReq(RomBaseInfo stRomBaseInfo, String sApp, byte[] vtGuid, int iAppPubKeyVer, byte[] vtEncryptedActiveKey)
  {
    setStRomBaseInfo(stRomBaseInfo);
    setSApp(sApp);
    setVtGuid(vtGuid);
    setIAppPubKeyVer(iAppPubKeyVer);
    setVtEncryptedActiveKey(vtEncryptedActiveKey);
  }

  public final String className()
  {
    return "TRom.SecSessionReq";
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
    displayer.display(this.stRomBaseInfo, "stRomBaseInfo");
    displayer.display(this.sApp, "sApp");
    displayer.display(this.vtGuid, "vtGuid");
    displayer.display(this.iAppPubKeyVer, "iAppPubKeyVer");
    displayer.display(this.vtEncryptedActiveKey, "vtEncryptedActiveKey");
  }

  /**
   * Returns false for null; otherwise compares all five fields pairwise with JceUtil.equals.
   */
  public final boolean equals(Object o)
  {
    if (o == null)
      return false;
    SecSessionReq other = (SecSessionReq)o;
    return (JceUtil.equals(this.stRomBaseInfo, other.stRomBaseInfo)) && (JceUtil.equals(this.sApp, other.sApp)) && (JceUtil.equals(this.vtGuid, other.vtGuid)) && (JceUtil.equals(this.iAppPubKeyVer, other.iAppPubKeyVer)) && (JceUtil.equals(this.vtEncryptedActiveKey, other.vtEncryptedActiveKey));
  }

  public final String fullClassName()
  {
    return "TRom.SecSessionReq";
  }

  public final int getIAppPubKeyVer()
  {
    return this.iAppPubKeyVer;
  }

  public final String getSApp()
  {
    return this.sApp;
  }

  public final RomBaseInfo getStRomBaseInfo()
  {
    return this.stRomBaseInfo;
  }

  public final byte[] getVtEncryptedActiveKey()
  {
    return this.vtEncryptedActiveKey;
  }

  public final byte[] getVtGuid()
  {
    return this.vtGuid;
  }

  /**
   * Returns 0 for every instance after printing a stack trace, so the hash never contradicts
   * equals.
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

  public final void readFrom(JceInputStream stream)
  {
    // The template RomBaseInfo is created once and shared. The stream uses it to decode the nested
    // struct at tag 0, which is optional.
    if (cache_stRomBaseInfo == null)
      cache_stRomBaseInfo = new RomBaseInfo();
    this.stRomBaseInfo = ((RomBaseInfo)stream.read(cache_stRomBaseInfo, 0, false));
    this.sApp = stream.readString(1, true);
    if (cache_vtGuid == null)
    {
      cache_vtGuid = new byte[1];
      cache_vtGuid[0] = 0;
    }
    // Tags 1 to 4 are all required, so a buffer carrying only the nested struct is rejected.
    this.vtGuid = stream.read(cache_vtGuid, 2, true);
    this.iAppPubKeyVer = stream.read(this.iAppPubKeyVer, 3, true);
    if (cache_vtEncryptedActiveKey == null)
    {
      cache_vtEncryptedActiveKey = new byte[1];
      cache_vtEncryptedActiveKey[0] = 0;
    }
    this.vtEncryptedActiveKey = stream.read(cache_vtEncryptedActiveKey, 4, true);
  }

  public final void setIAppPubKeyVer(int iAppPubKeyVer)
  {
    this.iAppPubKeyVer = iAppPubKeyVer;
  }

  public final void setSApp(String sApp)
  {
    this.sApp = sApp;
  }

  public final void setStRomBaseInfo(RomBaseInfo stRomBaseInfo)
  {
    this.stRomBaseInfo = stRomBaseInfo;
  }

  public final void setVtEncryptedActiveKey(byte[] vtEncryptedActiveKey)
  {
    this.vtEncryptedActiveKey = vtEncryptedActiveKey;
  }

  public final void setVtGuid(byte[] vtGuid)
  {
    this.vtGuid = vtGuid;
  }

  /**
   * Only tag 0 is guarded against null. sApp, vtGuid and vtEncryptedActiveKey are written
   * unconditionally, matching their required status in readFrom.
   */
  public final void writeTo(JceOutputStream stream)
  {
    if (this.stRomBaseInfo != null)
      stream.write(this.stRomBaseInfo, 0);
    stream.write(this.sApp, 1);
    stream.write(this.vtGuid, 2);
    stream.write(this.iAppPubKeyVer, 3);
    stream.write(this.vtEncryptedActiveKey, 4);
  }
}
