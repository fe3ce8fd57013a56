/*
 * The returned Result decides the request: E_PASS lets it go on, while E_CANCEL ends it with the
 * Result's error code and message.
 */
package qrom.component.wup.request;

/**
 * Looks at each request before it is sent and may cancel it.
 */
public interface RequestInterceptor {
    Interception.Result intercept(long maxWaitTime, Object extParam, Interception.ExceptionHandler exHandler);

    /** Told when the request could not be let through within maxWaitTime. */
    void onWaitTimeout(long maxWaitTime);

    String getName();
}
