/*
 * Builds the public-key request as a JCE struct, with optional ROM info at tag 0 and the app name
 * at tag 1. A display method prints both fields with their names for debug output.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks the security servant for its current public key (answered by SecPublicKeyRsp). The ROM
 * info is optional and left out when null; the app name at tag 1 is required.
 */
public final class SecPublicKeyReq extends JceStruct
{
  static RomBaseInfo cache_stRomBaseInfo = new RomBaseInfo();
  public RomBaseInfo stRomBaseInfo = null;
  public String sApp = "";

  public SecPublicKeyReq()
  {
  }

  public final void writeTo(JceOutputStream stream)
  {
    if (this.stRomBaseInfo != null)
      stream.write(this.stRomBaseInfo, 0);
    // sApp is always written, so it must be non-null. The reader treats a missing tag 1 as a
    // decode error.
    stream.write(this.sApp, 1);
  }

  public final void readFrom(JceInputStream stream)
  {
    this.stRomBaseInfo = (RomBaseInfo) stream.read(cache_stRomBaseInfo, 0, false);
    this.sApp = stream.readString(1, true);
  }

  /**
   * Prints the fields in tag order. The level argument sets the nesting indentation that
   * JceDisplayer uses.
   */
  public final void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.stRomBaseInfo, "stRomBaseInfo");
    displayer.display(this.sApp, "sApp");
  }
}
