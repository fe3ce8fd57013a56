/*
 * Carries the numeric code of a failed call next to the exception message; AsyncWupMethod throws
 * it with ERR_ENCODE.
 */
package qrom.component.wup.apiv2;

/**
 * A failed WUP call: the error code (negative for the transport, see HttpTransport) and message.
 */
public class WupException extends Exception {
    private final int errorCode;

    public WupException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
