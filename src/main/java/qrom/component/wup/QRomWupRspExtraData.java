package qrom.component.wup;

/**
 * How a result came back, handed over with it.
 */
public class QRomWupRspExtraData {
    /** the proxy that answered (host:port); null when none was reached */
    public String serverAddress;
    /** milliseconds from sending to the result */
    public long costTime;
}
