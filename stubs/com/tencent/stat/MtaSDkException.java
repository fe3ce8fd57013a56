// Stand-in for the MTA statistics SDK (not served): thrown when the statistics service cannot be started.
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
