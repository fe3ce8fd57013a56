// Stand-in for Cling (not served): an unsigned 32-bit action argument (ui4).
package org.teleal.cling.model.types;

public class UnsignedIntegerFourBytes {

    private final long value;

    public UnsignedIntegerFourBytes(long value) {
        if (value < 0 || value > 0xFFFFFFFFL) {
            throw new NumberFormatException("value out of unsigned 32-bit range: " + value);
        }
        this.value = value;
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
