/*
 * Encodes an app name and a session id at tags 1 and 2 and prints them through JceDisplayer.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks the security servant for the user key of an app's session (answered by UserEncryptKeyRsp);
 * both tags are required.
 */
public final class UserEncryptKeyReq extends JceStruct
{
  public String sApp = "";
  public String sSessionId = "";

  public UserEncryptKeyReq()
  {
  }

  public final void writeTo(JceOutputStream stream)
  {
    // Numbering starts at tag 1, not 0. The reader looks for the same tags and requires both, so
    // neither field may be null.
    stream.write(this.sApp, 1);
    stream.write(this.sSessionId, 2);
  }

  public final void readFrom(JceInputStream stream)
  {
    this.sApp = stream.readString(1, true);
    this.sSessionId = stream.readString(2, true);
  }

  public final void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.sApp, "sApp");
    displayer.display(this.sSessionId, "sSessionId");
  }
}
