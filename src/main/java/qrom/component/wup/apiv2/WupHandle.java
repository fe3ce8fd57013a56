/*
 * Lets the caller identify a started call by its request id.
 */
package qrom.component.wup.apiv2;

/**
 * Handle of a started asynchronous call.
 */
public class WupHandle {
    private final AsyncWupMethod method;

    public WupHandle(AsyncWupMethod method) {
        this.method = method;
    }

    public int getRequestId() {
        // Reads the id from the method, which fixed it at construction.
        return method.getRequestId();
    }
}
