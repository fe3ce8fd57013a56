/*
 * Holds one device and app description as a JCE struct, either sent alone or nested in
 * SecSessionReq at its tag 0. writeTo and readFrom encode and decode the nine fields under tags 0
 * to 8 in the same order; vGUID and sQUA are required on read and the rest are optional. The
 * static cache_ fields are decode templates, created on first read and shared by all instances.
 * The getters and setters only expose the public fields.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class RomBaseInfo extends JceStruct
  implements Cloneable
{
  static int cache_eExtDataType;
  /**
   * Static templates handed to JceInputStream so it knows which type to decode. readFrom creates
   * them lazily and every instance and call reuses them.
   */
  static Map<String, String> cache_mExtData;
  static byte[] cache_vGUID;
  /**
   * Defaults to whatever E_ROM_DEVICE_TYPE.ERDT_PHONE.value() returns. readFrom keeps the current
   * value when tag 7 is absent.
   */
  public int eExtDataType = E_ROM_DEVICE_TYPE.ERDT_PHONE.value();
  public long iRomId = 0L;
  public Map<String, String> mExtData = null;
  public String sIMEI = "";
  public String sLC = "";
  public String sPackName = "";
  public String sQIMEI = "";
  public String sQUA = "";
  public byte[] vGUID = null;

  public RomBaseInfo()
  {
  }

  public RomBaseInfo(byte[] vGUID, String sQUA, String sIMEI, String sQIMEI, String sLC, long iRomId, String sPackName, int eExtDataType, Map<String, String> mExtData)
  {
    this.vGUID = vGUID;
    this.sQUA = sQUA;
    this.sIMEI = sIMEI;
    this.sQIMEI = sQIMEI;
    this.sLC = sLC;
    this.iRomId = iRomId;
    this.sPackName = sPackName;
    this.eExtDataType = eExtDataType;
    this.mExtData = mExtData;
  }

  public final String className()
  {
    return "TRom.RomBaseInfo";
  }

  /**
   * Returns the result of super.clone(). The catch leaves the result null only if that call throws
   * CloneNotSupportedException.
   */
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
    displayer.display(this.vGUID, "vGUID");
    displayer.display(this.sQUA, "sQUA");
    displayer.display(this.sIMEI, "sIMEI");
    displayer.display(this.sQIMEI, "sQIMEI");
    displayer.display(this.sLC, "sLC");
    displayer.display(this.iRomId, "iRomId");
    displayer.display(this.sPackName, "sPackName");
    displayer.display(this.eExtDataType, "eExtDataType");
    displayer.display(this.mExtData, "mExtData");
  }

  /**
   * Uses the same field order as display but without names. The true flag is passed for every
   * field except mExtData, so only the last field gets no trailing separator.
   */
  public final void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.vGUID, true);
    displayer.displaySimple(this.sQUA, true);
    displayer.displaySimple(this.sIMEI, true);
    displayer.displaySimple(this.sQIMEI, true);
    displayer.displaySimple(this.sLC, true);
    displayer.displaySimple(this.iRomId, true);
    displayer.displaySimple(this.sPackName, true);
    displayer.displaySimple(this.eExtDataType, true);
    displayer.displaySimple(this.mExtData, false);
  }

  /**
   * Returns false for null; otherwise compares all nine fields pairwise with JceUtil.equals.
   */
  public final boolean equals(Object o)
  {
    if (o == null)
      return false;
    RomBaseInfo other = (RomBaseInfo)o;
    return (JceUtil.equals(this.vGUID, other.vGUID)) && (JceUtil.equals(this.sQUA, other.sQUA)) && (JceUtil.equals(this.sIMEI, other.sIMEI)) && (JceUtil.equals(this.sQIMEI, other.sQIMEI)) && (JceUtil.equals(this.sLC, other.sLC)) && (JceUtil.equals(this.iRomId, other.iRomId)) && (JceUtil.equals(this.sPackName, other.sPackName)) && (JceUtil.equals(this.eExtDataType, other.eExtDataType)) && (JceUtil.equals(this.mExtData, other.mExtData));
  }

  public final String fullClassName()
  {
    return "TRom.RomBaseInfo";
  }

  public final int getEExtDataType()
  {
    return this.eExtDataType;
  }

  public final long getIRomId()
  {
    return this.iRomId;
  }

  public final Map<String, String> getMExtData()
  {
    return this.mExtData;
  }

  public final String getSIMEI()
  {
    return this.sIMEI;
  }

  public final String getSLC()
  {
    return this.sLC;
  }

  public final String getSPackName()
  {
    return this.sPackName;
  }

  public final String getSQIMEI()
  {
    return this.sQIMEI;
  }

  public final String getSQUA()
  {
    return this.sQUA;
  }

  public final byte[] getVGUID()
  {
    return this.vGUID;
  }

  /**
   * Prints the stack trace of a locally thrown exception and returns 0 for every instance; a
   * constant hash still agrees with equals.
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
    // The one-byte array only tells the stream to decode a byte array; its content is never
    // returned.
    if (cache_vGUID == null)
    {
      cache_vGUID = new byte[1];
      cache_vGUID[0] = 0;
    }
    // Tags 0 and 1 are read as required, so the stream rejects a buffer lacking either; tags 2 to
    // 8 are optional.
    this.vGUID = stream.read(cache_vGUID, 0, true);
    this.sQUA = stream.readString(1, true);
    this.sIMEI = stream.readString(2, false);
    this.sQIMEI = stream.readString(3, false);
    this.sLC = stream.readString(4, false);
    // Passes the current field value as the fallback, so a missing tag 5 leaves iRomId unchanged,
    // which is 0L on a fresh instance.
    this.iRomId = stream.read(this.iRomId, 5, false);
    this.sPackName = stream.readString(6, false);
    this.eExtDataType = stream.read(this.eExtDataType, 7, false);
    if (cache_mExtData == null)
    {
      // The single empty-string entry gives the stream a key and value sample for a Map<String,
      // String>.
      cache_mExtData = new HashMap();
      cache_mExtData.put("", "");
    }
    this.mExtData = ((Map)stream.read(cache_mExtData, 8, false));
  }

  public final void setEExtDataType(int eExtDataType)
  {
    this.eExtDataType = eExtDataType;
  }

  public final void setIRomId(long iRomId)
  {
    this.iRomId = iRomId;
  }

  public final void setMExtData(Map<String, String> mExtData)
  {
    this.mExtData = mExtData;
  }

  public final void setSIMEI(String sIMEI)
  {
    this.sIMEI = sIMEI;
  }

  public final void setSLC(String sLC)
  {
    this.sLC = sLC;
  }

  public final void setSPackName(String sPackName)
  {
    this.sPackName = sPackName;
  }

  public final void setSQIMEI(String sQIMEI)
  {
    this.sQIMEI = sQIMEI;
  }

  public final void setSQUA(String sQUA)
  {
    this.sQUA = sQUA;
  }

  public final void setVGUID(byte[] vGUID)
  {
    this.vGUID = vGUID;
  }

  /**
   * Writes fields in the same tag order that readFrom reads them, so changing a tag on one side
   * alone breaks round trips.
   */
  public final void writeTo(JceOutputStream stream)
  {
    stream.write(this.vGUID, 0);
    stream.write(this.sQUA, 1);
    // Null optional strings and a null map are left out entirely. readFrom accepts this because
    // tags 2, 3, 4, 6 and 8 are optional there.
    if (this.sIMEI != null)
      stream.write(this.sIMEI, 2);
    if (this.sQIMEI != null)
      stream.write(this.sQIMEI, 3);
    if (this.sLC != null)
      stream.write(this.sLC, 4);
    // Primitive fields cannot be null, so tags 5 and 7 are always written, even when they hold
    // their default values.
    stream.write(this.iRomId, 5);
    if (this.sPackName != null)
      stream.write(this.sPackName, 6);
    stream.write(this.eExtDataType, 7);
    if (this.mExtData != null)
      stream.write(this.mExtData, 8);
  }
}
