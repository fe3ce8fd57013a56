/*
 * Holds only the result codes a long-connection connect attempt returns.
 */
package qrom.component.push.net;

public final class LongConnProxy {


    public static enum DO_LC_CONNECT_ST{
        IP_OK/*正常建立了连接*/,
        IP_NOK/*未建立连接*/,
        ELSE_IP_OK
    }
}
