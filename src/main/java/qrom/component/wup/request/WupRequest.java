/*
 * Holds one request in final fields: the encoded body posted as is, its request type, the timeout
 * in ms that HttpTransport uses for connecting and for reading, and the function name used in logs
 * and statistics.
 */
package qrom.component.wup.request;

/**
 * One encoded request for the WUP proxy.
 */
public final class WupRequest {
    public enum RequestType {
        NORMAL_REQUEST,
        ASYM_ENCRPT_REQUEST
    }

    /**
     * Kept by reference, not copied.
     */
    private final byte[] data;
    private final RequestType requestType;
    private final long timeoutMillis;
    private final String functionName;

    public WupRequest(byte[] data, RequestType requestType, long timeoutMillis, String functionName) {
        this.data = data;
        this.requestType = requestType;
        this.timeoutMillis = timeoutMillis;
        this.functionName = functionName;
    }

    public byte[] getData() {
        return data;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public String getFunctionName() {
        return functionName;
    }
}
