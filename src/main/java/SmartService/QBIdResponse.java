/*
 * Response carrying a response header, an IDCenterQBIdStruct, an int state and a phone-number
 * string on JCE tags 0 to 3; the static header and ID instances act as prototypes for decoding the
 * two nested structs.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QBIdResponse extends JceStruct {
   static IDCenterResponseHeader stRspHeaderCache = new IDCenterResponseHeader();
   static IDCenterQBIdStruct stQBIdCache = new IDCenterQBIdStruct();
   public IDCenterResponseHeader stRspHeader = null;
   public IDCenterQBIdStruct stQBId = null;
   public int iIdState = 0;
   public String sPhoneNumber = "";

   public QBIdResponse() {
   }

   public QBIdResponse(IDCenterResponseHeader stRspHeader, IDCenterQBIdStruct stQBId, int iIdState, String sPhoneNumber) {
      this.stRspHeader = stRspHeader;
      this.stQBId = stQBId;
      this.iIdState = iIdState;
      this.sPhoneNumber = sPhoneNumber;
   }

   public void writeTo(JceOutputStream output) {
      // The nested structs are written without null checks and are required when read, so both
      // must be set before writeTo is called.
      output.write(this.stRspHeader, 0);
      output.write(this.stQBId, 1);
      output.write(this.iIdState, 2);
      if (null != this.sPhoneNumber) {
         output.write(this.sPhoneNumber, 3);
      }

   }

   public void readFrom(JceInputStream input) {
      // Tags 0 and 1 are required; if tags 2 and 3 are absent, iIdState keeps its current value
      // and sPhoneNumber takes readString's result.
      this.stRspHeader = (IDCenterResponseHeader)input.read(stRspHeaderCache, 0, true);
      this.stQBId = (IDCenterQBIdStruct)input.read(stQBIdCache, 1, true);
      this.iIdState = input.read(this.iIdState, 2, false);
      this.sPhoneNumber = input.readString(3, false);
   }
}
