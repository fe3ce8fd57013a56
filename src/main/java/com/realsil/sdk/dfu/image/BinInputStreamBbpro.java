/*
 * Parses the 12-byte little-endian header of a BBPRO image and reports how many payload bytes
 * remain. readHeader extends the base class's header read. remainSizeInBytes counts against the
 * stream's total length when there is one, and otherwise against the header's imageSize given in
 * 4-byte units.
 */
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.core.logger.ZLogger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public class BinInputStreamBbpro extends BaseBinInputStream {
    public BinInputStreamBbpro(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected void readHeader() throws IOException {
        super.readHeader();

        ByteBuffer binHeader = ByteBuffer.wrap(header, 0,
                12);
        binHeader.order(ByteOrder.LITTLE_ENDIAN);

        // For secure images with a non-zero otaVersion, only icType, otaFlag and crc16 are stored.
        // The id, version and size are only logged, so imageId, imageVersion and imageSize are not
        // set by this branch.
        if (otaVersion != 0 && isSecureImage()) {
            icType = binHeader.get();
            otaFlag = binHeader.get();
            int secureImageId = binHeader.getShort();
            int secureImageVersion = binHeader.getShort();
            crc16 = binHeader.getShort();
            int secureImageSize = binHeader.getInt();
            ZLogger.d(String.format(Locale.US,
                    "binHeader: icType=0x%02x, otaFlag=0x%02x, imageId=0x%04x, imageVersion=0x%04x,"
                            + " crc16=0x%04x, imageSize=0x%08x(%d)",
                    icType, otaFlag, secureImageId, secureImageVersion, crc16, secureImageSize, secureImageSize));
        } else {
            // Layout: icType (1 byte), otaFlag (1), imageId (2), imageVersion (2), crc16 (2),
            // imageSize (4), 12 bytes in all.
            icType = binHeader.get();
            otaFlag = binHeader.get();
            imageId = binHeader.getShort();
            imageVersion = binHeader.getShort();
            crc16 = binHeader.getShort();
            imageSize = binHeader.getInt();
            ZLogger.d(String.format(Locale.US,
                    "binHeader: icType=0x%02x, otaFlag=0x%02x, imageId=0x%04x, imageVersion=0x%04x,"
                            + " crc16=0x%04x, imageSize=0x%08x(%d)",
                    icType, otaFlag, imageId, imageVersion, crc16, imageSize, imageSize));
        }
    }

    @Override
    public int remainSizeInBytes() {
        int length = 0;
        // With a total length, the 12 header bytes are subtracted. Otherwise imageSize counts
        // 4-byte words, e.g. imageSize 0x100 with 256 bytes read leaves 1024 - 256 = 768.
        if (hasTotalLength) {
            // total length
            length = totalLength - 12 - bytesRead;
        } else {
            length = imageSize * 4 - bytesRead;
        }
        return length;
    }
}
