/*
 * Parses a BEE1 image header, whose layout has no chip-type byte, so icType is fixed at 0x03.
 * imageSize is a 16-bit count of 4-byte words, from which remainSizeInBytes derives the bytes
 * left.
 */
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.core.logger.ZLogger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public class BinInputStreamBee1 extends BaseBinInputStream {

    public BinInputStreamBee1(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected void readHeader() throws IOException {
        super.readHeader();

        ByteBuffer binHeader = ByteBuffer.wrap(header, 0,
                12);
        binHeader.order(ByteOrder.LITTLE_ENDIAN);

        // 0x03 falls in the icType range that BinFactory maps to BEE1.
        icType = 0x03;
        // Five 16-bit fields fill bytes 0-9, then otaFlag sits at byte 10; byte 11 is not used.
        flashAddr = binHeader.getShort();
        imageId = binHeader.getShort();
        imageVersion = binHeader.getShort();
        crc16 = binHeader.getShort();
        imageSize = binHeader.getShort();
        otaFlag = header[10];

        ZLogger.v(String.format(Locale.US,
                "flashAddr=0x%04x, imageId=0x%04x, imageVersion=0x%04x, crc16=0x%04x, imageSize"
                        + "=0x%04x(%d), otaFlag=0x%02x",
                flashAddr, imageId, imageVersion, crc16, imageSize, imageSize, otaFlag));
    }

    @Override
    public int remainSizeInBytes() {
        // There is no total-length variant here. imageSize is in 4-byte words, e.g. 0x0400 gives
        // 4096 bytes before bytesRead is subtracted.
        return imageSize * 4 - bytesRead;
    }
}
