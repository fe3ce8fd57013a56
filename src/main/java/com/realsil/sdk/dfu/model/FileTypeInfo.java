/*
 * Wraps one image bit number as a value that cannot change after construction.
 */
package com.realsil.sdk.dfu.model;

/**
 * One kind of content an image file can update, named by its image bit number.
 */
public class FileTypeInfo {
    private final int bitNumber;

    public FileTypeInfo(int bitNumber) {
        this.bitNumber = bitNumber;
    }

    public int getBitNumber() {
        return bitNumber;
    }
}
