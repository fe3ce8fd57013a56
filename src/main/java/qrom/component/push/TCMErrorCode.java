/*
 * Integer error codes for push failures, from 100 to 106. TCMManager passes ERR_NO_NETWORK,
 * ERR_NO_SUPPORT_MODE and ERR_QROM_TCM_NO_READY to failure callbacks.
 */
package qrom.component.push;

public class TCMErrorCode {
    public static final int ERR_ARGUMENTS = 101;
    public static final int ERR_CANT_CONN_SVR = 104;
    public static final int ERR_GUID_ZERO = 105;
    public static final int ERR_NO_NETWORK = 103;
    public static final int ERR_NO_SUPPORT_MODE = 102;
    public static final int ERR_QROM_TCM_NO_READY = 106;
    public static final int ERR_UNKNOWN = 100;

    public TCMErrorCode() {
    }
}
