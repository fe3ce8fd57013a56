/*
 * Wraps one string in a JCE struct at tag 1; writeTo, readFrom and display all touch only that
 * field.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The user key of a session; a null key is left out and reads back as null.
 */
public final class UserEncryptKeyRsp extends JceStruct
{
  public String sUserKey = "";

  public UserEncryptKeyRsp()
  {
  }

  public final void writeTo(JceOutputStream stream)
  {
    // No tag 0 is used, so a reader of this struct looks only at tag 1.
    if (this.sUserKey != null)
      stream.write(this.sUserKey, 1);
  }

  public final void readFrom(JceInputStream stream)
  {
    this.sUserKey = stream.readString(1, false);
  }

  public final void display(StringBuilder builder, int level)
  {
    new JceDisplayer(builder, level).display(this.sUserKey, "sUserKey");
  }
}
