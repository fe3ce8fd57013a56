/*
 * An exception that carries an error number beside its message, so callers can report a code as
 * well as text; toString shows both.
 */
package com.realsil.sdk.dfu;

/**
 * A DFU failure with its error number (see DfuHelper#parseErrorCode for the numbers).
 */
public class DfuException extends Exception {
    private final int errorNumber;

    public DfuException(String message, int errorNumber) {
        super(message);
        this.errorNumber = errorNumber;
    }

    public int getErrorNumber() {
        return errorNumber;
    }

    @Override
    public String toString() {
        return "DfuException{" + getMessage() + ", errorNumber=" + errorNumber + "}";
    }
}
