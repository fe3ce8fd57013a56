// Stand-in for the JCE codec (com.qq.taf.jce, not served): thrown when bytes do not decode.
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {
    public JceDecodeException(String message) {
        super(message);
    }
}
