package qrom.component.wup;

/**
 * What a request was sent with, handed back with its result.
 */
public class QRomWupReqExtraData {
    /** the id requestWupNoRetry returned */
    public int requestId;
    /** when the request was sent (System.currentTimeMillis) */
    public long sendTime;
}
