/*
 * Request wrapping an ID struct and an int-keyed map of token structs, plus a signature, a push-ID
 * type and two push-ID strings, as JCE tags 0 to 5. The static cache instances serve as type
 * prototypes that tell JceInputStream what to build when it reads the nested struct and the map.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class QBIdRequest extends JceStruct {
   static IDCenterIdStruct stIdCache = new IDCenterIdStruct();
   /**
    * Holds one entry, added in the static block, from which the reader takes the key and value
    * types for tag 1.
    */
   static Map<Integer, IDCenterTokenStruct> mapTokensCache = new HashMap<>();
   static int ePushIdTypeCache;
   public IDCenterIdStruct stId = null;
   public Map<Integer, IDCenterTokenStruct> mapTokens = null;
   public String sSignature = "";
   public int ePushIdType = 0;
   public String strPushId = "";
   public String strPushIdExtra = "";

   public QBIdRequest() {
   }

   public QBIdRequest(IDCenterIdStruct stId, Map<Integer, IDCenterTokenStruct> mapTokens, String sSignature, int ePushIdType, String strPushId, String strPushIdExtra) {
      this.stId = stId;
      this.mapTokens = mapTokens;
      this.sSignature = sSignature;
      this.ePushIdType = ePushIdType;
      this.strPushId = strPushId;
      this.strPushIdExtra = strPushIdExtra;
   }

   public void writeTo(JceOutputStream output) {
      // stId and mapTokens are written with no null check, in line with readFrom, which requires
      // tags 0 and 1; the later strings are optional.
      output.write(this.stId, 0);
      output.write(this.mapTokens, 1);
      if (null != this.sSignature) {
         output.write(this.sSignature, 2);
      }

      output.write(this.ePushIdType, 3);
      if (null != this.strPushId) {
         output.write(this.strPushId, 4);
      }

      if (null != this.strPushIdExtra) {
         output.write(this.strPushIdExtra, 5);
      }

   }

   public void readFrom(JceInputStream input) {
      // The cache objects are passed as prototypes, and each result is cast back to its field
      // type, the map through a raw Map cast.
      this.stId = (IDCenterIdStruct)input.read(stIdCache, 0, true);
      this.mapTokens = (Map)input.read(mapTokensCache, 1, true);
      this.sSignature = input.readString(2, false);
      this.ePushIdType = input.read(this.ePushIdType, 3, false);
      this.strPushId = input.readString(4, false);
      this.strPushIdExtra = input.readString(5, false);
   }

   static {
      // Key 0 with an empty token struct fixes the map's key and value types for decoding tag 1.
      mapTokensCache.put(0, new IDCenterTokenStruct());
      ePushIdTypeCache = 0;
   }
}
