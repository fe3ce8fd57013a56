/*
 * Parses a unified-format image header with one fixed layout and no secure variant, and counts the
 * remaining bytes from imageSize alone.
 */
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.core.logger.ZLogger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public class BinInputStreamUnified extends BaseBinInputStream {

    public BinInputStreamUnified(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected void readHeader() throws IOException {
        super.readHeader();

        ByteBuffer binHeader = ByteBuffer.wrap(header, 0, 12);
        binHeader.order(ByteOrder.LITTLE_ENDIAN);

        // Same 12-byte little-endian layout as the plain BBPRO and BEE2 headers.
        icType = binHeader.get();
        otaFlag = binHeader.get();
        imageId = binHeader.getShort();
        imageVersion = binHeader.getShort();
        crc16 = binHeader.getShort();
        imageSize = binHeader.getInt();
        ZLogger.v(String.format(Locale.US,
                "icType=0x%02x, otaFlag=0x%02x, imageId=0x%04x, version=0x%04x, crc16=0x%04x, "
                        + "imageLength=0x%08x(%d)",
                icType, otaFlag, imageId, imageVersion, crc16, imageSize, imageSize));
    }

    @Override
    public int remainSizeInBytes() {
        // imageSize is in bytes and no total length is consulted, e.g. 512 with 200 bytes read
        // leaves 312.
        return imageSize - bytesRead;
    }
}
