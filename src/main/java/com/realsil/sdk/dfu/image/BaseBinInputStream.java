/*
 * Wraps a firmware image stream. The constructor reads the 12-byte header through readHeader, and
 * every later read and skip passes to the wrapped stream and counts its bytes into bytesRead.
 * Subclasses fill the header fields and give remainSizeInBytes, from which getImageSize and
 * readPacket work, so a sender can loop on readPacket until it returns 0.
 */
package com.realsil.sdk.dfu.image;

import java.io.IOException;
import java.io.InputStream;

/**
 * One firmware image: its 12-byte header, read when the stream is built, then the image data.
 * Subclasses parse the header for their format and say how many data bytes are left. Every read
 * and skip counts into bytesRead; the header does not.
 */
public abstract class BaseBinInputStream extends InputStream {
    private final InputStream in;

    protected final byte[] header = new byte[12];
    protected byte icType;
    protected byte otaFlag;
    protected int flashAddr;
    protected int imageId;
    protected int imageVersion;
    protected int crc16;
    protected int imageSize;
    /**
     * Set only by headers that carry an OTA version and a total length; plain images keep 0 and
     * false, so their size comes from imageSize.
     */
    protected int otaVersion;
    protected boolean hasTotalLength;
    protected int totalLength;
    protected int bytesRead;
    /**
     * -1 means no indicator bit has been set.
     */
    private int indicatorBitNumber = -1;

    protected BaseBinInputStream(InputStream in) throws IOException {
        this.in = in;
        // Runs in the constructor, so the header bytes are consumed before any counted read and a
        // short stream fails construction.
        readHeader();
    }

    /**
     * Fills the header; a stream shorter than 12 bytes is not an image.
     */
    protected void readHeader() throws IOException {
        int count = 0;
        while (count < header.length) {
            // A read may return fewer bytes than asked, so the loop keeps going until all 12 are
            // in; e.g. 8, then 4.
            int n = in.read(header, count, header.length - count);
            if (n < 0) {
                throw new IOException("image header too short: " + count);
            }
            count += n;
        }
    }

    /**
     * Plain images only: no secure header layout is recognised.
     */
    protected boolean isSecureImage() {
        return false;
    }

    /**
     * Data bytes not read yet.
     */
    public abstract int remainSizeInBytes();

    /**
     * Data bytes of the whole image, read or not.
     */
    public int getImageSize() {
        // E.g. 1000 bytes left after 24 read gives 1024, the same answer before, during and after
        // reading.
        return remainSizeInBytes() + bytesRead;
    }

    public byte[] getHeaderBuf() {
        return header;
    }

    public byte getIcType() {
        return icType;
    }

    public int getImageId() {
        return imageId;
    }

    public int getImageVersion() {
        return imageVersion;
    }

    public int getIndicatorBitNumber() {
        return indicatorBitNumber;
    }

    public void setIndicatorBitNumber(int indicatorBitNumber) {
        this.indicatorBitNumber = indicatorBitNumber;
    }

    @Override
    public int read() throws IOException {
        int value = in.read();
        if (value >= 0) {
            bytesRead++;
        }
        return value;
    }

    /**
     * Reads until len bytes are in or the data ends; -1 only when nothing was left at all.
     */
    @Override
    public int read(byte[] buffer, int offset, int len) throws IOException {
        int count = 0;
        while (count < len) {
            int n = in.read(buffer, offset + count, len - count);
            if (n < 0) {
                break;
            }
            count += n;
        }
        bytesRead += count;
        // A request for 0 bytes returns 0, not -1; e.g. asking for 256 with 100 left returns 100,
        // then -1 on the next call.
        return count == 0 && len > 0 ? -1 : count;
    }

    /**
     * Reads length bytes into the start of the buffer.
     */
    public int read(byte[] buffer, int length) throws IOException {
        return read(buffer, 0, length);
    }

    /**
     * Reads one packet: the buffer's length, or what is left of the image if that is less.
     */
    public int readPacket(byte[] buffer) throws IOException {
        // With 300 left and a 256-byte buffer this reads 256, then 44; with nothing left it asks
        // for 0 bytes and returns 0.
        return read(buffer, 0, Math.max(0, Math.min(buffer.length, remainSizeInBytes())));
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = 0;
        while (skipped < n) {
            long step = in.skip(n - skipped);
            // A skip of 0 ends the loop, so at the end of the data fewer than n bytes may be
            // skipped, and only those are counted.
            if (step <= 0) {
                break;
            }
            skipped += step;
        }
        bytesRead += (int) skipped;
        return skipped;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
