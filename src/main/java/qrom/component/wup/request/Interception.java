/*
 * Carries an interceptor's verdict on a request: a Result holding pass or cancel and, for a
 * cancel, the error code and message that HttpTransport hands straight to its callback's onError.
 */
package qrom.component.wup.request;

/**
 * What a RequestInterceptor decides about a request before it is sent.
 */
public final class Interception {
    private Interception() {
    }

    public enum ResultCode {
        /** the request goes on */
        E_PASS,
        /** the request is dropped, with the result's error code and message */
        E_CANCEL
    }

    /**
     * A single shared result for letting a request go on.
     */
    public static final Result PASS = new Result(ResultCode.E_PASS);

    public static final class Result {
        public final ResultCode code;
        public int errorCode;
        public String errorMessage;

        public Result(ResultCode code) {
            this.code = code;
        }
    }

    /** Handed to an interceptor together with the request. */
    public interface ExceptionHandler {
    }
}
