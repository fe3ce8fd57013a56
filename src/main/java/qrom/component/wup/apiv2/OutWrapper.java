/*
 * A holder that a synchronous call fills with its output value; getOut is null until setOut is
 * called.
 */
package qrom.component.wup.apiv2;

/**
 * Receives the output value of a synchronous call.
 */
public class OutWrapper<T> {
    private T out;

    public void setOut(T out) {
        this.out = out;
    }

    public T getOut() {
        return out;
    }
}
