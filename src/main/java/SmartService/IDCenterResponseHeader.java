/*
 * Response header holding a status code, an error message and a return code on JCE tags 0 to 2.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class IDCenterResponseHeader extends JceStruct {
   public int iCode = 0;
   public String sErrMessage = "";
   public int retCode = 0;

   public IDCenterResponseHeader() {
   }

   public IDCenterResponseHeader(int iCode, String sErrMessage, int retCode) {
      this.iCode = iCode;
      this.sErrMessage = sErrMessage;
      this.retCode = retCode;
   }

   public void writeTo(JceOutputStream output) {
      // Both ints are always written; the message on tag 1 is written only when non-null.
      output.write(this.iCode, 0);
      if (null != this.sErrMessage) {
         output.write(this.sErrMessage, 1);
      }

      output.write(this.retCode, 2);
   }

   public void readFrom(JceInputStream input) {
      // Only iCode on tag 0 is required; a missing tag 2 leaves retCode at its current value,
      // which is 0 on a new instance.
      this.iCode = input.read(this.iCode, 0, true);
      this.sErrMessage = input.readString(1, false);
      this.retCode = input.read(this.retCode, 2, false);
   }
}
