package qrom.component.wup.iplist;

import TRom.EAPNTYPE;

import qrom.component.wup.base.net.ApnType;
import qrom.component.wup.base.net.ConnectInfo;

/**
 * infers the apn type from the connection's apn type and apn name
 *
 */
public final class ApnTypeHelper {
    /**
     * infer from connection info
     */
    public static EAPNTYPE toEapnType(ConnectInfo connectInfo) {
        // A NET type is looked up against net names and a WAP type against
        // wap names.
        EAPNTYPE apnType;

        ApnType apn = connectInfo.getApnType();
        String apnName = connectInfo.getApnName();
        // A null name is treated as empty, which falls through to the default branch.
        apnName = apnName == null ? "" : apnName;
        if (apn == ApnType.APN_TYPE_NET) {
            if (apnName.contains("cmnet")) {
                apnType = EAPNTYPE.APN_CMNET;
            } else if (apnName.contains("ctnet")) {
                apnType = EAPNTYPE.APN_CTNET;
            } else if (apnName.contains("uninet")) {
                apnType = EAPNTYPE.APN_UNNET;
            } else if (apnName.contains("3gnet")) {
                apnType = EAPNTYPE.APN_3GNET;
            } else {
                // No known net name under a NET type gives APN_CTNET.
                apnType = EAPNTYPE.APN_CTNET;
            }
        } else if (apn == ApnType.APN_TYPE_WAP) {
            if (apnName.contains("cmwap")) {
                apnType = EAPNTYPE.APN_CMWAP;
            } else if (apnName.contains("ctwap")) {
                apnType = EAPNTYPE.APN_CTWAP;
            } else if (apnName.contains("uniwap")) {
                apnType = EAPNTYPE.APN_UNWAP;
            } else if (apnName.contains("3gwap")) {
                apnType = EAPNTYPE.APN_3GWAP;
            } else {
                // No known wap name under a WAP type gives APN_CTWAP.
                apnType = EAPNTYPE.APN_CTWAP;
            }
        } else {
            // Any other connection type, including null, gives APN_UNKNOWN.
            apnType = EAPNTYPE.APN_UNKNOWN;
        }
        return apnType;
    }
}
