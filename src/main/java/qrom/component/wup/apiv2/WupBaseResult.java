/*
 * Carries a result's error code and message, and the id of the request it answers.
 */
package qrom.component.wup.apiv2;

/**
 * Base of the results handed to asynchronous callbacks: error code 0 means the call went through.
 */
public class WupBaseResult {
    /**
     * Not final: it is set after construction with setRequestId and stays 0 until then.
     */
    private int requestId;
    private final int errorCode;
    private final String errorMessage;

    /**
     * A result created this way is a success, with code 0 and no message.
     */
    public WupBaseResult() {
        this(0, null);
    }

    public WupBaseResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
