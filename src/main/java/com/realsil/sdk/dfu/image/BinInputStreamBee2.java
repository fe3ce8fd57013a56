/*
 * Parses a BEE2 image header and reports the payload bytes left to read. Secure images, when
 * otaVersion is non-zero, use a different 12-byte little-endian layout from plain ones.
 * remainSizeInBytes uses the stream's total length when known and otherwise imageSize taken as
 * bytes.
 */
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.core.logger.ZLogger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public class BinInputStreamBee2 extends BaseBinInputStream {

    public BinInputStreamBee2(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected void readHeader() throws IOException {
        super.readHeader();
        ByteBuffer binHeader = ByteBuffer.wrap(header, 0, 12);
        binHeader.order(ByteOrder.LITTLE_ENDIAN);

        // Secure layout: icType, secure version (1 byte), control flags (2), image id (2), crc16
        // (2), payload length (4). Only icType and crc16 are stored, so otaFlag, imageId,
        // imageVersion and imageSize are not set by this branch.
        if (otaVersion != 0 && isSecureImage()) {
            icType = binHeader.get();
            byte secureVersion = binHeader.get();
            int ctrlFlag = binHeader.getShort();
            int secureImageId = binHeader.getShort();
            crc16 = binHeader.getShort();
            int payloadLength = binHeader.getInt();

            ZLogger.v(String.format(Locale.US,
                    "icType=0x%02x, secure_version=0x%02x, ctrl_flag=0x%04x, imageId=0x%04x, "
                            + "crc16=0x%04x, payload_len=0x%08x(%d)",
                    icType, secureVersion, ctrlFlag, secureImageId, crc16, payloadLength, payloadLength));
        } else {
            // The plain layout matches BBPRO's: icType, otaFlag, imageId, imageVersion, crc16,
            // then a 4-byte imageSize.
            icType = binHeader.get();
            otaFlag = binHeader.get();
            imageId = binHeader.getShort();
            imageVersion = binHeader.getShort();
            crc16 = binHeader.getShort();
            imageSize = binHeader.getInt();

            ZLogger.d(String.format(Locale.US,
                    "icType=0x%02x, otaFlag=0x%02x, imageId=0x%04x, imageVersion=0x%04x, "
                            + "crc16=0x%04x, imageSize=0x%08x(%d)",
                    icType, otaFlag, imageId, imageVersion, crc16, imageSize, imageSize));
        }
    }

    @Override
    public int remainSizeInBytes() {
        int length = 0;
        // Unlike BBPRO, imageSize here is already in bytes, e.g. imageSize 0x2000 with 0x1000
        // bytes read leaves 4096. With a total length, the 12 header bytes are subtracted from it
        // instead.
        if (hasTotalLength) {
            // total length
            length = totalLength - 12 - bytesRead;
        } else {
            length = imageSize - bytesRead;
        }
        return length;
    }
}
